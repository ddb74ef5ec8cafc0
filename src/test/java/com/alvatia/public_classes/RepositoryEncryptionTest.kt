package com.alvatia.public_classes

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.UpdateLocationUpdateRequest
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RepositoryEncryptionTest {

    @Test
    fun stateCallTravelsEncryptedBothWaysAndComesBackParsed() {
        val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }
        val server = rsa.generateKeyPair()
        val app = rsa.generateKeyPair()
        val b64 = Base64.getEncoder()
        System.setProperty("stub.lender.serverPublicKey", b64.encodeToString(server.public.encoded))
        System.setProperty("stub.lender.appPrivateKey", b64.encodeToString(app.private.encoded))
        CryptoUtils.initialized = false
        var seen = ""
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val sent = JSONObject(ex.requestBody.readBytes().decodeToString())
            val key = SecretKeySpec(CryptoUtils.unwrapAesKey(sent.getString("encryptedKey"), server.private), "AES")
            seen = ex.requestURI.path + " " + ex.requestHeaders.getFirst("xcc-auth") + " " +
                CryptoUtils.decryptAesGcm(sent.getString("encryptedData"), sent.getString("encryptedIv"), key)
            val state = """{"response":{"data":{"state":"WAITING_FOR_INPUT","module":{"name":"fetch-pan","timeout":5000,"data":{"pan":"ABCDE1234F"}}}}}"""
            val aes = CryptoUtils.generateAesKey()
            val (data, iv) = CryptoUtils.encryptAesGcm(state, aes)
            val body = Gson().toJson(mapOf("encryptedData" to data, "encryptedIv" to iv,
                "encryptedKey" to CryptoUtils.wrapAesKey(aes.encoded, app.public))).toByteArray()
            ex.responseHeaders.add("xcc-auth", "token-2")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        System.setProperty("valvalor.lender.url", "http://127.0.0.1:${http.address.port}/")
        try {
            val repository = AppComponent(RuntimeEnvironment.getApplication()).repository.get()
            val result = runBlocking { repository.updateCustomerLocation("token-1", UpdateLocationUpdateRequest(12.5, 77.25)) }

            assertEquals("/log-app-consent/initial-app-permission token-1 {\"latitude\":12.5,\"longitude\":77.25}", seen)
            val module = ((result as SuccessResult).data as CustomerStateResponse).response?.data?.module
            assertEquals("token-2", result.headers?.get("xcc-auth"))
            assertEquals("fetch-pan", module?.name)
            assertEquals("ABCDE1234F", module?.data?.pan)
            assertEquals(5000L, module?.timeout)
        } finally {
            http.stop(0)
            System.clearProperty("valvalor.lender.url")
        }
    }

    @Test
    fun unauthorizedAnswerEndsTheSessionAndRestartsAtTheLauncher() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val body = """{"message":"Session expired"}""".toByteArray()
            ex.sendResponseHeaders(401, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        System.setProperty("valvalor.lender.url", "http://127.0.0.1:${http.address.port}/")
        try {
            val app = RuntimeEnvironment.getApplication()
            PreferenceStore(app, 6).put("xcc-auth", "token-1")
            val repository = AppComponent(app).repository.get()
            val result = runBlocking { repository.getState("token-1") } as ApiError
            ShadowLooper.idleMainLooper()

            assertEquals(ApiError("Session expired", """{"message":"Session expired"}""", 401), result)
            assertNull(PreferenceStore(app, 6).getString("xcc-auth"))
            assertEquals("com.valvalor.ui.SplashActivity", shadowOf(app).nextStartedActivity.component?.className)
        } finally {
            http.stop(0)
            System.clearProperty("valvalor.lender.url")
        }
    }
}
