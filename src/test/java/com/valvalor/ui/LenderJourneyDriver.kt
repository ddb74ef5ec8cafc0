package com.valvalor.ui

import android.os.Looper
import com.alvatia.public_classes.AppComponent
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SuccessResult
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.MobileNumberRequest
import com.valvalor.models.SubmitOTPRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.lender.LenderServer
import java.time.Duration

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

    /** The module the customer waits at once processing is over. */
    fun module(): String? {
        while (true) {
            val data = ((runBlocking { repository.getState(token) } as SuccessResult).data as CustomerStateResponse).response?.data
            if (data?.state != "PROCESSING") return data?.module?.name
            Thread.sleep(data.module?.timeout ?: 500L)
        }
    }

    companion object {
        /** Runs the main looper (and its delayed posts) until the condition holds, as the app would wait. */
        fun waitUntil(seconds: Long = 20, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (!condition()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(20)
            }
        }
    }
}
