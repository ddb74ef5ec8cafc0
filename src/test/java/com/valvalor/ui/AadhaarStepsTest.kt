package com.valvalor.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.alvatia.public_classes.AadhaarOtpFragment
import com.alvatia.public_classes.AadhaarVerificationFragment
import com.alvatia.public_classes.OtpErrorDialog
import com.alvatia.public_classes.OtpVerificationFragment
import com.valvalor.R
import com.valvalor.models.ConfirmAadharOTPRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AadhaarStepsTest {
    private val server = LenderJourneyDriver.server

    @Test
    fun aadhaarIsSentWithTheRefreshedCaptchaAndBackFromItsOtpReturnsToTheEntry() {
        val mobile = "9876500003"
        val journey = LenderJourneyDriver(server, mobile).login().toAadhaarEntry()
        LenderJourneyDriver.validatedNetwork()
        val screen = LenderJourneyDriver.steps("init-okyc", journey.moduleData()?.captcha?.image)
        val captcha = screen.findViewById<ImageView>(R.id.ivCaptchaCode)
        val first = captcha.drawable
        val firstCode = server.codeFor(mobile, "captcha")

        screen.findViewById<ImageView>(R.id.ivCaptchaRefresh).performClick()
        LenderJourneyDriver.waitUntil { captcha.drawable !== first }
        assertNotEquals(firstCode, server.codeFor(mobile, "captcha"))
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is AadhaarOtpFragment)

        screen.findViewById<EditText>(R.id.etAadharNumber).setText("234123412346")
        screen.findViewById<EditText>(R.id.etCaptchaInput).setText(server.codeFor(mobile, "captcha"))
        screen.findViewById<CheckBox>(R.id.cbConsent).isChecked = true
        screen.findViewById<Button>(R.id.btnContinue).performClick()
        LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is OtpVerificationFragment }
        assertEquals("authenticate-okyc", journey.module())

        // Back from the OTP step returns to the Aadhaar entry.
        screen.findViewById<View>(R.id.ivBack).performClick()
        LenderJourneyDriver.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("init-okyc", shadowOf(screen).nextStartedActivity.getStringExtra("redirection"))
        assertEquals("init-okyc", journey.module())
    }

    @Test
    fun aadhaarOtpEnteredShowsTheAadhaarDetailsAndConfirmingThemLeadsToTheSelfie() {
        val mobile = "9876500004"
        val journey = LenderJourneyDriver(server, mobile).login().toAadhaarEntry()
        journey.sendAadhaar()
        assertEquals("authenticate-okyc", journey.module())
        LenderJourneyDriver.validatedNetwork()

        val screen = LenderJourneyDriver.steps("authenticate-okyc")
        val otp = server.codeFor(mobile, "aadhaar-otp")
        listOf(R.id.ev1, R.id.ev2, R.id.ev3, R.id.ev4, R.id.ev5, R.id.ev6).forEachIndexed { i, id ->
            screen.findViewById<EditText>(id).setText(otp.substring(i, i + 1))
        }
        screen.findViewById<ImageButton>(R.id.IbBackButton).performClick()

        LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is AadhaarVerificationFragment }
        LenderJourneyDriver.waitUntil { screen.findViewById<TextView>(R.id.txtAAdharNumber)?.text?.isNotEmpty() == true }
        assertEquals("aadhaar-details-display", journey.module())
        assertTrue(screen.findViewById<TextView>(R.id.txtAddress).text.contains("MG Road"))

        screen.findViewById<CheckBox>(R.id.cbConsent).isChecked = true
        screen.findViewById<Button>(R.id.btnContinue).performClick()
        LenderJourneyDriver.waitUntil { journey.module() == "selfie" }
    }

    @Test
    fun threeWrongAadhaarOtpsThenRetryReturnsToTheEntryWithANewCaptchaAndBackFromTheNextOtpLeadsToDigiLocker() {
        val mobile = "9876500280"
        val journey = LenderJourneyDriver(server, mobile).login().toAadhaarEntry()
        journey.sendAadhaar()
        LenderJourneyDriver.validatedNetwork()
        val otpStep = LenderJourneyDriver.steps("authenticate-okyc")
        val code = server.codeFor(mobile, "aadhaar-otp")
        val wrong = if (code == "000000") "111111" else "000000"
        listOf("Invalid OTP, 2 attempts left", "Invalid OTP, 1 attempts left", null).forEach { refusal ->
            listOf(R.id.ev1, R.id.ev2, R.id.ev3, R.id.ev4, R.id.ev5, R.id.ev6).forEachIndexed { i, id ->
                otpStep.findViewById<EditText>(id).setText(wrong.substring(i, i + 1))
            }
            otpStep.findViewById<ImageButton>(R.id.IbBackButton).performClick()
            if (refusal != null) LenderJourneyDriver.waitUntil { ShadowToast.getTextOfLatestToast() == refusal }
        }
        val captcha = server.codeFor(mobile, "captcha")
        val sheet = LenderJourneyDriver.until { otpStep.supportFragmentManager.findFragmentByTag("OtpErrorDialog") as OtpErrorDialog? }
        LenderJourneyDriver.waitUntil { sheet.view != null }
        sheet.requireView().findViewById<Button>(R.id.btnErrorRetry).performClick()

        // The retry goes back to Aadhaar entry with a new captcha.
        LenderJourneyDriver.waitUntil { shadowOf(otpStep).peekNextStartedActivity() != null }
        val entry = shadowOf(otpStep).nextStartedActivity
        assertEquals("init-okyc", entry.getStringExtra("redirection"))
        assertNotEquals(captcha, server.codeFor(mobile, "captcha"))
        assertEquals(journey.moduleData()?.captcha?.image, entry.getStringExtra("data"))

        // Sent again, its OTP step's back now leads to DigiLocker.
        val screen = Robolectric.buildActivity(LoanStepsActivity::class.java, entry).setup().get()
        screen.findViewById<EditText>(R.id.etAadharNumber).setText("234123412346")
        screen.findViewById<EditText>(R.id.etCaptchaInput).setText(server.codeFor(mobile, "captcha"))
        screen.findViewById<CheckBox>(R.id.cbConsent).isChecked = true
        screen.findViewById<Button>(R.id.btnContinue).performClick()
        LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is OtpVerificationFragment }
        screen.findViewById<View>(R.id.ivBack).performClick()
        LenderJourneyDriver.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val digiLocker = shadowOf(screen).nextStartedActivity
        assertEquals("digilocker-redirect", digiLocker.getStringExtra("redirection"))
        assertEquals(journey.moduleData()?.redirectUrl, digiLocker.getStringExtra("data"))
    }

    /** A digit typed on the OTP step stays when the screen is recreated (a rotation): the restored step is kept. */
    @Test
    fun aDigitTypedOnTheOtpStepStaysWhenTheScreenIsRecreated() {
        val steps = Robolectric.buildActivity(LoanStepsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoanStepsActivity::class.java).putExtra("redirection", "authenticate-okyc")).setup()
        steps.get().findViewById<EditText>(R.id.ev1).setText("4")
        steps.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4", steps.get().findViewById<EditText>(R.id.ev1).text.toString())
    }

    /** Three wrong Aadhaar OTPs, the retry, the Aadhaar again and back from its OTP step: at DigiLocker. */
    private fun toDigiLocker(journey: LenderJourneyDriver) {
        journey.sendAadhaar()
        kotlinx.coroutines.runBlocking {
            repeat(3) { journey.repository.initiateAadhaarOtp(journey.token, ConfirmAadharOTPRequest("000000")) }
            journey.repository.updateErrorMessage(journey.token, "authenticate-okyc")
        }
        journey.sendAadhaar()
        kotlinx.coroutines.runBlocking { journey.repository.updateBackFromAadhaar(journey.token) }
    }

    @Test
    fun digiLockerContinueOpensTheRedirectInTheWebView() {
        val mobile = "9876500005"
        val journey = LenderJourneyDriver(server, mobile).login().toAadhaarEntry()
        toDigiLocker(journey)
        assertEquals("digilocker-redirect", journey.module())
        val redirect = journey.moduleData()?.redirectUrl

        val screen = LenderJourneyDriver.steps("digilocker-redirect", redirect)
        screen.findViewById<Button>(R.id.btnContinue).performClick()
        val web = shadowOf(screen).nextStartedActivity
        assertEquals("com.valvalor.ui.WebViewActivity", web.component?.className)
        assertEquals(redirect, web.getStringExtra("web_url"))

        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        assertEquals(redirect, shadowOf(page.binding.webView).lastLoadedUrl)
    }

    @Test
    fun digiLockerConfirmedOnTheStatusScreenMovesToTheAadhaarDetails() {
        val mobile = "9876500006"
        val journey = LenderJourneyDriver(server, mobile).login().toAadhaarEntry()
        toDigiLocker(journey)
        val session = android.net.Uri.parse(journey.moduleData()?.redirectUrl).getQueryParameter("session")
        (java.net.URL(server.baseUrl() + "web/decide?kind=digilocker&ok=true&session=" + session).openConnection() as java.net.HttpURLConnection).responseCode
        LenderJourneyDriver.validatedNetwork()

        val screen = Robolectric.buildActivity(DigilockerStatusActivity::class.java).setup().get()
        screen.findViewById<Button>(R.id.btnTryAgain).performClick()

        LenderJourneyDriver.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("aadhaar-details-display", next.getStringExtra("redirection"))
        assertTrue(next.getStringExtra("data")!!.contains("234123412346"))
    }
}
