package com.valvalor.ui

import android.content.Intent
import android.net.Uri
import com.alvatia.public_classes.PreferenceStore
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
import stubs.lender.JourneyDriver
import stubs.lender.LenderServer

/** Income verification through the account aggregator, against the lender replacement. */
@RunWith(RobolectricTestRunner::class)
class IncomeVerificationTest {

    companion object {
        lateinit var server: LenderServer

        @BeforeClass
        @JvmStatic
        fun start() { server = LenderJourneyDriver.server }
    }
    @Before
    fun keys() = LenderJourneyDriver.useServerKeys()

    @Test
    fun pickBankThenAggregatorReturnLeadsToTheOffer() {
        val driver = JourneyDriver(server, "9000000011").driveTo("aa-institution-id")
        PreferenceStore(RuntimeEnvironment.getApplication(), 6).put("xcc-auth", driver.token)

        val banks = Robolectric.buildActivity(ActivityAccountAggregator::class.java).setup().get()
        LenderJourneyDriver.waitUntil { banks.binding.gridFeaturedBanks.childCount > 0 }
        banks.binding.gridFeaturedBanks.getChildAt(0).performClick()
        banks.binding.cbDisclaimer.isChecked = true
        banks.binding.btnProceedNow.performClick()
        val toIncome = shadowOf(banks).nextStartedActivity
        assertEquals("101", toIncome.getStringExtra("institute_id"))

        val income = Robolectric.buildActivity(ActivityVerifyIncome::class.java, toIncome).setup().get()
        income.findViewById<android.view.View>(com.valvalor.R.id.btnContinueToVerify).performClick()
        var toWeb: Intent? = null
        LenderJourneyDriver.waitUntil { toWeb = shadowOf(income).nextStartedActivity; toWeb != null }
        assertEquals(AaWebViewActivity::class.java.name, toWeb!!.component!!.className)

        val web = Robolectric.buildActivity(AaWebViewActivity::class.java, toWeb).setup().get()
        val back = Uri.parse(driver.approve(toWeb!!.getStringExtra("aa_url")))
        assertTrue(web.binding.webView.webViewClient.shouldOverrideUrlLoading(web.binding.webView, LenderJourneyDriver.webRequest(back)))
        val toResult = shadowOf(web).nextStartedActivity
        assertTrue(toResult.getBooleanExtra("is_successful", false))

        val result = Robolectric.buildActivity(AaResultActivity::class.java, toResult).setup().get()
        LenderJourneyDriver.waitUntil { driver.awaitInput().getAsJsonObject("module").get("name").asString == "loan-offer-display" }
        result.binding.btnPrimaryAction.performClick()
        var next: Intent? = null
        LenderJourneyDriver.waitUntil { next = shadowOf(result).nextStartedActivity; next != null }
        assertEquals(ActivityLoanSelecter::class.java.name, next!!.component!!.className)
    }
}
