package com.alvatia.public_classes

/**
 * View binding of activity_vkyc_status (kind 23): [first] is the root layout, [second] the status
 * button, which StepDispatcher kind 22 reads as [target].
 */
class TwoValueHolder(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) {
    val target: Any? get() = second
}
