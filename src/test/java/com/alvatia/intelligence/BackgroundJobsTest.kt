package com.alvatia.intelligence

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.alvatia.intelligence.receivers.ReceiveSystemBroadcasts
import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker
import com.alvatia.public_classes.ActionCallback
import com.alvatia.public_classes.AesEncryptor
import com.alvatia.public_classes.IdentityManager
import com.alvatia.public_classes.ConfigManager
import com.alvatia.public_classes.IntegrityTokenRequester
import com.alvatia.public_classes.PeriodicWorkTask
import com.alvatia.public_classes.RiskVerdictListener
import com.alvatia.public_classes.Sign3Intelligence
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.service.BootCompletionService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvalor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import sdk.AndroidKeyStoreStandIn
import sdk.Sign3Server
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/**
 * The SDK's background jobs, with the SDK started by the test alone: the app's own start-up (ValvaLorApp's
 * initAsync) would run beside it. WorkManager is the one the manifest's start-up provider initialises.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = Sign3Server.start()

    @Before
    fun startSdk() {
        server
        // A new application each test, but the worker's class (and its once-per-process flag) stays loaded.
        Sign3AppRunningWorker.receiverRegistered = false
        AndroidKeyStoreStandIn.install()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        val started = LinkedBlockingQueue<Any>()
        Sign3Intelligence.getInstance(app).initAsync(
            Options.Builder().setClientId(Sign3Server.CLIENT_ID).setClientSecret(Sign3Server.CLIENT_SECRET).build(),
            object : ActionCallback {
                override fun invoke(initialized: Any?): Any? = started.put(initialized!!)
            })
        started.poll(30, TimeUnit.SECONDS)
    }

    private fun until(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The push (sendIngestion) the SDK server gets after [action]. */
    private fun pushAfter(action: () -> Unit): JsonObject {
        val before = server.received["sendIngestion"]?.size ?: 0
        action()
        assertTrue(until { (server.received["sendIngestion"]?.size ?: 0) > before })
        return server.received["sendIngestion"]!!.last()
    }

    private fun broadcast(intent: Intent) {
        app.registerReceiver(ReceiveSystemBroadcasts(), IntentFilter(intent.action))
        app.sendBroadcast(intent)
    }

    @Test
    fun bootWorkRegistersTheReceiverAndSchedulesThePeriodicWork() {
        Robolectric.buildService(BootCompletionService::class.java).create().startCommand(0, 1)
        assertTrue(until {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("UniqueBootWorker30").get().any { it.state == WorkInfo.State.SUCCEEDED }
        })
        assertTrue(until { shadowOf(app).registeredReceivers.any { it.broadcastReceiver is ReceiveSystemBroadcasts } })
        assertTrue(until {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork(PeriodicWorkTask.WORK_NAME).get().isNotEmpty()
        })
    }

    @Test
    fun theConfigsSwitchRunsThePeriodicWorkAndTheBackOfficeTurnsItOff() {
        val periodic = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(PeriodicWorkTask.WORK_NAME).get() }
        // The start fetched the config with the switch on: the periodic work is enqueued and runs (it registers the receiver).
        assertTrue(until { periodic().any { !it.state.isFinished } })
        assertTrue(until { shadowOf(app).registeredReceivers.any { it.broadcastReceiver is ReceiveSystemBroadcasts } })
        server.setWorkManagerEnabled(false)
        try {
            runBlocking { ConfigManager.fetchConfig() }
            ReceiveSystemBroadcasts.scheduleWorkers(app)
            assertTrue(until { periodic().all { it.state == WorkInfo.State.CANCELLED } })
        } finally {
            server.setWorkManagerEnabled(true)
            runBlocking { ConfigManager.fetchConfig() }
        }
    }

    @Test
    fun batteryLowAndOkaySetTheFlagAndPush() {
        val low = pushAfter { broadcast(Intent(Intent.ACTION_BATTERY_LOW)) }
        assertTrue(low.getAsJsonObject("batteryLow").get("flag").asBoolean)
        val okay = pushAfter { broadcast(Intent(Intent.ACTION_BATTERY_OKAY)) }
        assertEquals(false, okay.getAsJsonObject("batteryLow").get("flag").asBoolean)
    }

    @Test
    fun shutdownPushesBeforeTheBroadcastEnds() {
        pushAfter { broadcast(Intent(Intent.ACTION_SHUTDOWN)) }
    }

    @Test
    fun airplaneModeChangeKeepsTheHistoryEncryptedAndPushesIt() {
        val push = pushAfter { broadcast(Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true)) }
        val core = IdentityManager.instance!!
        val data = core.prefs.getString(app.getString(R.string.encrypted_airplane_data), null)!!
        val iv = core.prefs.getString(app.getString(R.string.encrypted_airplane_iv_key), null)!!
        val history = AesEncryptor.decrypt(data, iv, AesEncryptor.generateKey())!!
        assertEquals(core.gson.toJson(core.airplaneEvents), history)
        // The history goes out with the signals of the request after the change.
        assertEquals(JsonParser.parseString(history), push.getAsJsonObject("deviceParams").getAsJsonObject("a").get("ah"))
    }

    @Test
    fun bootRecordsItsTimePushesAndStartsTheBootService() {
        val push = pushAfter { ReceiveSystemBroadcasts().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED)) }
        assertTrue(push.getAsJsonObject("bootTimes").getAsJsonArray("times").size() > 0)
        assertEquals(BootCompletionService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun aFailedVerdictReachesTheWatchersThatStopTheProcess() {
        // The watchers that halt the runtime (Runtime.halt) may not end the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkPermission(perm: java.security.Permission?, context: Any?) {}
            override fun checkExit(status: Int) {
                if (Thread.currentThread().stackTrace.any { it.className.endsWith("ProcessKiller") }) throw SecurityException("halt")
            }
        })
        RiskVerdictListener("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
            .onError(IntelligenceError("request", "failed"))
        assertTrue(until { ShadowProcess.wasKilled(android.os.Process.myPid()) })
    }

    @Test
    fun aPlayIntegrityTokenForTheConfigsCloudProjectIsSentWithTheServersCookieAndPassesItsCheck() {
        // The server's cookie (its device id) from an earlier answer goes back with the token.
        var cookie: String? = null
        Sign3Intelligence.getInstance(app).getIntelligence(object : IntelligenceListener {
            override fun onSuccess(response: IntelligenceResponse) { cookie = response.deviceId }
            override fun onError(error: IntelligenceError) {}
        })
        assertTrue(until { cookie != null })
        // As the core asks for its start's token: with its own context, where the cookie is kept.
        val requester = IntegrityTokenRequester(IdentityManager.instance!!.context)
        requester.requestIntegrityToken2()
        // The server answers a verdict only for a token made for this request's nonce, app and cloud project.
        assertTrue(until { requester.verdict != null })
        assertTrue(server.received["sendAppIntegrityToken"]!!.any { it.get("b").asString == requester.nonce && it.get("e")?.asString == cookie })
    }
}
