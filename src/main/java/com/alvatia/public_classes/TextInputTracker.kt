package com.alvatia.public_classes

/**
 * The SDK's keystroke-timing log (TextChangeListener mode 2): per change, elapsedRealtime -> "_"/"__" insert,
 * "-"/"--" delete, "" replace, in one log for all fields and one per view id. The characters are not stored.
 */
class TextInputTracker {
    val tagLog: MutableMap<String, String> = mutableMapOf()
    val tagLogsByView: MutableMap<String, MutableMap<String, String>> = mutableMapOf()

    companion object {
        /** Set while a behavioural capture is on; null means keystrokes are not logged. */
        @Volatile var limitedInstance: TextInputTracker? = null
    }
}
