package com.alvatia.public_classes.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker

/**
 * Started when the device has booted: enqueues the boot work (Sign3AppRunningWorker named
 * UniqueBootWorker30), which registers the broadcast receiver and schedules the periodic work,
 * then stops.
 */
class BootCompletionService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val request = OneTimeWorkRequest.Builder(Sign3AppRunningWorker::class.java)
            .addTag("BOOT_WORKER")
            .setInputData(workDataOf("work_name" to "UniqueBootWorker30"))
            .build()
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork("UniqueBootWorker30", ExistingWorkPolicy.REPLACE, request)
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
