package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// No-op debug log hook; the value is still computed by the caller.
private inline fun logDebug(key: String, value: String) {
}

/**
 * Awaits the async result at once, so the requester is created before the package name is read.
 */
/* Not in the build: the Play Integrity job's start; waits for IntegrityTokenRequester and ContextProvider.
suspend fun ContextProvider.checkGooglePlayAppIntegrity(scope: CoroutineScope) {
    val requestHelper = scope.async {
        IntegrityTokenRequester(this@checkGooglePlayAppIntegrity)
    }.await()
    val packageName = requestHelper.context.packageName
    "GooglePlayAppIntegrity".log { "AppIntegrity: $packageName" }
}
*/

/** Writes the gestures recorded since the last tick to the file the writers use now (the stop's last chunk reads it). */
fun TouchEventListener.writePendingTouchData() {
    val touchData = gestureRecorder ?: return
    if (touchData.isEmpty()) return
    RecordingStatus.prepare(context)
    if (RecordingStatus.useSecondFile) writeTouchDataInFileTwo(touchData) else writeTouchDataInFileOne(touchData)
}

suspend fun TouchEventListener.writeTouchDataLoop() {
    var ticksWithoutData = 0
    // The loop ends only after 5 empty ticks in a row while capture is off.
    val maxEmptyTicks = 5

    // Keep writing while touch data arrives or the client keeps capturing
    while (ticksWithoutData < maxEmptyTicks ||
        (TouchEventListener.withinDataLimit && RecordingStatus.isClientCapturing)
    ) {
        // Tick length is given in seconds, so 2 gives a 2000 ms delay.
        delay(ConfigManager.settings.tickSeconds() * 1000L)

        // A missing config skips the tick without counting it as empty.
        if (config == null) {
            continue
        }

        // Swap the active buffer so the filled one can be written out
        val current = gestureRecorder
        val touchData = if (current == null) {
            null
        } else {
            val buffers = bundleEntry
            val first = buffers.first
            // Compares by identity. The recorder switches to the other buffer so new events go
            // there while the filled one is written.
            if (current === first) {
                gestureRecorder = buffers.second
                first
            } else {
                gestureRecorder = first
                buffers.second
            }
        }

        if (touchData == null) {
            continue
        }

        val isEmpty = touchData.touchEvents.isEmpty() &&
                touchData.clickEvents.isEmpty() &&
                touchData.scrollEvents.isEmpty() &&
                touchData.swipeEvents.isEmpty() &&
                touchData.keyEvents.isEmpty()

        if (isEmpty) {
            ticksWithoutData++
            continue
        }

        val appConfig = config
        if (appConfig != null) {
            when {
                !RecordingStatus.useSecondFile -> {
                    RecordingStatus.prepare(context)
                    // The write runs on its own IO scope and is not awaited, so the next tick can
                    // start before it finishes.
                    CoroutineScope(Dispatchers.IO).launch(CoroutineName("FileManager_writeTouchDataInFileOne")) {
                        writeTouchDataInFileOne(touchData)
                    }
                    // The JSON is still built even though logDebug does nothing.
                    logDebug("TAG_touchDataListWF1", appConfig.gson.toJson(touchData.touchDataList).toString())
                }
                else -> {
                    RecordingStatus.prepare(context)
                    CoroutineScope(Dispatchers.IO).launch(CoroutineName("FileManager_writeTouchDataInFileTwo")) {
                        writeTouchDataInFileTwo(touchData)
                    }
                    logDebug("TAG_touchDataListWF2", appConfig.gson.toJson(touchData.touchDataList).toString())
                }
            }
        }
        // Any tick with data resets the empty count.
        ticksWithoutData = 0
    }

    logDebug(
        "TAG_BehaviouralLoop",
        "Touch write loop stopped: no touch data for 5 consecutive ticks and no client capture"
    )
    // Runs only after the loop has exited.
    writeJob?.cancel()
    writeJob = null
    isWritingData = false
}
