package com.valvalor.ui

import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.pdf.service.PdfDocumentServiceImpl
import androidx.pdf.view.PdfView
import androidx.pdf.viewer.fragment.PdfViewerFragment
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
import org.robolectric.shadows.ShadowDisplayManager
import stubs.lender.JourneyDriver
import stubs.lender.LenderServer
import java.io.File

/** The loan offer: its two documents in the PDF screen, acceptance, and back keeping the offer. */
@RunWith(RobolectricTestRunner::class)
class LoanOfferTest {

    companion object {
        lateinit var server: LenderServer

        @BeforeClass
        @JvmStatic
        fun start() { server = LenderJourneyDriver.server }
    }

    @Before
    fun keys() = LenderJourneyDriver.useServerKeys()

    /** A customer at loan-offer-display, and the intent WorkflowNavigator opens [screen] with (extra data = the offer). */
    private fun <T : android.app.Activity> offerIn(phone: String, screen: Class<T>): Pair<JourneyDriver, Intent> {
        val driver = JourneyDriver(server, phone).driveTo("loan-offer-display")
        PreferenceStore(RuntimeEnvironment.getApplication(), 6).put("xcc-auth", driver.token)
        val data = driver.awaitInput().getAsJsonObject("module").getAsJsonObject("data")
        return driver to Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data.toString())
    }

    private fun offer(phone: String): Pair<JourneyDriver, ActivityLoanSelecter> {
        val (driver, intent) = offerIn(phone, ActivityLoanSelecter::class.java)
        return driver to Robolectric.buildActivity(ActivityLoanSelecter::class.java, intent).setup().get()
    }

    private fun nextPdf(screen: android.app.Activity): Intent {
        var next: Intent? = null
        LenderJourneyDriver.waitUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(PdfActivity::class.java.name, next!!.component!!.className)
        assertTrue(File(next!!.getStringExtra("pdf_path")!!).readText(Charsets.ISO_8859_1).startsWith("%PDF"))
        return next!!
    }

    @Test
    fun bothDocumentsOpenInThePdfScreenWithTheirPages() {
        val (_, screen) = offer("9000000021")
        screen.binding.kfsButton.performClick()
        val kfs = nextPdf(screen)
        assertEquals(screen.getString(R.string.kfa), kfs.getStringExtra("letter"))
        assertTrue(screen.binding.kfsButton.isEnabled)
        screen.binding.sanctionLetterButton.performClick()
        assertEquals(screen.getString(R.string.sl), nextPdf(screen).getStringExtra("letter"))

        // Robolectric binds no service itself: hand the viewer the manifest's PdfDocumentServiceImpl, as a device would.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PdfDocumentServiceImpl::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PdfDocumentServiceImpl::class.java), service.onBind(Intent()))
        // A device shows the screen on a display and tells its window it is visible; Robolectric's activities have neither.
        val onDisplay = ActivityOptions.makeBasic().setLaunchDisplayId(ShadowDisplayManager.addDisplay("")).toBundle()
        val viewer = Robolectric.buildActivity(PdfActivity::class.java, kfs, onDisplay).setup().get()
        viewer.window.decorView.viewRootImpl!!.dispatchAppVisibility(true)
        val fragment = viewer.supportFragmentManager.findFragmentById(R.id.pdfContainer) as PdfViewerFragment
        assertEquals(kfs.getStringExtra("pdf_path"), fragment.documentUri!!.path)
        val pages = viewer.findViewById<PdfView>(R.id.pdfView)
        val drawn = mutableSetOf<Int>()
        pages.setOnBitmapUpdatedListener(object : PdfView.OnBitmapUpdatedListener {
            override fun onBitmapFetched(pageNum: Int) { drawn += pageNum }
            override fun onBitmapCleared(pageNum: Int) { drawn -= pageNum }
        })
        LenderJourneyDriver.waitUntil { 0 in drawn && pages.arePagesFullyRendered() }
        assertEquals(View.VISIBLE, pages.visibility)
        assertEquals(1, pages.pdfDocument!!.pageCount)
    }

    @Test
    fun acceptingMovesOnToTheBankStep() {
        val (driver, screen) = offer("9000000022")
        screen.binding.actionButton.performClick()
        LenderJourneyDriver.waitUntil { driver.awaitInput().getAsJsonObject("module").get("name").asString == "capture-bank-details" }
    }

    @Test
    fun backClosesTheAppAndKeepsTheOffer() {
        val (driver, screen) = offer("9000000023")
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals("loan-offer-display", driver.awaitInput().getAsJsonObject("module").get("name").asString)
    }

    @Test
    fun summaryShowsTheOfferAndOpensItsKeyFactStatement() {
        val (_, intent) = offerIn("9000000024", ActivityLoanSummary::class.java)
        val summary = Robolectric.buildActivity(ActivityLoanSummary::class.java, intent).setup().get()
        assertEquals("3 Months", summary.findViewById<android.widget.TextView>(R.id.txtTenure).text.toString())
        summary.findViewById<android.view.View>(R.id.txtKFA).performClick()
        assertEquals("receipt", nextPdf(summary).getStringExtra("letter"))
    }
}
