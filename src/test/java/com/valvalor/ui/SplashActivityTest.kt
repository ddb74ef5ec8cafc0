package com.valvalor.ui

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alvatia.public_classes.CrashReporter
import com.alvatia.public_classes.PreferenceStore
import com.valvalor.ValvaLorApp
import com.alvatia.public_classes.SuccessResult
import com.valvalor.models.CStateResponse
import com.valvalor.models.CustomerState
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.Module
import com.valvalor.models.ModuleError
import com.valvalor.models.UpdateLocationUpdateRequest
import com.valvalor.models.UpdatePANRequest
import com.valvalor.utils.WorkflowNavigator
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.lender.LenderServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        lateinit var server: LenderServer

        @BeforeClass
        @JvmStatic
        fun startServer() { server = LenderJourneyDriver.server }
    }

    @Before
    fun validatedNetwork() {
        LenderJourneyDriver.validatedNetwork()
        server.setMinimumVersions("1.0.0", "1.0.0")
        server.setServerDown(null)
    }

    /** The replacement is shared with the other screen tests: leave it answering as usual. */
    @After
    fun ordinaryServer() {
        server.setMinimumVersions("1.0.0", "1.0.0")
        server.setServerDown(null)
    }

    /** Boots the splash and waits (the lender replacement answers on its own threads) until [done]. */
    private fun splash(done: (SplashActivity) -> Boolean): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(100) {
            if (done(splash)) return splash
            // Robolectric reports the window as GONE to ImageView, so Lottie's drawable (loaded on
            // Lottie's own thread) would wait to be shown.
            splash.binding.lottieView.drawable?.setVisible(true, false)
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        return splash
    }

    /** Logs in over HTTP with the replacement's OTP, as MobileNumberActivity and OTPActivity do. */
    private fun login(mobile: String): String {
        val http = OkHttpClient()
        val base = System.getProperty("valvalor.lender.auth.url")
        val json = "application/json".toMediaType()
        http.newCall(Request.Builder().url(base + "auth/initiate-otp")
            .post("""{"phoneNumber":"$mobile","callingCode":"+91"}""".toRequestBody(json)).build()).execute().close()
        val otp = server.codeFor("$mobile", "login")
        val token = http.newCall(Request.Builder().url(base + "auth/submit-otp")
            .post("""{"phone":"$mobile","countryCode":"+91","otp":"$otp"}""".toRequestBody(json)).build()).execute()
            .use { it.header("xcc-auth") }
        return token!!
    }

    private fun started(splash: SplashActivity) = shadowOf(splash).peekNextStartedActivity()?.component?.className

    @Test
    fun aReportedCrashStillReachesTheHandlerThatEndsTheProcess() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val reached = ArrayList<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> reached.add(e) }
        try {
            val crash = IllegalStateException("crash")
            CrashReporter(RuntimeEnvironment.getApplication() as ValvaLorApp).uncaughtException(Thread.currentThread(), crash)
            assertEquals(listOf(crash), reached)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun newInstallGoesToMobileNumberEntry() {
        val splash = splash { started(it) != null }
        assertEquals(MobileNumberActivity::class.java.name, started(splash))
        assertEquals("ValvaLor Finance Pvt. Ltd.", splash.binding.tvNbfcName.text.toString())
        assertTrue(PreferenceStore(splash).getString("ssl_leaf_sha256_hash")!!.startsWith("sha256/"))
    }

    @Test
    fun forceDownloadLinkOpensTheDownloadPageAndCloses() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("valvalor://open?redirect=force-download")).addCategory(Intent.CATEGORY_BROWSABLE)
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(SplashActivity::class.java.name, handler.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        assertEquals("https://app-download.example/download-page/", shadowOf(splash).nextStartedActivity.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun loggedInCustomerLandsOnStoredStep() {
        val token = login("9876500011")
        val store = PreferenceStore(RuntimeEnvironment.getApplication(), 6)
        store.put("xcc-auth", token)
        store.prefs().edit().putBoolean("user_logged_in", true).commit()

        val splash = splash { started(it) != null }
        assertEquals(ActivityWelcome::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun lenderInterruptionAndClosureMarkingShowTheirScreens() {
        val store = PreferenceStore(RuntimeEnvironment.getApplication(), 6)
        store.put("xcc-auth", login("9876500017"))
        store.prefs().edit().putBoolean("user_logged_in", true).commit()
        server.setInterrupted(true)
        try {
            val toIssue = shadowOf(splash { started(it) != null }).nextStartedActivity
            assertEquals(ActivityTechnicalIssue::class.java.name, toIssue.component!!.className)
        } finally {
            server.setInterrupted(false)
        }
        server.markForClosure("9876500017", "Closing soon")
        val toClosure = shadowOf(splash { started(it) != null }).nextStartedActivity
        assertEquals(ActivityMarkForClosure::class.java.name, toClosure.component!!.className)
        assertEquals("Closing soon", toClosure.getStringExtra("mark_for_closure_message"))
    }

    @Test
    fun forcedUpdateShowsUpdateDialogWithoutSkip() {
        server.setMinimumVersions("9.0.0", "9.0.0")
        splash { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.isNullOrEmpty())
    }

    @Test
    fun softUpdateOffersSkipWhichGoesOn() {
        server.setMinimumVersions("1.0.0", "9.0.0")
        val splash = splash { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Skip", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        LenderJourneyDriver.waitUntil { started(splash) != null }
        assertEquals(MobileNumberActivity::class.java.name, started(splash))
    }

    @Test
    fun serverDownShowsItsMessage() {
        server.setServerDown("Back at 6 am")
        val splash = splash { it.supportFragmentManager.findFragmentByTag("OtpErrorDialog") != null }
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Back at 6 am", dialog.findViewById<TextView>(com.valvalor.R.id.tvSubtitle).text.toString())
        assertEquals(null, started(splash))
    }

    @Test
    fun aBlockedDeviceGetsTheSupportAlertAndGoesNoFurther() {
        server.setBlocked(true)
        try {
            val splash = splash { it.supportFragmentManager.findFragmentByTag("OtpErrorDialog") != null }
            ShadowLooper.idleMainLooper()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(splash.getString(com.valvalor.R.string.app_support), dialog.findViewById<TextView>(com.valvalor.R.id.tvSubtitle).text.toString())
            assertEquals(null, started(splash))
        } finally {
            server.setBlocked(false)
        }
    }

    @Test
    fun processingPollDoublesItsDelayUpToAMinute() {
        server.setMinimumVersions("9.0.0", "9.0.0") // stops the splash at its update dialog
        val splash = splash { ShadowDialog.getLatestDialog() != null }
        val token = login("9876500012")
        val processing = SuccessResult(CustomerStateResponse(CStateResponse(CustomerState("PROCESSING", "ALLOWED"))), null)
        val delays = mutableListOf<Long>()
        repeat(6) {
            WorkflowNavigator.routeResourceFromActivity(processing, token, splash.loadingDialog, splash,
                com.alvatia.public_classes.ScreenActionCallback(splash, splash.viewModel, processing, 17), splash.splashDelay)
            ShadowLooper.idleMainLooper(splash.splashDelay, TimeUnit.MILLISECONDS)
            delays += splash.splashDelay
        }
        assertEquals(listOf(6000L, 12000L, 24000L, 48000L, 60000L, 60000L), delays)
    }

    @Test
    fun errorRecoverySheetRetryReportsTheStep() {
        server.setMinimumVersions("9.0.0", "9.0.0") // stops the splash at its update dialog
        val splash = splash { ShadowDialog.getLatestDialog() != null }
        splash.authToken = login("9876500013")
        val module = Module().apply { name = "selfie"; error = ModuleError("Face did not match") }
        val recovery = SuccessResult(CustomerStateResponse(CStateResponse(CustomerState("WAITING_FOR_ERROR_RECOVERY", "ALLOWED", module = module))), null)
        WorkflowNavigator.routeResourceFromActivity(recovery, splash.authToken, splash.loadingDialog, splash,
            com.alvatia.public_classes.ScreenActionCallback(splash, splash.viewModel, recovery, 17), splash.splashDelay)
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Face did not match", sheet.findViewById<TextView>(com.valvalor.R.id.tvSubtitle).text.toString())
        sheet.findViewById<android.widget.Button>(com.valvalor.R.id.btnTryAgain).performClick()
        repeat(100) { if (started(splash) == null) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); Thread.sleep(50) } }
        assertTrue(splash.viewModel.updateErrorMessageResponse.value is SuccessResult)
        assertEquals(ActivityWelcome::class.java.name, started(splash))
    }

    @Test
    fun rejectedAndExpiredJourneysShowTheirScreens() {
        PreferenceStore(RuntimeEnvironment.getApplication(), 6).prefs().edit().putBoolean("user_logged_in", true).commit()
        val rejected = LenderJourneyDriver(server, "9876500014").login()
        val here = UpdateLocationUpdateRequest(12.97, 77.59)
        runBlocking { rejected.repository.createCustomerState(rejected.token, here); rejected.repository.updateCustomerLocation(rejected.token, here) }
        rejected.module()
        runBlocking { rejected.repository.updatePan(rejected.token, UpdatePANRequest("ABCFK1234Q")) } // a firm's PAN
        assertEquals("REJECTED", rejected.module())
        val toRejection = shadowOf(splash { started(it) != null }).nextStartedActivity
        assertEquals(ActivityLoanRejection::class.java.name, toRejection.component!!.className)

        LenderJourneyDriver(server, "9876500018").login()
        server.expireJourney("9876500018")
        val splash = splash { ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.valvalor.R.id.tvTitle) != null }
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Journey Expired", sheet.findViewById<TextView>(com.valvalor.R.id.tvTitle).text.toString())
        sheet.findViewById<android.widget.Button>(com.valvalor.R.id.btnTryAgain).performClick()
        LenderJourneyDriver.waitUntil { started(splash) != null }
        assertEquals(ActivityWelcome::class.java.name, started(splash))
    }
}
