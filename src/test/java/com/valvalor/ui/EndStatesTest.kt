package com.valvalor.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvatia.public_classes.AppComponent
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SuccessResult
import com.valvalor.R
import com.valvalor.models.LoanRepaymentModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.lender.ActiveLoanJourney
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The repayment schedule, payment receipt and end-state screens for a customer with an ACTIVE loan at the lender stand-in. */
@RunWith(RobolectricTestRunner::class)
class EndStatesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = PreferenceStore(app, 6).put("xcc-auth", token)

    @Test
    fun scheduleListsTheLoansEmis() {
        val loan = (runBlocking { AppComponent(app).repository.get().getLoanRepaymentDetails(token) } as SuccessResult).data as LoanRepaymentModel
        val intent = Intent(app, ActivityRepaymentSummary::class.java).putExtra("loan_data", loan)
        val screen = Robolectric.buildActivity(ActivityRepaymentSummary::class.java, intent).setup().get()
        assertEquals(loan.loanDetails!!.loanAccountNumber, screen.binding.txtLoanId.text.toString())
        assertEquals("ACTIVE", screen.binding.txtLoanStatus.text.toString())
        assertEquals(View.GONE, screen.binding.relLatePaymentFees.visibility)
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, rows.adapter!!.itemCount)
        val first = rows.getChildAt(0)
        assertEquals("1", first.findViewById<TextView>(R.id.tvIndex).text.toString())
        assertEquals("₹1733.77", first.findViewById<TextView>(R.id.tvAmount).text.toString())
        assertEquals(LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
            first.findViewById<TextView>(R.id.tvDate).text.toString())
    }

    @Test
    fun receiptShowsThePaymentAndGoHomeReturnsToTheDashboard() {
        val intent = Intent(app, ActivityPaymentSuccess::class.java)
            .putExtra("amount", "1733.77").putExtra("easepayid", "E1").putExtra("time", "2026-12-16 10:15:00")
        val screen = Robolectric.buildActivity(ActivityPaymentSuccess::class.java, intent).setup().get()
        assertEquals("₹1733.77", screen.binding.amountPaid.text.toString())
        assertEquals("16-12-2026", screen.binding.paymentDateTime.text.toString())
        screen.binding.btnGoHome.performClick()
        assertEquals(ActivityRepayment::class.java.name, nextScreen(screen).component!!.className)
    }

    @Test
    fun closureScreenReturnsToRepaymentWhileTheLoanIsStillActive() {
        val intent = Intent(app, ActivityMarkForClosure::class.java).putExtra("mark_for_closure_message", "Closing your loan")
        val screen = Robolectric.buildActivity(ActivityMarkForClosure::class.java, intent).setup().get()
        assertEquals("Closing your loan", screen.binding.txtLoanStatus.text.toString())
        screen.binding.confirmAndVerifyBank.performClick()
        assertEquals(ActivityRepayment::class.java.name, nextScreen(screen).component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun closureConfirmCanBeTriedAgainAfterAnError() {
        val screen = Robolectric.buildActivity(ActivityMarkForClosure::class.java).setup().get()
        LenderJourneyDriver.server.setBlocked(true)
        try {
            screen.binding.confirmAndVerifyBank.performClick()
            LenderJourneyDriver.waitUntil { screen.binding.confirmAndVerifyBank.isEnabled }
        } finally {
            LenderJourneyDriver.server.setBlocked(false)
        }
    }

    @Test
    fun technicalIssueRetriesOnlyOnlineAndThenFollowsTheCustomerState() {
        val screen = Robolectric.buildActivity(ActivityTechnicalIssue::class.java).setup().get()
        val tryAgain = screen.findViewById<View>(R.id.btnTryAgain)
        tryAgain.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val offline = ArrayList<View>()
        screen.window.decorView.findViewsWithText(offline, screen.getString(R.string.no_internet_connection), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, offline.size)
        LenderJourneyDriver.validatedNetwork()
        tryAgain.performClick()
        assertEquals(ActivityRepayment::class.java.name, nextScreen(screen).component!!.className)
    }

    private fun nextScreen(screen: android.app.Activity): Intent {
        var next: Intent? = null
        LenderJourneyDriver.waitUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        return next!!
    }

    companion object {
        /** One customer whose loan the lender stand-in has disbursed; no test changes its state. */
        val token: String by lazy { ActiveLoanJourney.activeLoan(LenderJourneyDriver.server, "9876510016") }
    }
}
