package com.valvalor.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.alvatia.public_classes.AppComponent
import com.alvatia.public_classes.CryptoUtils
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SuccessResult
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.ConfirmPanRequest
import com.valvalor.models.FetchAadharRequest
import com.valvalor.models.MobileNumberRequest
import com.valvalor.models.OtpVerifyRequest
import com.valvalor.models.UpdateLocationUpdateRequest
import com.valvalor.models.UpdatePANRequest
import com.valvalor.models.SubmitOTPRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.lender.LenderServer
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.time.Duration
import java.util.Base64

/** Logs a customer in at the lender replacement and walks the journey to a step, as earlier screens would. */
class LenderJourneyDriver(private val server: LenderServer, private val mobile: String) {
    private val app = RuntimeEnvironment.getApplication()

    val repository = AppComponent(app).repository.get()
    lateinit var token: String

    fun login(): LenderJourneyDriver = apply {
        runBlocking { repository.sendOtp(MobileNumberRequest(mobile, "+91")) }
        val answer = runBlocking {
            repository.submitOtp(SubmitOTPRequest(phone = mobile, countryCode = "+91", otp = server.codeFor(mobile, "login")))
        } as SuccessResult
        token = answer.headers!!.entries.first { (it.key as String).equals("xcc-auth", true) }.value as String
        PreferenceStore(app, 6).put("xcc-auth", token)
    }

    /** Applies, gives the permissions, enters and confirms a PAN (and links CKYC when asked): at Aadhaar entry. */
    fun toAadhaarEntry(): LenderJourneyDriver = apply {
        val here = UpdateLocationUpdateRequest(12.97, 77.59)
        runBlocking { repository.createCustomerState(token, here); repository.updateCustomerLocation(token, here) }
        module()
        runBlocking { repository.updatePan(token, UpdatePANRequest("ABCPK1234Q")) }
        module()
        runBlocking { repository.confirmPAN(token, ConfirmPanRequest("ABCPK1234Q", "CONFIRMED")) }
        if (module() == "external-ckyc-linkage") {
            runBlocking { repository.generateOTP(token); repository.submitOTP(token, OtpVerifyRequest(server.codeFor(mobile, "ckyc"))) }
        }
    }

    /** Sends the Aadhaar number with the current captcha, as the Aadhaar screen does. */
    fun sendAadhaar() = runBlocking { repository.initiateAadhaar(token, FetchAadharRequest("234123412346", server.codeFor(mobile, "captcha"))) }

    /** The current module's data. */
    fun moduleData() = ((runBlocking { repository.getState(token) } as SuccessResult).data as CustomerStateResponse)
        .response?.data?.module?.data

    /** The module the customer waits at once processing is over. */
    fun module(): String? {
        while (true) {
            val data = ((runBlocking { repository.getState(token) } as SuccessResult).data as CustomerStateResponse).response?.data
            if (data?.state != "PROCESSING") return data?.module?.name
            Thread.sleep(data.module?.timeout ?: 500L)
        }
    }

    companion object {
        /**
         * One lender replacement for all the screen tests: the app keeps the base URL and keys it
         * read first for the rest of the run, so keys an earlier test gave it are dropped.
         */
        val server: LenderServer by lazy { LenderServer.start(0).also { useServerKeys() } }

        /** Runs the main looper (and its delayed posts) until the condition holds, as the app would wait. */
        fun waitUntil(seconds: Long = 20, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (!condition()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(20)
            }
        }

        /** The KYC steps screen opened at a step, as the app opens it (redirection and the step's data). */
        fun steps(redirection: String, data: String? = null): LoanStepsActivity = Robolectric.buildActivity(LoanStepsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoanStepsActivity::class.java).putExtra("redirection", redirection).putExtra("data", data)).setup().get()

        /** A web view's main-frame navigation to [url], as the WebView hands it to its client. */
        fun webRequest(url: Uri) = object : WebResourceRequest {
            override fun getUrl() = url
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        /** The host's network: connected and validated, as the screens require before they send. */
        fun validatedNetwork() {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val validated = ShadowNetworkCapabilities.newInstance()
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        }

        /** Runs the main looper until [check] gives a value (the app's call has answered and the screen shows it). */
        fun <T> until(check: () -> T?): T {
            var value: T? = null
            waitUntil { check().also { value = it } != null }
            return value!!
        }

        /** The replacement's keys, which a new process would read (CryptoUtils keeps the first app's in this JVM). */
        fun useServerKeys() {
            val rsa = KeyFactory.getInstance("RSA")
            CryptoUtils.publicKey = rsa.generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(System.getProperty("stub.lender.serverPublicKey"))))
            CryptoUtils.privateKey = rsa.generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(System.getProperty("stub.lender.appPrivateKey"))))
            CryptoUtils.initialized = true
        }
    }
}
