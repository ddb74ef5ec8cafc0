package com.valvalor.ui

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alvatia.public_classes.PreferenceStore
import com.valvalor.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.lender.JourneyDriver
import java.time.Duration

/** The agreement e-sign (documents-upload), the disbursal wait and the disbursed amount, against the lender replacement. */
@RunWith(RobolectricTestRunner::class)
class LoanAgreementTest {
    private val server = LenderJourneyDriver.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The screens send only on a validated network.
        LenderJourneyDriver.validatedNetwork()
    }

    private fun customerAt(phone: String, module: String) = JourneyDriver(server, phone).driveTo(module).also {
        PreferenceStore(app, 6).put("xcc-auth", it.token)
    }

    @Test
    fun agreementLetterOpensTheCodeIsSentAgainAfterTheCountdownAWrongOneIsRefusedAndTheRightOneSignsWithThePublicIp() {
        val driver = customerAt("9000000041", "documents-upload")
        val data = driver.awaitInput().getAsJsonObject("module").getAsJsonObject("data")
        val screen = Robolectric.buildActivity(LoanAggrementActivity::class.java,
            Intent(app, LoanAggrementActivity::class.java).putExtra("data", data.toString())).setup().get()
        assertEquals("\u20B9" + data.get("loanAmount").asString, screen.binding.txtLoanAmount.text.toString())
        // The "Loan Agreement" words open the agreement letter the lender sends.
        (screen.binding.txtTnC.text as Spanned).getSpans(0, screen.binding.txtTnC.text.length, ClickableSpan::class.java)[0].onClick(screen.binding.txtTnC)
        LenderJourneyDriver.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(PdfActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        screen.binding.btnGetCode.performClick()
        LenderJourneyDriver.waitUntil { !screen.loadingDialog.isDialogShowing() }
        // A customer who lost the code asks again once the countdown has run out; the countdown starts over.
        assertEquals(View.INVISIBLE, screen.binding.resendView.visibility)
        assertEquals(View.GONE, screen.binding.tvResend.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(View.VISIBLE, screen.binding.tvResend.visibility)
        screen.binding.tvResend.performClick()
        LenderJourneyDriver.waitUntil { !screen.binding.tvResend.isEnabled }
        screen.binding.checkboxConfirm.isChecked = true
        val code = server.codeFor(driver.phone, "esign")
        screen.binding.etOtp.setText(if (code == "000000") "111111" else "000000")
        screen.binding.agreementCard.performClick()
        LenderJourneyDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }
        assertEquals("documents-upload", driver.awaitInput().getAsJsonObject("module").get("name").asString)

        screen.binding.etOtp.setText(code)
        screen.binding.agreementCard.performClick()
        LenderJourneyDriver.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ActivityFinalDisbursal::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun disbursalWaitLeadsToTheAmountTheLenderDisbursed() {
        val driver = customerAt("9000000042", "documents-upload")
        driver.call("POST", "loan-document/generate-doc-signing-otp", null)
        driver.call("POST", "loan-document/submit-doc-signing-otp",
            "{\"otp\":\"" + server.codeFor(driver.phone, "esign") + "\",\"userSigningDetails\":{\"ipAddress\":\"127.0.0.1\"}}")

        // The screen follows the transfer by itself until the money is sent.
        val wait = Robolectric.buildActivity(ActivityFinalDisbursal::class.java).setup().get()
        LenderJourneyDriver.waitUntil { shadowOf(wait).peekNextStartedActivity() != null }
        val next = shadowOf(wait).nextStartedActivity
        assertEquals(ActivityAccountDisbursal::class.java.name, next.component!!.className)

        val details = driver.call("GET", "loan/get-disbursal-details", null).getAsJsonObject("response")
        val disbursed = Robolectric.buildActivity(ActivityAccountDisbursal::class.java, next).setup().get()
        val amount = disbursed.findViewById<TextView>(R.id.txtDisbursedAmount)
        LenderJourneyDriver.waitUntil { amount.text.isNotEmpty() }
        assertEquals("\u20B9" + details.get("disbursedAmount").asString, amount.text.toString())
        disbursed.binding.btnOkay.performClick()
        assertEquals(ActivityRepayment::class.java.name, shadowOf(disbursed).nextStartedActivity.component!!.className)
    }
}
