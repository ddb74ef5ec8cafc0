// Apply on ActivityWelcome (create-customer-application with the device location) and the consent
// rule on PermissionActivity, against the lender replacement. The location comes from Robolectric's
// shadowed location services, through the fused location stand-in (stubs/gms).
package com.valvalor.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.PowerManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valvalor.R
import com.valvalor.models.UpdateLocationUpdateRequest
import kotlinx.coroutines.runBlocking
import com.alvatia.public_classes.SuccessResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WelcomeFlowTest {
    private val server = LenderJourneyDriver.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        LenderJourneyDriver.validatedNetwork()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 12.97; longitude = 77.59 })
        // Exempt from battery optimisation already, so apply asks for no exemption before the location.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    @Test
    fun applyWithTheLocationOpensThePermissionScreen() {
        val journey = LenderJourneyDriver(server, "9876500031").login()
        val welcome = Robolectric.buildActivity(ActivityWelcome::class.java,
            Intent(app, ActivityWelcome::class.java).putExtra("isLocationRequired", true)).setup().get()

        welcome.findViewById<TextView>(R.id.applyButton).performClick()

        LenderJourneyDriver.waitUntil { shadowOf(welcome).peekNextStartedActivity()?.component?.className == PermissionActivity::class.java.name }
        assertEquals("external-bre0", journey.module())
    }

    @Test
    fun applyWithoutTheLocationAsksForNoPermissionOrBatteryExemption() {
        LenderJourneyDriver(server, "9876500035").login()
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, false)
        val welcome = Robolectric.buildActivity(ActivityWelcome::class.java).setup().get()

        welcome.findViewById<TextView>(R.id.applyButton).performClick()

        LenderJourneyDriver.waitUntil { welcome.welcomeViewModel().getStateResponse.value is SuccessResult }
        assertNull(shadowOf(welcome).nextStartedActivity)
        assertNull(shadowOf(welcome).lastRequestedPermission)
    }

    @Test
    fun allowAccessWithoutConsentStaysWithTheAppsMessage() {
        val journey = LenderJourneyDriver(server, "9876500032").login()
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        screen.findViewById<CheckBox>(R.id.checkboxConfirm).isChecked = false

        screen.findViewById<Button>(R.id.btnAllowAccess).performClick()

        assertEquals(screen.getString(R.string.check_box_confirmation), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(screen).peekNextStartedActivity())
        assertEquals("create-customer", journey.module())
    }

    @Test
    fun allowAccessWithConsentSendsTheLocationAndMovesToTheEligibilityCheck() {
        val journey = LenderJourneyDriver(server, "9876500033").login()
        runBlocking { journey.repository.createCustomerState(journey.token, UpdateLocationUpdateRequest(12.97, 77.59)) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        screen.findViewById<CheckBox>(R.id.checkboxConfirm).isChecked = true

        screen.findViewById<Button>(R.id.btnAllowAccess).performClick()

        LenderJourneyDriver.waitUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == ActivityEligibilityCheck::class.java.name }
        assertEquals("fetch-pan", journey.module())
    }

    @Test
    fun refusingAPermissionForGoodStaysWithTheSettingsPrompt() {
        LenderJourneyDriver(server, "9876500034").login()
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        screen.findViewById<CheckBox>(R.id.checkboxConfirm).isChecked = true
        screen.findViewById<Button>(R.id.btnAllowAccess).performClick()
        val asked = shadowOf(screen).lastRequestedPermission

        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Go to Settings", prompt.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).nextStartedActivity.action) // the system's prompt
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aCustomerWhoMayReapplyIsSentToTheStoreForTheApp() {
        val welcome = Robolectric.buildActivity(ActivityWelcome::class.java,
            Intent(app, ActivityWelcome::class.java).putExtra("isEligibleToReapply", true)).setup().get()
        val prompt = welcome.supportFragmentManager.findFragmentByTag("UpdateAppFragment") as DialogFragment
        prompt.requireDialog().findViewById<Button>(R.id.btnContinue).performClick()
        assertEquals("market://details?id=com.valvalor", shadowOf(welcome).nextStartedActivity.data.toString())
    }
}
