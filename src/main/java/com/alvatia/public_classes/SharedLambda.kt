/*
 * One Lambda subclass serves several one-argument callbacks chosen by kind: constant true,
 * identity, two Unit-returning no-ops, and a night-mode test on Resources. Kind 5 and any unknown
 * kind throw NullPointerException.
 */
package com.alvatia.public_classes

import android.content.res.Configuration
import android.content.res.Resources
import kotlin.jvm.internal.Lambda

/**
 * Several small lambdas sharing one class; [kind] selects the body.
 */
 class SharedLambda(arity: Int, private val kind: Int): Lambda<Any?>(arity),
    ActionCallback {

    override fun invoke(p1: Any?): Any? {


        val kind = kind
        when (kind) {
            0 -> {
                return true
            }
            1 -> {
                return p1;
            }
            2 -> {
                return Unit;
            }
            3 -> {
                val it = p1
                val resources = it as Resources
                // Infix and binds before ==, so the mode bits are masked first. uiMode 0x21 masked
                // with 0x30 gives 0x20, which equals UI_MODE_NIGHT_YES, so the result is true.
                return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                        Configuration.UI_MODE_NIGHT_YES;
            }
            4 -> {
                return Unit;
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

    /**
     * Shared instances let callers reuse one object per kind instead of allocating a new one.
     */
    companion object {
        @JvmField
        val alwaysTrue = SharedLambda(1,0)
        @JvmField
        val identity = SharedLambda(1,1)
        @JvmField
        val ignoreUnit = SharedLambda(1,2)
        @JvmField
        val isNightMode = SharedLambda(1,3)
        @JvmField
        val ignoreList = SharedLambda(1,4)
        @JvmField
        val unreachable = SharedLambda(1,5)
    }
}
