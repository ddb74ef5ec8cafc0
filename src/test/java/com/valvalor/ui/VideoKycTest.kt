package com.valvalor.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.alvatia.public_classes.PreferenceStore
import com.valvalor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.lender.JourneyDriver
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

/** Video KYC (ActivityVideoKyc, its return to VideokycStatusActivity) against the lender replacement. */
@RunWith(RobolectricTestRunner::class)
class VideoKycTest {
    private val server = LenderJourneyDriver.server

    /**
     * A selfie that matches the Aadhaar photo only in part (every sampled grey moved by 77 of 255,
     * a face match near 0.70), so the lender asks for video KYC after the income check.
     */
    private fun partlyMatching(photo: String): String {
        val original = ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(photo)))
        val selfie = BufferedImage(original.width, original.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until original.width) for (y in 0 until original.height) {
            val rgb = original.getRGB(x, y)
            val grey = ((rgb shr 16 and 0xFF) + (rgb shr 8 and 0xFF) + (rgb and 0xFF)) / 3
            val v = if (grey < 128) grey + 77 else grey - 77
            selfie.setRGB(x, y, (v shl 16) or (v shl 8) or v)
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(selfie, "png", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }

    @Test
    fun startedVideoKycReturnsToItsStatusAndContinueLeadsToTheWaitingScreen() {
        val mobile = "9000000913"
        val driver = JourneyDriver(server, mobile).driveTo("selfie")
        val photo = driver.awaitInput().getAsJsonObject("module").getAsJsonObject("data").get("photo").asString
        val score = driver.call("POST", "user-kyc/face-match/score", """{"image":"${partlyMatching(photo)}"}""")
        val percent = (score.getAsJsonObject("response").get("faceMatchScore").asDouble * 100).toInt()
        driver.call("POST", "user-kyc/capture-selfie", """{"faceMatchScore":$percent}""")
        driver.driveTo("vkyc-redirect")
        val url = driver.awaitInput().getAsJsonObject("module").getAsJsonObject("data").get("redirectUrl").asString
        PreferenceStore(RuntimeEnvironment.getApplication(), 6).put("xcc-auth", driver.token)

        val app = RuntimeEnvironment.getApplication()
        val start = Robolectric.buildActivity(ActivityVideoKyc::class.java,
            Intent(app, ActivityVideoKyc::class.java).putExtra("vkyc_url", url)).setup().get()
        start.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked = true
        start.findViewById<View>(R.id.materialButton).performClick()
        val web = shadowOf(start).nextStartedActivity
        assertEquals(WebViewVkyc::class.java.name, web.component!!.className)
        assertEquals(url, web.getStringExtra("web_url"))

        // The lender's page ends on its return link, which the web view hands to the app's own deep link.
        val page = Robolectric.buildActivity(WebViewVkyc::class.java, web).setup().get()
        val back = Uri.parse(driver.approve(url))
        assertTrue(page.binding.webView.webViewClient.shouldOverrideUrlLoading(page.binding.webView, LenderJourneyDriver.webRequest(back)))
        val link = shadowOf(page).nextStartedActivity
        assertEquals(VideokycStatusActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        LenderJourneyDriver.validatedNetwork()
        val status = Robolectric.buildActivity(VideokycStatusActivity::class.java, link).setup().get()
        assertEquals(app.getString(R.string.vkyc_success_desc), status.binding.txtStatus.text.toString())
        status.binding.btnTryAgain.performClick()

        LenderJourneyDriver.waitUntil { shadowOf(status).peekNextStartedActivity() != null }
        val toWaiting = shadowOf(status).nextStartedActivity
        assertEquals(ActivityVkycStatus::class.java.name, toWaiting.component!!.className)

        // Checking the status polls while the review is pending and leads back to the welcome screen once the lender has made the offer.
        val waiting = Robolectric.buildActivity(ActivityVkycStatus::class.java, toWaiting).setup().get()
        waiting.findViewById<View>(R.id.btnStatus).performClick()
        LenderJourneyDriver.waitUntil { shadowOf(waiting).peekNextStartedActivity() != null }
        assertEquals(ActivityWelcome::class.java.name, shadowOf(waiting).nextStartedActivity.component!!.className)
        assertEquals("loan-offer-display", driver.awaitInput().getAsJsonObject("module").get("name").asString)
    }

    @Test
    fun aCancelledReturnShowsTheFailureWithoutContinue() {
        val app = RuntimeEnvironment.getApplication()
        val status = Robolectric.buildActivity(VideokycStatusActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "vkyc?status=cancel"))).setup().get()

        assertEquals(app.getString(R.string.vkyc_fail), status.binding.textTitle.text.toString())
        assertEquals(View.GONE, status.binding.btnTryAgain.visibility)
    }
}
