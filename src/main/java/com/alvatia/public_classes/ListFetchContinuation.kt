/*
 * A suspend lambda written as a state machine. It fetches count items starting at start from a
 * PdfSelectionManager and converts the list with AesEncryptor.fromList. label records whether the
 * fetch has begun, so a resumed call goes straight to the conversion with the delivered result.
 */
package com.alvatia.public_classes

class ListFetchContinuation(
    @JvmField val manager: PdfSelectionManager,
    @JvmField val start: Int,
    @JvmField val count: Int,
   completion: Continuation<Any>?
) : SuspendLambdaBase2(1, completion), Function1<Continuation<Any>?, Any?> {

    // Resume point of this coroutine: 0 before the fetch, 1 after it suspended
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        var resultName = result
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(resultName)
                label = 1
                // label is set to 1 before the call, so that if fetchRange suspends, the later
                // resume enters branch 1 with the fetched list.
                resultName = this.manager.fetchRange(this.start, this.count, this)
                if (resultName === CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED
                }
            }
            1 -> ResultUtils.throwOnFailure(resultName)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return AesEncryptor.fromList(resultName as List<*>)
    }

    override fun create(completion: Continuation<*>?): Continuation<*> {
        return ListFetchContinuation(manager, start, count, completion as Continuation<Any>?)
    }

    override fun invoke(completion: Continuation<Any>?): Any? {
        // Each invoke builds a fresh copy, so one call's label is never shared with another.
        return (create(completion) as ListFetchContinuation).invokeSuspend(Unit)
    }
}
