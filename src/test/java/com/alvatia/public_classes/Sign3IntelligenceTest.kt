package com.alvatia.public_classes

import android.Manifest
import android.app.Activity
import android.view.WindowManager
import androidx.work.WorkManager
import com.alvatia.intelligence.behavioural.model.CaptureContext
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.common.UpdateOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import sdk.Sign3Server
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class Sign3IntelligenceTest {

    @Test
    fun theAppsOwnInitAsyncFetchesTheServersConfigReportsInitialisedAndSchedulesThePeriodicWork() {
        // ValvaLorApp.onCreate has called initAsync(options, OtpTransform(4)) with the JNI stand-in's credentials.
        // The session id is given to the options just after they are stored, so it is waited for as well.
        val sdk = Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication())
        val reported = { ShadowLog.getLogsForTag("ValvaLorApp").any { it.msg == "Sign3Intelligence init: true" } && sdk.getSessionId().isNotEmpty() }
        val deadline = System.currentTimeMillis() + 30_000
        while (!reported() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertTrue(reported())
        assertTrue(server.received.containsKey("getConfig"))
        // The manifest's start-up provider started WorkManager, and the config's switch had the start schedule the periodic work.
        val periodic = { WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(PeriodicWorkTask.WORK_NAME).get() }
        while (periodic().isEmpty() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertTrue(periodic().any { !it.state.isFinished })
    }

    @Test
    fun refusedCredentialsLeaveTheDefaultConfig() {
        server.setClientSecret("revoked")
        try {
            val refusedBefore = server.refused.get()
            initAsync()
            assertTrue(server.refused.get() > refusedBefore)
            assertEquals(0, ConfigManager.config?.version)
        } finally {
            server.setClientSecret(SECRET)
        }
    }

    @Test
    fun updateOptionsChangesOnlyTheFieldsItSets() {
        initAsync()
        Options.userId = "user-1"
        Options.merchantId = "merchant-1"
        Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication())
            .updateOptions(UpdateOptions.Builder().setMerchantId("merchant-2").build())
        assertEquals("user-1", Options.userId)
        assertEquals("merchant-2", Options.merchantId)
    }

    @Test
    fun captureContextDropsBlankNamesAndKeys() {
        val sdk = Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication())
        sdk.setCaptureContext("checkout", mapOf("" to "a", "step" to "pay"))
        assertEquals(CaptureContext("checkout", mapOf("step" to "pay")), FileManager.captureContext.get())
        sdk.setCaptureContext(" ", mapOf(" " to "x"))
        assertNull(FileManager.captureContext.get())
    }

    @Test
    fun screenCaptureProtectionSetsAndClearsTheSecureFlag() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication())
        sdk.protectScreenCapture(screen)
        assertTrue(screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        sdk.stopScreenCaptureProtection(screen)
        assertEquals(0, screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test(expected = IllegalArgumentException::class)
    fun optionsWithoutTheClientSecretAreRefused() {
        Options.Builder().setClientId(Sign3Server.CLIENT_ID).build()
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() { Sign3Server.start() }

        const val SECRET = Sign3Server.CLIENT_SECRET
        val server: Sign3Server get() = Sign3Server.start()

        /** The SDK started by the test alone, on a fresh core; what initAsync reported. */
        fun initAsync(): Any? {
            Sign3Server.start()
            // A fresh core on this test's application, as the process has one application.
            Sign3Intelligence.sdk = null
            IdentityManager.instance = null
            // Nor a location client or fix kept from another test's device.
            LocationHelper.fusedLocationClient = null
            LocationHelper.lastLocation = null
            LocationHelper.locationRequested = false
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
            val reported = LinkedBlockingQueue<Any>()
            Sign3Intelligence.getInstance(app).initAsync(
                Options.Builder()
                    .setClientId(System.getProperty("stub.sign3.clientId"))
                    .setClientSecret(System.getProperty("stub.sign3.clientSecret"))
                    .setEnvironment(Options.ENV_PROD)
                    .build(),
                object : ActionCallback {
                    override fun invoke(initialized: Any?): Any? = reported.put(initialized!!)
                }
            )
            return reported.poll(30, TimeUnit.SECONDS)
        }
    }
}
