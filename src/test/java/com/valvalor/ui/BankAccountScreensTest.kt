package com.valvalor.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.alvatia.public_classes.ArrayBounds
import com.alvatia.public_classes.PreferenceStore
import com.valvalor.R
import com.valvalor.models.BankDetails
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.lender.JourneyDriver
import stubs.lender.LenderServer

/** The bank account step (capture-bank-details) against the lender replacement: a new account, or one on record. */
@RunWith(RobolectricTestRunner::class)
class BankAccountScreensTest {

    companion object {
        lateinit var server: LenderServer

        @BeforeClass @JvmStatic
        fun start() { server = LenderJourneyDriver.server }
    }

    @Before
    fun keys() = LenderJourneyDriver.useServerKeys()

    @Test
    fun newAccountIsCheckedOnScreenThenVerifiedThenLeadsToTheAgreement() {
        val driver = JourneyDriver(server, "9000000031").driveTo("capture-bank-details")
        PreferenceStore(RuntimeEnvironment.getApplication(), 6).put("xcc-auth", driver.token)

        val screen = Robolectric.buildActivity(ActivityBankAccountDetails::class.java).setup().get()
        LenderJourneyDriver.waitUntil { screen.bankList.contains("State Bank of India") }
        val ifsc = screen.findViewById<EditText>(R.id.etIFSC)
        val number = screen.findViewById<EditText>(R.id.etAccountNumber)
        val confirm = screen.findViewById<EditText>(R.id.etConfirmAccountNumber)
        screen.findViewById<EditText>(R.id.etAccountHolderBank).setText("State Bank of India")
        ifsc.setText("SBIN001234")
        number.setText("123456789012")
        confirm.setText("123456789013")
        screen.findViewById<android.widget.CheckBox>(R.id.checkboxConfirm).isChecked = true
        val verify = screen.findViewById<View>(R.id.btnSendOTP)

        // A mistyped IFSC, then a mistyped confirmation, are refused on screen and nothing is sent.
        verify.performClick()
        assertEquals(screen.getString(R.string.invalid_ifsc), ifsc.error)
        ifsc.setText("SBIN0001234")
        verify.performClick()
        assertEquals(screen.getString(R.string.not_match_account_number), confirm.error)
        assertEquals("capture-bank-details", driver.awaitInput().getAsJsonObject("module").get("name").asString)

        confirm.setText("123456789012")
        verify.performClick()
        var next: Intent? = null
        LenderJourneyDriver.waitUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(ActivityAccountVerified::class.java.name, next!!.component!!.className)
        assertEquals("State Bank of India", next!!.getStringExtra("bank_name"))

        val verified = Robolectric.buildActivity(ActivityAccountVerified::class.java, next).setup().get()
        assertEquals("SBIN0001234", verified.findViewById<android.widget.TextView>(R.id.txtIFSC).text.toString())
        verified.findViewById<View>(R.id.confirmAndVerifyBank).performClick()
        assertEquals("com.valvalor.ui.LoanAggrementActivity", shadowOf(verified).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountOnRecordIsChosenAndLeadsToTheAgreement() {
        val driver = JourneyDriver(server, "9000000032").driveTo("capture-bank-details")
        server.keepAccount("9000000032", "HDFC Bank", "5011223344", "HDFC0000123")
        PreferenceStore(RuntimeEnvironment.getApplication(), 6).put("xcc-auth", driver.token)
        // As WorkflowNavigator hands the accounts of capture-bank-details over.
        ArrayBounds.banks = listOf(BankDetails("ACC1", "HDFC Bank", "XXXXXX3344", "HDFCXXX0123"))

        val list = Robolectric.buildActivity(ActivityBankList::class.java).setup().get()
        list.binding.confirmAndVerifyBank.performClick()
        assertNull(shadowOf(list).nextStartedActivity)

        list.binding.recyclerView.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        list.binding.recyclerView.getChildAt(0).performClick()
        list.binding.confirmAndVerifyBank.performClick()
        var next: Intent? = null
        LenderJourneyDriver.waitUntil { next = shadowOf(list).nextStartedActivity; next != null }
        assertEquals("com.valvalor.ui.LoanAggrementActivity", next!!.component!!.className)
        assertEquals("documents-upload", driver.awaitInput().getAsJsonObject("module").get("name").asString)
    }

    @Test
    fun confirmingAnAccountWithoutASessionLeadsBackToSignIn() {
        ArrayBounds.banks = listOf(BankDetails("ACC1", "HDFC Bank", "XXXXXX3344", "HDFCXXX0123"))
        val list = Robolectric.buildActivity(ActivityBankList::class.java).setup().get()
        list.binding.recyclerView.run { measure(0, 0); layout(0, 0, 1080, 1920) }
        list.binding.recyclerView.getChildAt(0).performClick()

        list.binding.confirmAndVerifyBank.performClick()

        LenderJourneyDriver.waitUntil { shadowOf(list).nextStartedActivity?.component?.className == SplashActivity::class.java.name }
    }
}
