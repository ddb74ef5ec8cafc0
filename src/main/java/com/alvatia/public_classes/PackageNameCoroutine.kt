package com.alvatia.public_classes

/**
 * One-argument suspend lambda that yields the application's package name. invoke builds a fresh
 * instance, so each call has its own continuation state.
 */
class PackageNameCoroutine(val provider: ContextProvider, continuation: Continuation<Unit>?) : SuspendLambdaBase2(1, continuation), ActionCallback {

    override fun invoke(p1: Any?): Any? {
        return PackageNameCoroutine(provider, p1 as Continuation<Unit>?)
            .invokeSuspend(Unit)
    }

    /**
     * Gives application's package name
     */
    override fun invokeSuspend(p1: Any?): Any? {
        val ka = CoroutineSingletons.COROUTINE_SUSPENDED
        // Rethrows if resumed with a failure result.
        Checks.throwOnFailure(p1)
        // Never suspends. The package name is returned directly as the result.
        val packageName: String = (provider.lazyRootParams.getValue() as RootParams).context.packageName
        return packageName

    }

    public override fun create(continuation: Continuation<*>?): Continuation<Unit> {
        return PackageNameCoroutine(provider, continuation as Continuation<Unit>?)
    }

}
