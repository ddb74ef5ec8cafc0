package com.valvalor.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvatia.public_classes.OtpErrorDialog
import com.alvatia.public_classes.PreferenceStore
import com.valvalor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.lender.ActiveLoanJourney
import stubs.lender.LenderServer
import java.io.File

/** The profile, loan statement, communication preference and help screens against the lender stand-in, for a customer with a disbursed loan. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    companion object {
        private lateinit var server: LenderServer
        private lateinit var token: String

        @BeforeClass @JvmStatic
        fun activeLoan() {
            server = LenderJourneyDriver.server
            token = ActiveLoanJourney.activeLoan(server, "9876500161")
        }
    }

    @Before
    fun signIn() = PreferenceStore(RuntimeEnvironment.getApplication()).put("xcc-auth", token)

    @Test
    fun profileShowsTheCustomerAndOpensHelpWithTheLendersPages() {
        val profile = Robolectric.buildActivity(ActivityProfile::class.java).setup().get()
        assertEquals("Ishaan Kapoor", LenderJourneyDriver.until { profile.binding.userName.text.toString().ifEmpty { null } })
        assertEquals("IK", profile.binding.userInitials.text.toString())
        // The page URLs load once the profile has answered.
        val faq = LenderJourneyDriver.until { profile.inAppUrlCache }
        profile.binding.helpCard.cardView.performClick()
        val toHelp = shadowOf(profile).nextStartedActivity
        assertEquals(ActivityHelp::class.java.name, toHelp.component!!.className)
        val help = Robolectric.buildActivity(ActivityHelp::class.java, toHelp).setup().get()
        help.findViewById<View>(R.id.faq).performClick()
        val toPage = shadowOf(help).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, toPage.component!!.className)
        assertEquals("FAQs", toPage.getStringExtra("header"))
        assertEquals(faq, toPage.getStringExtra("web_url"))
        assertEquals(server.baseUrl() + "web/faq", faq)
    }

    @Test
    fun bankAccountsFromTheProfileShowTheAccountTheLoanPaysInto() {
        val profile = Robolectric.buildActivity(ActivityProfile::class.java).setup().get()
        profile.binding.bankAccountsCard.cardView.performClick()
        val accounts = Robolectric.buildActivity(BankAccountsActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        LenderJourneyDriver.waitUntil { accounts.findViewById<TextView>(R.id.txtBankName).text.isNotEmpty() }
        assertEquals("State Bank of India", accounts.findViewById<TextView>(R.id.txtBankName).text.toString())
        assertEquals("XXXXXXXX9012", accounts.findViewById<TextView>(R.id.txtAccountNumber).text.toString())
        assertEquals(1, accounts.binding.rvItems.adapter!!.itemCount)
    }

    @Test
    fun bankAccountsOfACustomerWithNoneShowNotAvailable() {
        LenderJourneyDriver(server, "9876500163").login()
        val accounts = Robolectric.buildActivity(BankAccountsActivity::class.java).setup().get()
        LenderJourneyDriver.waitUntil { accounts.findViewById<TextView>(R.id.txtBankName).text.isNotEmpty() }
        assertEquals("N/A", accounts.findViewById<TextView>(R.id.txtAccountNumber).text.toString())
        assertEquals(0, accounts.binding.rvItems.adapter!!.itemCount)
    }

    @Test
    fun statementListsTheLoanAndOpensItsDetailsAndDocuments() {
        val profile = Robolectric.buildActivity(ActivityProfile::class.java).setup().get()
        val contactUs = LenderJourneyDriver.until { profile.customerIdCache }
        profile.binding.loanHistoryCard.cardView.performClick()
        val toStatements = shadowOf(profile).nextStartedActivity
        val statements = Robolectric.buildActivity(StatementActivity::class.java, toStatements).setup().get()
        val list = statements.findViewById<RecyclerView>(R.id.statementRecyclerView)
        val row = LenderJourneyDriver.until { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.getChildAt(0) }
        val loanId = row.findViewById<TextView>(R.id.txtLoanId).text.toString()
        assertEquals("ACTIVE", row.findViewById<TextView>(R.id.loanStatus).text.toString())
        row.performClick()
        val toDetails = shadowOf(statements).nextStartedActivity
        assertEquals(LoanStatementDetailsActivity::class.java.name, toDetails.component!!.className)
        assertEquals(loanId, toDetails.getStringExtra("statement_item"))
        assertEquals(contactUs, toDetails.getStringExtra("contact_us_url"))

        val details = Robolectric.buildActivity(LoanStatementDetailsActivity::class.java, toDetails).setup().get()
        assertEquals("ValvaLor Finance Pvt. Ltd.", LenderJourneyDriver.until {
            details.findViewById<TextView>(R.id.txtLendingPartner).text.toString().ifEmpty { null }
        })
        assertEquals(loanId, details.findViewById<TextView>(R.id.txtLoanId).text.toString())
        assertEquals("₹ 5000.0", details.findViewById<TextView>(R.id.txtLoanAmount).text.toString())

        // Each document row opens its document: the loan's three from the lender's links in the PDF screen, the NOC page in the viewer.
        for ((row, title, kind) in listOf(Triple(R.id.linKFS, R.string.kfs, "KEY FACT STATEMENT"),
                Triple(R.id.linloanaggrement, R.string.loan_agreement, "LOAN AGREEMENT"), Triple(R.id.linSanctionletetr, R.string.loan_sanctionletter, "SANCTION LETTER"))) {
            details.findViewById<View>(row).performClick()
            val toPdf = LenderJourneyDriver.until { shadowOf(details).nextStartedActivity }
            assertEquals(PdfActivity::class.java.name, toPdf.component!!.className)
            assertEquals(details.getString(title), toPdf.getStringExtra("letter"))
            val pdf = File(toPdf.getStringExtra("pdf_path")!!).readText(Charsets.ISO_8859_1)
            assertTrue(pdf.startsWith("%PDF") && pdf.contains(kind) && pdf.contains(loanId))
        }
        details.findViewById<View>(R.id.linNoc).performClick()
        val toNoc = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, toNoc.action)
        assertEquals(server.baseUrl() + "web/loan-cancellation-noc", toNoc.dataString)
    }

    @Test
    fun statementsAskForTheNextPageAtTheEndOfTheList() {
        LenderJourneyDriver(server, "9876500162").login()
        server.keepClosedLoans("9876500162", 60)
        val statements = Robolectric.buildActivity(StatementActivity::class.java).setup().get()
        val list = statements.findViewById<RecyclerView>(R.id.statementRecyclerView)
        fun showLast(size: Int) = LenderJourneyDriver.until { statements.adapter.items.size.takeIf { it == size } }
            .also { list.scrollToPosition(size - 1); list.measure(0, 0); list.layout(0, 0, 1080, 1920) }

        showLast(50)
        showLast(60)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(60, statements.adapter.items.size)
        assertEquals(60, statements.adapter.itemCount)
    }

    @Test
    fun unknownLoanShowsTheErrorSheet() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoanStatementDetailsActivity::class.java)
            .putExtra("statement_item", "VL0")
        val details = Robolectric.buildActivity(LoanStatementDetailsActivity::class.java, intent).setup().get()
        val sheet = LenderJourneyDriver.until { details.supportFragmentManager.findFragmentByTag("OtpErrorDialog") as OtpErrorDialog? }
        assertEquals("No such loan", sheet.requireArguments().getString("message"))
    }

    @Test
    fun preferenceSwitchesRecolourWhenToggled() {
        val screen = Robolectric.buildActivity(ActivityCommunicationPreferences::class.java).setup().get()
        val promo = screen.findViewById<Switch>(R.id.switchPromo)
        promo.isChecked = true
        assertEquals(screen.getColor(R.color.light_blue), promo.trackTintList!!.defaultColor)
        promo.isChecked = false
        assertEquals(screen.getColor(R.color.black), promo.trackTintList!!.defaultColor)
        val loan = screen.findViewById<Switch>(R.id.switchLoan)
        loan.isChecked = true
        assertEquals(screen.getColor(R.color.light_blue), loan.trackTintList!!.defaultColor)
    }
}
