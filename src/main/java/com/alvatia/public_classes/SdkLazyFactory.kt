package com.alvatia.public_classes

import android.content.Context

import java.lang.ref.WeakReference

/**
 * Builds the SDK object chosen by kind: 0 gives a root-params collector, 1 a session source, 2 a
 * detector set, and any other value the manager's context.
 */
class SdkLazyFactory(val manager: IdentityManager, val kind: Int) : ValueSupplier {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val tracker = IdentityManager.activityTracker
                // prefer the current activity, otherwise the application context
                val context: Context = WeakReference(tracker?.activityRef?.get()).get()
                    ?: manager.context
                RootParamsCollector(context)
            }
            1 -> SessionSource(manager.context)
            2 -> DetectorSet(manager)
            else -> manager.context
        }
    }
}
