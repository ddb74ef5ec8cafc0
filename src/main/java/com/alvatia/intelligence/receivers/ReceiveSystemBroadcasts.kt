/*
 * Reacts to system broadcasts for low or okay battery, boot, shutdown and airplane-mode changes,
 * handing each one to a background task on the IO dispatcher. Every action shares one identity
 * object and one push trigger, derived from the caller type in SourceTracker. The boot path
 * cancels tagged work, starts BootCompletionService and then reschedules through scheduleWorkers.
 * The airplane path adds a timestamped state to identity.airplaneEvents, stores the whole
 * encrypted history in prefs, and only then launches AirplaneModeTask.
 */
package com.alvatia.intelligence.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Base64
import com.valvalor.R
import com.alvatia.intelligence.analytics.event.SdkError
import androidx.work.WorkManager
import com.alvatia.public_classes.AirplaneModeTask
import com.alvatia.public_classes.AesCipher
import com.alvatia.public_classes.AesEncryptor
import com.alvatia.public_classes.CallerType
import com.alvatia.public_classes.ConfigFactory
import com.alvatia.public_classes.ConfigManager
import com.alvatia.public_classes.DownloadStep
import com.alvatia.public_classes.FlagToggleCoroutine
import com.alvatia.public_classes.FlowCollectContinuation2
import com.alvatia.public_classes.IdentityManagerProvider
import com.alvatia.public_classes.KeyStoreSetup
import com.alvatia.public_classes.PeriodicWorkTask
import com.alvatia.public_classes.PushTrigger
import com.alvatia.public_classes.SourceTracker
import com.alvatia.public_classes.service.BootCompletionService
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.security.SecureRandom

class ReceiveSystemBroadcasts : BroadcastReceiver() {

    companion object {
        /**
         * Passed as the mode to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE.
         */
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun scheduleWorkers(context: Context) {
            // A stored preference wins; the config flag is only the default. That default comes
            // from ConfigManager.config when it is set, otherwise from a freshly created config.
            if (context.getSharedPreferences(context.getString(R.string.shared_pref_key), DEFAULT_MODE)
                    .getBoolean(
                        context.getString(R.string.work_manager_enabled),
                        (ConfigManager.config ?: ConfigFactory.createConfig()).isWorkManagerEnabled
                    )
            ) {
                // The scope is not tied to the caller, so this returns before PeriodicWorkTask has
                // run.
                CoroutineScope(Dispatchers.IO).launch(
                    CoroutineName("ReceiveSystemBroadcasts_schedulePeriodicWork")
                ) { PeriodicWorkTask(context).run() }
            } else {
                // When disabled, any work tagged BOOT_WORKER is cancelled, using the application
                // context.
                WorkManager.getInstance(context.applicationContext)
                    .cancelAllWorkByTag("BOOT_WORKER")
            }
        }
    }

    override fun onReceive(
        context: Context, intent: Intent
    ) {
        // Fetched once per broadcast and captured by whichever branch's coroutine runs.
        val identity = IdentityManagerProvider.get(context)
        // The read happens under the SourceTracker lock, but setSource is called outside that
        // block.
        val callerType = synchronized(SourceTracker) { SourceTracker.currentSource }
        if (callerType == CallerType.UNKNOWN) SourceTracker.setSource(
            CallerType.SIGN3_SERVICE
        )
        val currentCallerType = synchronized(SourceTracker) { SourceTracker.currentSource }
        // Only USER maps to CRON. Example: on a first broadcast the source is UNKNOWN, becomes
        // SIGN3_SERVICE just above, and so gives BACKGROUND.
        val trigger = if (currentCallerType == CallerType.USER) PushTrigger.CRON else PushTrigger.BACKGROUND
        // Any action not listed here is ignored.
        when (intent.action) {
            Intent.ACTION_BATTERY_LOW -> {
                CoroutineScope(Dispatchers.IO).launch(
                    CoroutineName("ReceiveSystemBroadcasts_batteryLow")
                ) {
                    // The low-battery branch passes 0 and the okay branch passes 1; otherwise the
                    // two branches are the same.
                    FlagToggleCoroutine(
                        identity, trigger, 0
                    ).toggle()
                }
            }
            Intent.ACTION_BATTERY_OKAY -> {
                CoroutineScope(Dispatchers.IO).launch(
                    CoroutineName("ReceiveSystemBroadcasts_batteryOkay")
                ) {
                    FlagToggleCoroutine(
                        identity, trigger, 1
                    ).toggle()
                }
            }
            Intent.ACTION_BOOT_COMPLETED -> {
                // Order matters: BOOT_WORKER work is cancelled before scheduleWorkers runs, so
                // periodic work comes back only if the enabled flag holds.
                CoroutineScope(Dispatchers.IO).launch(
                    CoroutineName("ReceiveSystemBroadcasts_bootCompleted")
                ) { FlowCollectContinuation2(1, identity).run() }
                WorkManager.getInstance(context.applicationContext)
                    .cancelAllWorkByTag("BOOT_WORKER")
                // If startService throws, its message goes to SdkError and the boot path still
                // goes on to schedule workers.
                try {
                    val intent = Intent(
                        context,
                        BootCompletionService::class.java
                    )
                    context.startService(intent)
                } catch (exc: Exception) {
                    SdkError(
                        "TAG_ReceiveSystemBroadcast", exc.message.toString()
                    )
                }
                scheduleWorkers(
                    context.applicationContext
                )
            }
            Intent.ACTION_SHUTDOWN -> {
                // goAsync keeps the broadcast open after onReceive returns. The PendingResult is
                // passed to DownloadStep rather than being finished here.
                val pendingResult = goAsync()
                CoroutineScope(Dispatchers.IO).launch(
                    CoroutineName("ReceiveSystemBroadcasts_shutdown")
                ) {
                    DownloadStep(
                        identity,
                        trigger,
                        pendingResult
                    ).run()
                }
                if (intent.getBooleanExtra(
                        "android.intent.extra.SHUTDOWN_USERSPACE_ONLY", false
                    )
                ) {
                    return
                }
            }
            Intent.ACTION_AIRPLANE_MODE_CHANGED -> {
                try {
                    // A missing "state" extra is read as false.
                    val isAirplaneMode = intent.getBooleanExtra("state", false)
                    val currentTimestamp = System.currentTimeMillis()
                    // Keys are epoch milliseconds, so two changes in the same millisecond leave
                    // only the later state.
                    identity.airplaneEvents[currentTimestamp] = isAirplaneMode
                    // The whole history is serialized on every change, not just the new entry, so
                    // the stored blob grows with each event.
                    val jsonObject = identity.gson
                        .toJson(
                            identity.airplaneEvents
                        )
                    // The airplane-mode history is stored encrypted, together with its IV
                    if (KeyStoreSetup.keyPairValid) {
                        // Both branches write to the same two pref keys, so a reader finds the
                        // output of one scheme or the other. This path stores the pair that
                        // AesEncryptor returns.
                        val (encryptedData, encryptedKey) = AesEncryptor.encrypt(jsonObject)
                        identity.prefs.edit()
                            .putString(
                                (identity.contextLazy
                                    .value as Context).getString(R.string.encrypted_airplane_data),
                                encryptedData
                            )
                            .putString(
                                (identity.contextLazy
                                    .value as Context).getString(R.string.encrypted_airplane_iv_key),
                                encryptedKey
                            )
                            .apply()
                    } else {
                        // In the fallback path, the 16 bytes from SecureRandom are passed to
                        // AesCipher and saved Base64-encoded with NO_WRAP.
                        val secureRandom = SecureRandom()
                        val bytes = ByteArray(16)
                        secureRandom.nextBytes(bytes)
                        val encryptedData: String = AesCipher.encrypt(
                            jsonObject, bytes
                        )
                        identity.prefs.edit()
                            .putString(
                                (identity.contextLazy
                                    .value as Context).getString(R.string.encrypted_airplane_data),
                                encryptedData
                            )
                            .putString(
                                (identity.contextLazy
                                    .value as Context).getString(R.string.encrypted_airplane_iv_key),
                                Base64.encodeToString(
                                    bytes, Base64.NO_WRAP
                                )
                            )
                            .apply()
                    }
                    // This is reached only after the prefs edit has been queued. An exception
                    // anywhere above skips the task.
                    CoroutineScope(Dispatchers.IO).launch(
                        CoroutineName("ReceiveSystemBroadcasts_airplaneMode")
                    ) {
                        AirplaneModeTask(
                            isAirplaneMode, identity, trigger
                        ).run()
                    }
                } catch (exc: Exception) {
                    // Exceptions are reported here and not rethrown, so onReceive always returns
                    // normally.
                    SdkError(
                        "AirplaneModeChange", exc.message.toString()
                    )
                }
            }
        }
    }
}
