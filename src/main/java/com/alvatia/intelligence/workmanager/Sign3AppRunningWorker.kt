/*
 * A WorkManager worker whose doWork launches a BootWorkerCoroutine on the IO dispatcher, passing
 * it the previously launched job and this worker, and reports success without waiting for it.
 * registerReceiver attaches a ReceiveSystemBroadcasts for shutdown, battery and airplane-mode
 * actions to the application context. A process-wide flag keeps that receiver from being
 * registered twice.
 */
package com.alvatia.intelligence.workmanager

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.intelligence.receivers.ReceiveSystemBroadcasts
import com.alvatia.public_classes.BootWorkerCoroutine
import com.alvatia.public_classes.CallerType
import com.alvatia.public_classes.SourceTracker
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class Sign3AppRunningWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    /**
     * Holds the most recently launched coroutine, which the next doWork passes along as
     * previousJob.
     */
    var job: Job? = null
    val receiver: ReceiveSystemBroadcasts = ReceiveSystemBroadcasts()
    /**
     * Boot completion is not among these actions, so this dynamic receiver never sees the boot
     * branch.
     */
    val intentFilter: IntentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_SHUTDOWN)
        addAction(Intent.ACTION_BATTERY_LOW)
        addAction(Intent.ACTION_BATTERY_OKAY)
        addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
    }

    override fun doWork(): Result {
        val callerType = synchronized(SourceTracker) { SourceTracker.currentSource }
        if (callerType == CallerType.UNKNOWN) SourceTracker.setSource(
            CallerType.SIGN3_SERVICE
        )
        val previousJob = job
        job = CoroutineScope(Dispatchers.IO).launch(
            CoroutineName("IdentityAppRunningWorker_doWork")
        ) { BootWorkerCoroutine(previousJob, this@Sign3AppRunningWorker).invoke(this) }
        // Success is reported as soon as the coroutine is launched, not when it completes.
        return Result.success()
    }

    /**
     * Each failure retries with one fewer count. Example: registerReceiver(2) makes at most three
     * attempts.
     */
    fun registerReceiver(retryCount: Int) {
        try {
            if (receiverRegistered) return

            // On API 33 and later, RECEIVER_NOT_EXPORTED blocks broadcasts from other apps, while
            // system broadcasts still arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(
                    receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                applicationContext.registerReceiver(receiver, intentFilter)
            }
            receiverRegistered = true
        } catch (error: Exception) {
            SdkError(
                "Api",
                "registerReceiverFailed (retryCount = $retryCount: ${error.message}"
            )
            error.printStackTrace()
            if (retryCount != 0) registerReceiver(retryCount - 1)
        }
    }

    companion object {
        /**
         * This flag lives in the companion, so it is shared by every worker instance in the
         * process, and it is never reset here.
         */
        var receiverRegistered: Boolean = false
    }
}
