package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

class SuspendCallState(completion: CallerContinuation) : InterceptableContinuation(completion) {

	@JvmField
	var text: String? = null
	@JvmField
	var appContext: AppContext? = null
	@JvmField
	var firstRef: Ref.ObjectRef<*>? = null
	@JvmField
	var secondRef: Ref.ObjectRef<*>? = null
	@JvmField
	var startTime: Long = 0L
	@JvmField
	var result: Any? = null
	@JvmField
	var state: Int = 0

	override fun invokeSuspend(result: Any?): Any? {
		// Stored before re-entry so the shared execute routine can read the resumed value back
		// from this object.
		this.result = result
		// Sets the sign bit so the suspend function knows it is being resumed
		this.state = this.state or Int.MIN_VALUE
		return BackPressedHelper.execute(null, null, null, this)
	}
}
