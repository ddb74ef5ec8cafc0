package com.valvalor.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.easebuzz.payment.kit.PWECouponsActivity
import com.valvalor.R
import org.robolectric.RuntimeEnvironment
import com.alvatia.public_classes.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import stubs.lender.ActiveLoanJourney
import stubs.lender.LenderServer
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The repayment screens against the lender stand-in, for a customer whose loan it has disbursed (ACTIVE). */
@RunWith(RobolectricTestRunner::class)
class RepaymentScreensTest {

    companion object {
        private lateinit var server: LenderServer
        private lateinit var token: String

        @BeforeClass @JvmStatic
        fun activeLoan() {
            server = LenderJourneyDriver.server
            token = ActiveLoanJourney.activeLoan(server, "9876500015")
        }
    }

    @Before
    fun signIn() = PreferenceStore(RuntimeEnvironment.getApplication()).put("xcc-auth", token)

    @Test
    fun activeLoanDashboardShowsTheLendersAmounts() {
        val screen = Robolectric.buildActivity(ActivityRepayment::class.java).setup().get()
        // 5,000 over 3 months at 24% a year: EMIs of 1733.77, 1733.77 and 1733.78.
        assertEquals("₹1733.77", LenderJourneyDriver.until { screen.binding.txtRepaymentAmount.text.toString().ifEmpty { null } })
        assertEquals("₹5201.32", screen.binding.txtTotalOutstanding.text.toString())
        assertEquals("Ishaan Kapoor", screen.binding.tvUserName.text.toString())
        val due = LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        assertEquals(due, screen.binding.txtDueDate.text.toString())
    }

    @Test
    fun payingAnOptionEndsOnFailureUnlessThePaymentKitTookThePayment() {
        val dashboard = Robolectric.buildActivity(ActivityRepayment::class.java).setup().get()
        LenderJourneyDriver.until { dashboard.loanRepaymentModel }
        dashboard.binding.btnMakePayment.performClick()
        val toOptions = shadowOf(dashboard).nextStartedActivity
        val failure = payOption(toOptions)
        assertEquals(ActivityPaymentFailure::class.java.name, failure.component!!.className)
        val failed = Robolectric.buildActivity(ActivityPaymentFailure::class.java, failure).setup().get()
        assertEquals("Payment was not completed", failed.findViewById<TextView>(R.id.tvSubtitle).text.toString())
        PWECouponsActivity.setNextOutcome(Activity.RESULT_OK, """{"status":"success","net_amount_debit":"1733.77","easepayid":"E1","addedon":"2026-12-16"}""")
        assertEquals(ActivityPaymentSuccess::class.java.name, payOption(toOptions).component!!.className)
    }

    @Test
    fun settledForeclosureEndsOnTheLoanClosedSheet() {
        PreferenceStore(RuntimeEnvironment.getApplication()).put("xcc-auth", ActiveLoanJourney.activeLoan(server, "9876500016"))
        val dashboard = Robolectric.buildActivity(ActivityRepayment::class.java).setup().get()
        LenderJourneyDriver.until { dashboard.loanRepaymentModel }
        dashboard.binding.btnMakePayment.performClick()
        PWECouponsActivity.setNextOutcome(Activity.RESULT_OK, """{"status":"success","net_amount_debit":"5100.0","easepayid":"E2","addedon":"2026-12-16"}""")
        val toSuccess = payOption(shadowOf(dashboard).nextStartedActivity, 1)
        server.settle(lastAccessKey) // the gateway's notice to the lender

        val success = Robolectric.buildActivity(ActivityPaymentSuccess::class.java, toSuccess).setup().get()
        success.binding.btnGoHome.performClick()

        val title = LenderJourneyDriver.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTitle) }
        assertEquals(success.getString(R.string.loan_closed), title.text.toString())
    }

    @Test
    fun scheduleMakePaymentOpensTheLoansPaymentOptions() {
        val dashboard = Robolectric.buildActivity(ActivityRepayment::class.java).setup().get()
        LenderJourneyDriver.until { dashboard.loanRepaymentModel }
        (dashboard.binding.tvPaymentSchedule as View).performClick()
        val schedule = Robolectric.buildActivity(ActivityRepaymentSummary::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        schedule.binding.btnMakePayment.performClick()
        val toOptions = shadowOf(schedule).nextStartedActivity
        assertEquals(ActivityRepaymentPaymentOptions::class.java.name, toOptions.component!!.className)
        assertTrue(toOptions.getParcelableArrayListExtra<android.os.Parcelable>("payment_options")!!.isNotEmpty())
    }

    @Test
    fun rejectedLoanScreenOnlyLeavesTheApp() {
        val screen = Robolectric.buildActivity(ActivityLoanRejection::class.java).setup().get()
        screen.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(screen.isFinishing)
    }

    private var lastAccessKey = ""

    /** Picks an option (the first: the EMI), pays, lets the payment kit answer and returns the screen the app opens next. */
    private fun payOption(toOptions: Intent, index: Int = 0): Intent {
        val options = Robolectric.buildActivity(ActivityRepaymentPaymentOptions::class.java, toOptions).setup().get()
        LenderJourneyDriver.until { options.findViewById<RecyclerView>(R.id.rvPaymentOptions).getChildAt(index) }.performClick()
        shadowOf(options).clearNextStartedActivities()
        options.findViewById<View>(R.id.btnPayNow).performClick()
        val toKit = LenderJourneyDriver.until { shadowOf(options).nextStartedActivityForResult }
        lastAccessKey = toKit.intent.getStringExtra("access_key")!!
        assertTrue(lastAccessKey.matches(Regex("[0-9a-f]{32}")))
        val kit = Robolectric.buildActivity(PWECouponsActivity::class.java, toKit.intent).create().get()
        shadowOf(options).clearNextStartedActivities()
        shadowOf(options).receiveResult(toKit.intent, shadowOf(kit).resultCode, shadowOf(kit).resultIntent)
        return LenderJourneyDriver.until { shadowOf(options).nextStartedActivity }
    }
}
