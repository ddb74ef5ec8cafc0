package com.alvatia.public_classes

import android.content.Context

/**
 * One request of the SDK: its id, and the application context of the running core.
 */
class AppContext(val requestId: String) {
    val id: String get() = requestId
    /** The id the collectors log their failures under. */
    val appId: String get() = requestId
    val context: Context?
        get() = IdentityManager.instance?.appContext?.value
}
