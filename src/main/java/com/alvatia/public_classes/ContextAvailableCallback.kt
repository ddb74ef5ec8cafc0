package com.alvatia.public_classes

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.valvalor.ui.Hilt_SecureBaseActivity

/**
 * Registered by each Hilt_* activity base in its constructor: injects the activity once it has
 * a context. The index names the screen.
 */
class ContextAvailableCallback(
    private val activity: Hilt_SecureBaseActivity,
    @Suppress("unused") private val index: Int
) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        activity.inject()
    }
}
