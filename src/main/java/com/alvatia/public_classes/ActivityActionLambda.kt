/*
 * Adapts a target into a no-argument function: variant 1 calls its c(), and any other variant
 * calls its d().
 */
package com.alvatia.public_classes

class ActivityActionLambda(
    private val target: androidx.activity.a,
    private val variant: Int
) : Function0<Unit> {

    override fun invoke() {
        when (variant) {
            0 -> target.d()
            1 -> target.c()
            else -> target.d()
        }
    }

}
