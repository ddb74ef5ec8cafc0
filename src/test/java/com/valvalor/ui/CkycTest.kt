package com.valvalor.ui

import com.alvatia.public_classes.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.lender.JourneyDriver

/** CKYC linkage (ActivityCKYC) against the lender replacement. */
@RunWith(RobolectricTestRunner::class)
class CkycTest {
    private val server = LenderJourneyDriver.server

    /** A customer whose PAN is not linked to Aadhaar (the replacement's record for 1232, a multiple of 7), on the CKYC screen with a code sent. */
    private fun codeSent(mobile: String): ActivityCKYC {
        val driver = JourneyDriver(server, mobile).driveTo("fetch-pan")
        driver.call("POST", "user-kyc/fetch-pan", """{"pan":"ABCPK1232Q"}""")
        driver.awaitInput()
        driver.call("POST", "user-kyc/confirm-pan", """{"pan":"ABCPK1232Q","status":"CONFIRMED"}""")
        assertEquals("external-ckyc-linkage", driver.awaitInput().getAsJsonObject("module").get("name").asString)
        PreferenceStore(RuntimeEnvironment.getApplication(), 6).put("xcc-auth", driver.token)
        LenderJourneyDriver.validatedNetwork()

        val screen = Robolectric.buildActivity(ActivityCKYC::class.java).setup().get()
        assertTrue(!screen.binding.btnVerify.isEnabled)
        screen.binding.btnGetCode.performClick()
        LenderJourneyDriver.waitUntil { screen.binding.btnVerify.isEnabled }
        screen.binding.checkboxConfirm.isChecked = true
        return screen
    }

    @Test
    fun theSentCodeVerifiedOpensTheAadhaarStep() {
        val screen = codeSent("9000000911")
        screen.binding.etOtp.setText(server.codeFor("9000000911", "ckyc"))
        screen.binding.btnVerify.performClick()

        LenderJourneyDriver.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("init-okyc", shadowOf(screen).nextStartedActivity.getStringExtra("redirection"))
    }

    @Test
    fun aWrongCodeShowsTheLendersErrorAndVerifyCanBeTappedAgain() {
        val screen = codeSent("9000000912")
        val code = server.codeFor("9000000912", "ckyc")
        screen.binding.etOtp.setText(if (code == "000000") "111111" else "000000")
        screen.binding.btnVerify.performClick()

        LenderJourneyDriver.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.binding.btnVerify.isEnabled)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
