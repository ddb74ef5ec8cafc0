package com.valvalor.ui

import android.os.Handler
import android.os.Looper

/** Runs [action] on the main thread after [delayMillis]. */
fun createDelay(delayMillis: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, delayMillis)
}
