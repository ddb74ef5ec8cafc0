package com.valvalor.ui

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alvatia.public_classes.AadhaarOtpFragment
import com.alvatia.public_classes.PanDetailsFragment
import com.valvalor.R
import com.valvalor.models.UpdateLocationUpdateRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PanStepsTest {
    private val server = LenderJourneyDriver.server

    /** A customer who applied and gave the permissions, now at PAN entry. */
    private fun atPanEntry(mobile: String) = LenderJourneyDriver(server, mobile).login().apply {
        val here = UpdateLocationUpdateRequest(12.97, 77.59)
        runBlocking { repository.createCustomerState(token, here); repository.updateCustomerLocation(token, here) }
        assertEquals("fetch-pan", module())
    }

    private fun panScreen() = LenderJourneyDriver.steps("fetch-pan")

    @Test
    fun panEnteredThenConfirmedMovesToTheAadhaarStep() {
        val journey = atPanEntry("9876500001")
        val screen = panScreen()
        screen.findViewById<EditText>(R.id.etPanNumber).setText("ABCPK1234Q")
        screen.findViewById<CheckBox>(R.id.cbAgreeTerms).isChecked = true
        screen.findViewById<Button>(R.id.btnVerifyPan).performClick()

        LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is PanDetailsFragment }
        LenderJourneyDriver.waitUntil { screen.findViewById<TextView>(R.id.txtName)?.text?.isNotEmpty() == true }
        screen.findViewById<Button>(R.id.btnContinue).performClick()

        // Routed from the PAN details fragment, the Aadhaar step replaces it on this screen; CKYC linkage opens its own.
        LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is AadhaarOtpFragment || shadowOf(screen).peekNextStartedActivity() != null }
        if (journey.module() == "init-okyc") assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is AadhaarOtpFragment)
        else assertEquals("com.valvalor.ui.ActivityCKYC", shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun malformedPanIsRefusedOnScreen() {
        val journey = atPanEntry("9876500002")
        val screen = panScreen()
        val field = screen.findViewById<EditText>(R.id.etPanNumber)
        field.setText("ABCPK12345")

        assertEquals("", field.text.toString())
        assertFalse(screen.findViewById<Button>(R.id.btnVerifyPan).isEnabled)
        assertEquals("fetch-pan", journey.module())
    }

    @Test
    fun aPanTypedInSmallLettersFromTheFirstIsTakenInCapitals() {
        atPanEntry("9876500008")
        val screen = panScreen()
        val field = screen.findViewById<EditText>(R.id.etPanNumber)
        field.setText("a")
        field.text.append("bcpk1234q")

        assertEquals("ABCPK1234Q", field.text.toString())
        assertTrue(screen.findViewById<Button>(R.id.btnVerifyPan).isEnabled)
    }

    @Test
    fun backFromPanDetailsReturnsToPanEntry() {
        val journey = atPanEntry("9876500007")
        runBlocking { journey.repository.updatePan(journey.token, com.valvalor.models.UpdatePANRequest("ABCPK1234Q")) }
        assertEquals("confirm-pan", journey.module())
        val screen = LenderJourneyDriver.steps("confirm-pan", com.google.gson.Gson().toJson(journey.moduleData()))
        LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is PanDetailsFragment }

        screen.findViewById<android.view.View>(R.id.ivBack).performClick()
        LenderJourneyDriver.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("fetch-pan", shadowOf(screen).nextStartedActivity.getStringExtra("redirection"))
        assertEquals("fetch-pan", journey.module())
    }
}
