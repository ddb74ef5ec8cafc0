package com.valvalor.ui

import ai.digitap.faceclient.facedetection.FaceDetectionState
import ai.digitap.faceclient.ui.DTFaceActivity
import android.graphics.BitmapFactory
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
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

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

    @Test
    fun selfieMatchingTheAadhaarPhotoIsScoredSentAndLeadsToPersonalDetails() {
        val mobile = "9876500101"
        val journey = LenderJourneyDriver(server, mobile)
        val photo = toSelfie(journey, mobile)
        LenderJourneyDriver.validatedNetwork()

        val screen = LenderJourneyDriver.steps("selfie", photo)
        screen.findViewById<Button>(R.id.btnContinue).performClick()
        assertEquals(app.getString(R.string.check_box_confirmation), ShadowToast.getTextOfLatestToast())
        screen.findViewById<CheckBox>(R.id.cbConsent).isChecked = true
        screen.findViewById<Button>(R.id.btnContinue).performClick()
        val kit = shadowOf(screen).nextStartedActivity
        assertEquals(DTFaceActivity::class.java.name, kit.component?.className)
        assertTrue(!screen.findViewById<Button>(R.id.btnContinue).isEnabled)

        // The kit's liveness camera finds no front camera on this host: the step gets its button back.
        Robolectric.buildActivity(DTFaceActivity::class.java, kit).setup()
        LenderJourneyDriver.waitUntil { screen.findViewById<Button>(R.id.btnContinue).isEnabled }
        assertEquals("CAMERA_NOT_FOUND", ShadowToast.getTextOfLatestToast())

        // With a front camera, the kit's fragment takes the frame the camera gives (the customer's own Aadhaar photo).
        shadowOf(app.packageManager).setSystemFeature("android.hardware.camera.front", true)
        screen.findViewById<Button>(R.id.btnContinue).performClick()
        val kitScreen = Robolectric.buildActivity(DTFaceActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val camera = kitScreen.supportFragmentManager.findFragmentById(R.id.dt_face_container) as LivenessCameraFragment
        val frame = Base64.getMimeDecoder().decode(photo).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        LenderJourneyDriver.waitUntil { camera.faceDetectionHelper.faceDet != null }
        camera.cameraCallback.onFrame(frame)
        assertTrue(!camera.captureButton.isEnabled)
        // Robolectric's FaceDetector finds no face: the state the kit's detector gives for one live face.
        camera.setFaceDetectionState(FaceDetectionState.FACE_DETECTED, null)
        LenderJourneyDriver.waitUntil { camera.captureButton.isEnabled }
        camera.captureButton.performClick()

        LenderJourneyDriver.waitUntil { screen.supportFragmentManager.findFragmentByTag("OtpSuccessDialog") != null }
        assertEquals("personal-details", journey.module())
        val sheet = screen.supportFragmentManager.findFragmentByTag("OtpSuccessDialog") as MessageDialogFragment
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
