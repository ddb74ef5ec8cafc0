// Login through MobileNumberActivity and OTPActivity against the lender replacement.
package com.valvalor.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.CryptoUtils
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SuccessResult
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.lender.LenderServer

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    private lateinit var server: LenderServer

    @Before
    fun start() {
        server = LenderJourneyDriver.server
        CryptoUtils.initialized = false
        // The screens send only over a validated internet connection.
        LenderJourneyDriver.validatedNetwork()
    }

    @Test
    fun numberThenCodeLogsInAndRefusesBadInput() {
        val mobile = Robolectric.buildActivity(MobileNumberActivity::class.java).setup().get()
        mobile.binding.checkBox.isChecked = true
        mobile.binding.etPhoneNumber.setText("12345")
        mobile.binding.button.performClick()
        assertTrue(shows(mobile, mobile.getString(R.string.enter_valid_mobile)))
        assertNull(mobile.viewModel.otpResponse.value)

        mobile.binding.etPhoneNumber.setText("98765-43210")
        mobile.binding.button.performClick()
        val otpIntent = await { shadowOf(mobile).nextStartedActivityForResult?.intent }
        assertEquals(OTPActivity::class.java.name, otpIntent.component?.className)
        assertEquals("9876543210", otpIntent.getStringExtra("mobile_number"))

        val otp = Robolectric.buildActivity(OTPActivity::class.java, Intent(otpIntent)).setup().get()
        val code = server.codeFor("9876543210", "login")
        enter(otp, if (code == "1111") "2222" else "1111")
        val dialog = await { otp.supportFragmentManager.findFragmentByTag("OtpErrorDialog") }
        val refused = otp.getViewModel().otpResponse.value as ApiError
        assertEquals(400, refused.responseCode)
        assertEquals(refused.responseMessage, dialog.requireArguments().getString("message"))

        // Resend asks the lender for a new code; the code it issued logs in.
        otp.binding.resendText.performClick()
        await { otp.getViewModel().resendOtpResponse.value as? SuccessResult }
        enter(otp, server.codeFor("9876543210", "login"))
        val state = await { (otp.getViewModel().getStateResponse.value as? SuccessResult)?.data as CustomerStateResponse? }
        assertEquals("create-customer", state.response?.data?.module?.name)
        val prefs = PreferenceStore(otp, 6).prefs()
        assertEquals(otp.clickId, prefs.getString("xcc-auth", null))
        assertTrue(prefs.getBoolean("user_logged_in", false))
        assertEquals("9876543210", prefs.getString("customer_mobile_number", null))
        assertTrue(prefs.getString("userId", null)!!.isNotEmpty())
    }

    @Test
    fun verifyCanBeTappedAgainAfterTheNoInternetMessage() {
        val otp = Robolectric.buildActivity(OTPActivity::class.java, Intent().putExtra("mobile_number", "9876543211")).setup().get()
        val connectivity = otp.getSystemService(ConnectivityManager::class.java)
        val unvalidated = ShadowNetworkCapabilities.newInstance()
        shadowOf(unvalidated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, unvalidated)
        enter(otp, "1234")
        assertTrue(otp.binding.submitButton.isEnabled)
    }

    private fun enter(otp: OTPActivity, code: String) {
        listOf(otp.binding.otp1, otp.binding.otp2, otp.binding.otp3, otp.binding.otp4)
            .forEachIndexed { i, field -> field.setText(code.substring(i, i + 1)) }
        otp.binding.verifyButton.performClick()
    }

    /** Runs the main looper until the screen's answer is there (the server answers on other threads). */
    private fun <T> await(read: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    private fun shows(screen: MobileNumberActivity, text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        fun find(v: View): Boolean = (v is TextView && v.text.toString() == text) ||
            (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) })
        return find(screen.window.decorView)
    }
}
