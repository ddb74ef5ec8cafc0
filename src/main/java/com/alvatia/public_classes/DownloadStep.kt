package com.alvatia.public_classes

import android.content.BroadcastReceiver

/**
 * The last push before the device shuts down; the broadcast is kept pending (goAsync) until it
 * is done.
 */
class DownloadStep(
    private val identity: IdentityManager,
    private val trigger: PushTrigger,
    private val pendingResult: BroadcastReceiver.PendingResult?
) {
    suspend fun run() {
        try {
            identity.launchSession(trigger)
        } finally {
            pendingResult?.finish()
        }
    }
}
