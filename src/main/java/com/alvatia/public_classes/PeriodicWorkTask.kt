package com.alvatia.public_classes

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker
import java.util.concurrent.TimeUnit

/**
 * Enqueues the SDK's periodic work (Sign3AppRunningWorker, tag BOOT_WORKER) every
 * cronIntervalInSecs of the config; WorkManager runs it at least every 15 minutes.
 */
class PeriodicWorkTask(private val context: Context) {
    fun run() {
        val interval = (ConfigManager.config ?: ConfigFactory.createConfig()).continuousIntegrationConfig.cronIntervalInSecs
        val request = PeriodicWorkRequest.Builder(Sign3AppRunningWorker::class.java, interval.toLong(), TimeUnit.SECONDS)
            .addTag("BOOT_WORKER")
            .setInputData(workDataOf("work_name" to WORK_NAME))
            .build()
        WorkManager.getInstance(context.applicationContext)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    companion object {
        const val WORK_NAME = "Sign3PeriodicWorker"
    }
}
