package com.alvatia.public_classes

import android.content.Context
import android.view.WindowManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

/**
 * The device context DeviceSignalCollector reads through: the app context, and, for the running
 * SDK, what the behaviour capture holds since the last upload (each getter takes what it returns
 * out of the capture's lists, so an event is sent once).
 */
class DeviceContext(val context: Context) {

    fun getContextLazy(): Lazy<Context> = lazyOf(context)

    fun getGson(): Gson = IdentityManager.instance?.gson ?: SensorDataStore.gson

    /** The pastes into tracked inputs (ClipboardEvent), the upload's clipboard events. */
    fun getCalendarEvents(): ArrayList<Any> =
        ArrayList<Any>(FileManager.clipboardEvents.toList().also { FileManager.clipboardEvents.removeAll(it) })

    /** The focus durations (FocusEvent), the upload's tracked focus list. */
    fun getRecurringEvents(): ArrayList<Any> =
        ArrayList<Any>(FileManager.focusEvents.toList().also { FileManager.focusEvents.removeAll(it) })

    /** The keystroke timing of all fields: elapsedRealtime to change marker. */
    fun getEventCounts(): LinkedHashMap<Any, Any> {
        val log = TextInputTracker.limitedInstance?.tagLog ?: return linkedMapOf()
        return LinkedHashMap<Any, Any>(log).also { log.keys.removeAll(it.keys) }
    }

    /** The keystroke timing by field name. */
    fun getAttendeeCounts(): LinkedHashMap<Any, Any> {
        val logs = TextInputTracker.limitedInstance?.tagLogsByView ?: return linkedMapOf()
        val out = LinkedHashMap<Any, Any>()
        for ((view, log) in logs) {
            val taken = HashMap(log).also { log.keys.removeAll(it.keys) }
            if (taken.isNotEmpty()) out[view] = taken
        }
        return out
    }

    companion object {
        /** The running SDK's device context; null before the SDK is made. */
        fun getIntelligence(): DeviceContext? = IdentityManager.instance?.let { DeviceContext(it.context) }
    }
}

/** The display's frame rate (frames per second) of the running SDK's context; 0.0 without one. */
fun getLatestAnomalyScore(scope: CoroutineScope): Double =
    (IdentityManager.instance?.context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
        ?.defaultDisplay?.refreshRate?.toDouble() ?: 0.0
