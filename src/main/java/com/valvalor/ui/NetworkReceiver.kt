/*
 * Declares a broadcast receiver subclass whose onReceive takes no action on a delivered intent.
 */
package com.valvalor.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

    }
}
