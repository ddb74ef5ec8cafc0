package com.alvatia.public_classes

import com.sun.net.httpserver.HttpServer
import com.valvalor.models.SubmitOTPRequest
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoryHeadersTest {

    @Test
    fun loginHeadersAreFoundWhateverCaseTheServerSendsThemIn() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            // The JDK server sends these as Xcc-auth and Customerid.
            ex.responseHeaders.add("xcc-auth", "token-1")
            ex.responseHeaders.add("customerid", "CUST1")
            val body = """{"responseCode":0,"responseMessage":"OTP verified"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        System.setProperty("valvalor.lender.url", "http://127.0.0.1:${http.address.port}/")
        try {
            val repository = AppComponent(RuntimeEnvironment.getApplication()).repository.get()
            val result = runBlocking { repository.submitOtp(SubmitOTPRequest("9876543210", "+91", "1234")) }

            val headers = (result as SuccessResult).headers!!
            assertEquals("token-1", headers["xcc-auth"])
            assertEquals("CUST1", headers["customerid"])
        } finally {
            http.stop(0)
            System.clearProperty("valvalor.lender.url")
        }
    }
}
