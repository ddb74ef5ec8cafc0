/*
 * Encrypts outgoing request bodies and decrypts incoming response bodies for each OkHttp call that
 * passes through it. EncryptionRules decide by method and path, while CryptoUtils supplies the
 * keys and does the cipher work. Both are read on each call, so encryption only starts once
 * CryptoUtils is initialized with both keys. The request is rewritten before chain.proceed and the
 * response after it. An error in either step is raised as IOException, so the call fails instead
 * of completing.
 */
package com.alvatia.public_classes

import com.valvalor.models.EncryptedReqResDto
import com.google.gson.Gson
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.json.JSONObject

/**
 * OkHttp Interceptor that:
 * 1. Encrypts outgoing request bodies
 * 2. Decrypts incoming response bodies (checks if encrypted)
 * 3. Fails the call when encryption or decryption fails
 */
class EncryptionInterceptor : Interceptor {

    /**
     * Shared by all calls to turn the encrypted DTO into the request JSON.
     */
    val gson = Gson()
    /**
     * Used for every encrypted request body and every decrypted response body, whatever the
     * original content type was.
     */
    val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val url = originalRequest.url.toString()
        val method = originalRequest.method

        // Listed methods are never encrypted; otherwise excluded paths are skipped
        val shouldEncrypt = if (EncryptionRules.unencryptedMethods.contains(method.uppercase(Locale.ROOT))) {
            // Matching is on the uppercased method, so a lowercase method name still hits the
            // list.
            false
        } else {
            val requestPath = EncryptionRules.pathOf(url)
            // A path is excluded either by exact membership in excludedPaths or by matching any
            // pattern in excludedPathPatterns.
            !EncryptionRules.excludedPaths.contains(requestPath) &&
                    !EncryptionRules.matchesAny(requestPath, EncryptionRules.excludedPathPatterns)
        }

        // Encrypt request body if applicable
        val encryptedRequest = if (shouldEncrypt && CryptoUtils.initialized && CryptoUtils.publicKey != null && CryptoUtils.privateKey != null) {
            // Any exception from reading the body, encrypting, casting or building the JSON ends
            // in the catch below, which turns it into IOException so chain.proceed is never
            // reached.
            try {
                val requestBody = originalRequest.body
                if (requestBody != null) {
                    // Read original body
                    val buffer = okio.Buffer()
                    // Writing into an in-memory Buffer reads the whole body, and readUtf8 decodes
                    // it as UTF-8 whatever the body's charset is.
                    requestBody.writeTo(buffer)
                    val originalBody = buffer.readUtf8()

                    // An empty or whitespace-only body is sent unchanged, without an encrypted
                    // wrapper.
                    if (!originalBody.isBlank()) {
                        val encrypted = CryptoUtils.encryptPayload(originalBody)

                        // The Triple is passed in the order first, third, second to match the DTO
                        // constructor; each cast to String throws if that component is not a
                        // String.
                        val encryptedDto = EncryptedReqResDto(
                            encrypted.first as String,
                            encrypted.third as String,
                            encrypted.second as String
                        )
                        val encryptedJson = gson.toJson(encryptedDto)

                        val newBody = encryptedJson.toRequestBody(jsonMediaType)
                        // The original method is kept and only the body is replaced; newBuilder
                        // copies the other request fields.
                        originalRequest.newBuilder()
                            .method(originalRequest.method, newBody)
                            .build()
                    } else {
                        originalRequest
                    }
                } else {
                    // A request with no body is forwarded unchanged even when encryption applies.
                    originalRequest
                }
            } catch (e: Exception) {
                // Encryption failed - do not send the request
                throw IOException("Request encryption failed", e)
            }
        } else {
            // Log why encryption wasn't applied (for debugging)
            if (shouldEncrypt && (!CryptoUtils.initialized || CryptoUtils.publicKey == null || CryptoUtils.privateKey == null)) {
                // Only logged when the rules asked for encryption but CryptoUtils was not ready;
                // the request then goes out unencrypted.
                android.util.Log.w(
                    "EncryptionInterceptor",
                    "Encryption skipped for $method $url - Crypto not ready (placeholder keys)"
                )
            }
            originalRequest
        }

        // Proceed with the request
        val response = chain.proceed(encryptedRequest)

        // Decrypt response if it's encrypted (unless its path is excluded)
        val path = EncryptionRules.pathOf(url)

        // The response check repeats the path rules but not the method rule, so a response to a
        // listed method on a non-excluded path is still examined; CryptoUtils state is read again
        // after the call.
        if (!EncryptionRules.excludedPaths.contains(path) &&
            !EncryptionRules.matchesAny(path, EncryptionRules.excludedPathPatterns) &&
            CryptoUtils.initialized && CryptoUtils.publicKey != null && CryptoUtils.privateKey != null
        ) {
            val responseBody = response.body
            if (responseBody != null) {
                // string() reads and closes the body, so each branch below must attach a fresh
                // body built from responseString.
                val responseString = responseBody.string()
                if (responseString != null) {
                    // JSONException is caught before the general Exception, so a body that is not
                    // a JSON object passes through, while any decryption error fails the call.
                    return try {
                        // Check if response is encrypted format
                        val jsonResponse = JSONObject(responseString)
                        // optString returns an empty string for a missing key, so an absent field
                        // counts as blank.
                        val encryptedData = jsonResponse.optString("encryptedData")
                        val encryptedIv = jsonResponse.optString("encryptedIv")
                        val encryptedKey = jsonResponse.optString("encryptedKey")

                        // All three fields must be non-blank: for example
                        // {"encryptedData":"a","encryptedIv":"b"} has no encryptedKey and is
                        // passed through as plain JSON.
                        val isEncrypted = !encryptedData.isBlank() &&
                                !encryptedIv.isBlank() &&
                                !encryptedKey.isBlank()

                        if (isEncrypted) {
                            // Decrypt the response
                            val decryptedPayload = CryptoUtils.decryptPayload(
                                encryptedAESKey = encryptedKey,
                                encryptedIv = encryptedIv,
                                encryptedPayload = encryptedData
                            )

                            // Create new response with decrypted body
                            val newResponseBody =
                                decryptedPayload.toResponseBody(jsonMediaType)
                            // Only the body changes; status and headers are carried over from the
                            // encrypted response.
                            response.newBuilder()
                                .body(newResponseBody)
                                .build()
                        } else {
                            // Not an encrypted response, pass through
                            // Re-create the response with the string body
                            response.newBuilder()
                                .body(
                                    responseString.toResponseBody(responseBody.contentType())
                                )
                                .build()
                        }
                    } catch (e: JSONException) {
                        // Body is not a JSON object - pass the original body through
                        response.newBuilder()
                            .body(
                                responseString.toResponseBody(responseBody.contentType())
                            )
                            .build()
                    } catch (e: Exception) {
                        // Decryption failed - fail the call
                        throw IOException("Response decryption failed", e)
                    }
                }
            }
        }

        // Reached when the path is excluded, crypto is not ready or there is no body; the response
        // is returned untouched.
        return response
    }
}
