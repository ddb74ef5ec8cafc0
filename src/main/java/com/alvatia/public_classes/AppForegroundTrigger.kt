/*
 * Reacts to activity lifecycle callbacks by firing the inherited trigger when the activity being
 * resumed is the same one resumed last, as happens when the app returns to the foreground without
 * switching screens. Only onActivityResumed does any work; the other callbacks do nothing.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppForegroundTrigger (
    val context: Context,
    signalStore: SignalStore
) : BaseTrigger(signalStore), Application.ActivityLifecycleCallbacks {

    /**
     * Starts at -1, so the first resume only records a hash and does not fire.
     */
    var lastActivityHash = -1

    override fun onTriggerStart() {
    }

    override fun onActivityResumed(activity: Activity) {
        // Resuming the activity that was last resumed is treated as the app being resumed.
        if (lastActivityHash == activity.hashCode()) {
            CoroutineScope(Dispatchers.IO).launch(CoroutineName("AppStateTrigger_onApplicationResumed")) {
                trigger()
            }
        }
        // This is set after the check. Resuming A and then B records B, so only a second resume of
        // B fires.
        lastActivityHash = activity.hashCode()
    }

    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun createAppResumeEvent(): IntelligenceRequest {
        return IntelligenceRequest(PushTrigger.APP_RESUME)
    }
}
