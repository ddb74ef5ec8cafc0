package com.valvalor.ui

import ai.digitap.faceclient.ui.DTFaceActivity
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import com.alvatia.public_classes.ActionCallback
import com.alvatia.public_classes.EventHolder
import com.alvatia.public_classes.LivenessCameraFragment
import com.alvatia.public_classes.MessageDialogFragment
import com.alvatia.public_classes.Sign3Intelligence
import com.alvatia.public_classes.common.Options
import com.valvalor.R
import com.valvalor.models.ConfirmAadharOTPRequest
import com.valvalor.models.ConfirmAadhaarwithOTPRequest
import com.valvalor.models.FaceMatchScoreRequest
import com.valvalor.models.FaceMatchScoreResponse
import com.valvalor.models.SelfieScoreRequest
import com.alvatia.public_classes.SuccessResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sdk.AndroidKeyStoreStandIn
import sdk.Sign3Server
import stubs.lender.JourneyDriver
import java.awt.image.BufferedImage
import java.io.File
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class SelfieAndDetailsTest {
    private val server = LenderJourneyDriver.server
    private val app get() = RuntimeEnvironment.getApplication()

    /** Logs in and confirms the Aadhaar details through OKYC: at the selfie step; returns the Aadhaar photo. */
    private fun toSelfie(journey: LenderJourneyDriver, mobile: String): String {
        journey.login().toAadhaarEntry()
        journey.sendAadhaar()
        runBlocking { journey.repository.initiateAadhaarOtp(journey.token, ConfirmAadharOTPRequest(server.codeFor(mobile, "aadhaar-otp"))) }
        assertEquals("aadhaar-details-display", journey.module())
        runBlocking { journey.repository.initiateAadharView(journey.token, ConfirmAadhaarwithOTPRequest("234123412346", "CONFIRMED")) }
        assertEquals("selfie", journey.module())
        return journey.moduleData()!!.photo!!
    }

    /** A picture for the camera stand-in: a face (an oval of [skin] with darker eyes and mouth) on [ground], or the ground alone. */
    private fun picture(ground: Int, skin: Int? = null): String {
        val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 48) for (y in 0 until 48) {
            val face = skin != null && (x - 24) * (x - 24) / 196.0 + (y - 24) * (y - 24) / 289.0 <= 1
            val feature = abs(abs(x - 24) - 6) <= 2 && abs(y - 19) <= 1 || abs(x - 24) <= 5 && y in 32..34
            image.setRGB(x, y, if (!face) ground else if (feature) 0x140C0A else skin!!)
        }
        return File.createTempFile("camera", ".png").also { ImageIO.write(image, "png", it) }.path
    }

    /** Opens the face kit the step started and waits until its camera's detector is ready. */
    private fun kitCamera(screen: LoanStepsActivity): LivenessCameraFragment {
        val kit = Robolectric.buildActivity(DTFaceActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val camera = kit.supportFragmentManager.findFragmentById(R.id.dt_face_container) as LivenessCameraFragment
        LenderJourneyDriver.waitUntil { camera.faceDetectionHelper.faceDet != null }
        return camera
    }

    @Test
    fun selfieTheCameraSeesIsScoredAgainstTheAadhaarPhotoAndAMatchLeadsToPersonalDetails() {
        val mobile = "9876500101"
        val journey = LenderJourneyDriver(server, mobile)
        val photo = toSelfie(journey, mobile)
        LenderJourneyDriver.validatedNetwork()

        val screen = LenderJourneyDriver.steps("selfie", photo)
        val start = screen.findViewById<Button>(R.id.btnContinue)
        start.performClick()
        assertEquals(app.getString(R.string.check_box_confirmation), ShadowToast.getTextOfLatestToast())
        screen.findViewById<CheckBox>(R.id.cbConsent).isChecked = true
        start.performClick()
        val kit = shadowOf(screen).nextStartedActivity
        assertEquals(DTFaceActivity::class.java.name, kit.component?.className)
        assertTrue(!start.isEnabled)

        // The kit's liveness camera finds no front camera on this host: the step gets its button back.
        Robolectric.buildActivity(DTFaceActivity::class.java, kit).setup()
        LenderJourneyDriver.waitUntil { start.isEnabled }
        assertEquals("CAMERA_NOT_FOUND", ShadowToast.getTextOfLatestToast())

        // The camera stand-in shows the picture valvalor.camera.image names: a bare wall has no face to capture.
        try {
            System.setProperty("valvalor.camera.image", picture(0xE8E4DC))
            start.performClick()
            val camera = kitCamera(screen)
            LenderJourneyDriver.waitUntil { camera.capturedBitmap != null }
            val first = camera.capturedBitmap
            LenderJourneyDriver.waitUntil { camera.capturedBitmap !== first }
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(!camera.captureButton.isEnabled)

            // Someone else steps in: the face is found and taken by itself, and the lender finds it unlike the Aadhaar photo.
            System.setProperty("valvalor.camera.image", picture(0x101418, 0x8D5524))
            LenderJourneyDriver.waitUntil { camera.captureButton.isEnabled }
            assertEquals(camera.descModel.faceLiveDesc, camera.captureDesc.text.toString())
            LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentByTag("OtpErrorDialog") != null }
            val refused = screen.supportFragmentManager.findFragmentByTag("OtpErrorDialog") as MessageDialogFragment
            assertTrue(refused.requireArguments().getString("message")!!.contains("did not match"))
            refused.onRetry!!.invoke()
            LenderJourneyDriver.waitUntil { journey.module() == "selfie" && start.isEnabled }

            // The customer, whose face is the one on the Aadhaar record: verified, and on to personal details.
            val aadhaarPhoto = File.createTempFile("camera", ".png").also { it.writeBytes(Base64.getMimeDecoder().decode(photo)) }
            System.setProperty("valvalor.camera.image", aadhaarPhoto.path)
            start.performClick()
            kitCamera(screen)
            LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentByTag("OtpSuccessDialog") != null }
        } finally {
            System.clearProperty("valvalor.camera.image")
        }
        assertEquals("personal-details", journey.module())
        val sheet = screen.supportFragmentManager.findFragmentByTag("OtpSuccessDialog") as MessageDialogFragment
        assertEquals(app.getString(R.string.selfie_verified), sheet.requireArguments().getString("messageTitle"))
        sheet.onRetry!!.invoke()
        LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is EventHolder }
    }

    @Test
    fun personalDetailsAreRefusedUntilValidThenPostedWithTheSdkRequestId() {
        AndroidKeyStoreStandIn.install()
        val sdk = Sign3Server.start()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        val ready = LinkedBlockingQueue<Any>()
        Sign3Intelligence.getInstance(app).initAsync(
            Options.Builder().setClientId(System.getProperty("stub.sign3.clientId"))
                .setClientSecret(System.getProperty("stub.sign3.clientSecret")).build(),
            object : ActionCallback { override fun invoke(initialized: Any?): Any? = ready.put(initialized!!) })
        ready.poll(30, TimeUnit.SECONDS)

        val mobile = "9876500102"
        val journey = LenderJourneyDriver(server, mobile)
        val photo = toSelfie(journey, mobile)
        runBlocking {
            val score = (journey.repository.fetchFaceMatchScore(journey.token, FaceMatchScoreRequest(photo)) as SuccessResult).data as FaceMatchScoreResponse
            journey.repository.updateSelfieScore(journey.token, SelfieScoreRequest((score.response.faceMatchScore * 100).toInt().toDouble(), photo))
        }
        assertEquals("personal-details", journey.module())

        val screen = LenderJourneyDriver.steps("personal-details")
        // The fourth and last step: its bar and the three before it are filled.
        LenderJourneyDriver.waitUntil { screen.progressBars.all { it.progress == 100 } }
        LenderJourneyDriver.waitUntil { (screen.findViewById<Spinner>(R.id.spMaritalStatus).adapter?.count ?: 0) > 0 }
        val submit = screen.findViewById<Button>(R.id.btnContinue)
        submit.performClick()
        assertEquals(app.getString(R.string.email_verify), ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.etEmail).setText("asha@example.in")
        screen.findViewById<Button>(R.id.btnVerifyEmail).performClick()
        LenderJourneyDriver.waitUntil { screen.findViewById<Button>(R.id.btnVerifyEmail).text == app.getString(R.string.verifed) }
        screen.findViewById<CheckBox>(R.id.cbConsent).isChecked = true
        screen.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        val name = screen.findViewById<EditText>(R.id.etReferenceName)
        name.setText("Ravi 2")
        assertEquals("", name.text.toString())
        submit.performClick()
        assertEquals(app.getString(R.string.ref_name_required), name.error)
        name.setText("Ravi Kumar")
        screen.findViewById<EditText>(R.id.etReferenceNumber).setText("98765")
        submit.performClick()
        assertTrue(submit.isEnabled)
        screen.findViewById<EditText>(R.id.etReferenceNumber).setText("9876543210")
        screen.findViewById<Spinner>(R.id.spIncomeRange).setSelection(2)
        submit.performClick()

        LenderJourneyDriver.waitUntil(40) { journey.module() == "aa-institution-id" }
        val sent = server.codeFor(mobile, "sign3-session")
        assertNotNull(sdk.received.values.flatten().firstOrNull { it.get("requestId")?.asString == sent })
        // The offer follows the declared income ("30,000 - 60,000"): 60% of its top.
        val offer = JourneyDriver(server, mobile).driveTo("loan-offer-display").awaitInput().getAsJsonObject("module").getAsJsonObject("data")
        assertEquals(36000, offer.getAsJsonArray("productLoanOffers")[0].asJsonObject.get("loanAmount").asInt)
    }
}
