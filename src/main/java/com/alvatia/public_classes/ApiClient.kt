/*
 * Wraps the service built from RetryAction.retrofit for the SDK's network calls: fetching remote
 * configuration and sending integrity tokens, logs, score requests, behavioural data and ingestion
 * data. Outgoing calls serialize the request with the IdentityManager's Gson instance and encrypt
 * it through runCryptoOperation. The key is random per call, except for integrity tokens, where
 * the caller supplies it, and it is sent Base64-encoded beside the payload. Responses that are
 * read are decrypted with the Base64-decoded TENANT-ID header as key. HTTP or permission failures
 * return an error ApiResult at once, while a thrown exception leads to a recursive retry with
 * attempt + 1. fetchConfig and fetchScore also write to the app's SharedPreferences, and
 * fetchScore can call fetchConfig when the server flags a new config version.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.network.ApiResult
import com.alvatia.intelligence.network.ResponseStatus
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Base64
import androidx.core.content.edit
import com.valvalor.R
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.IntelligenceResponse
import java.security.SecureRandom

/**
 * As a Kotlin object it keeps no per-call state apart from the lazily built service; other state
 * comes from IdentityManager.instance and SharedPreferences.
 */
object ApiClient {

    /**
     * Built on first use from RetryAction.retrofit; Kotlin's default lazy mode is synchronized, so
     * concurrent first calls share one service instance.
     */
    private val apiService = lazy {
        RetryAction.retrofit.create(ApiService2::class.java)
    }

    /**
     * Checks whether the app holds the internet permission.
     *
     * This function verifies if the app has the necessary permission to access the internet.
     *
     * @return `true` if internet permission is granted, `false` otherwise.
     */
    fun hasInternetPermission(): Boolean {
        // A missing IdentityManager instance or a null context is reported as false, so callers
        // treat it the same as a missing permission.
        val intelligence = IdentityManager.instance ?: return false
        val context = intelligence.contextHolder.value ?: return false
        // The permission is checked for this process's own pid and uid and compared with
        // PERMISSION_GRANTED.
        return context.checkPermission(android.Manifest.permission.INTERNET, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Gets the `ApiService2` instance.
     *
     * @return The `ApiService2` instance for making API calls.
     */
    fun getApiService(): ApiService2 {
        return apiService.value
    }

    /**
     * Determines the appropriate API version based on the SDK version and the endpoint name.
     *
     * @param endpoint The name of the endpoint being called.
     * @return The API version string ("v4", "v1" or "v3").
     */
    fun getApiVersion(endpoint: String): String {
        // Branch order matters: any device above API 26 gets "v4" whatever the endpoint, and
        // endpoint names are consulted only on API 26 and below. Example:
        // getApiVersion("getConfig") gives "v4" on API 30 and "v1" on API 26, while
        // getApiVersion("") gives "v3" on API 26.
        return when {
            Build.VERSION.SDK_INT > 26 -> "v4"
            // contains() matches substrings, so any endpoint string that includes one of these
            // names also selects "v1".
            endpoint.contains("getConfig") ||
                    endpoint.contains("pushEvent") ||
                    endpoint.contains("sendAppIntegrityToken") -> "v1"

            else -> "v3"
        }
    }

    /**
     * Fetches the configuration from the server.
     *
     * @param attempt The current attempt count for retries.
     * @return An `ApiResult` containing the `SdkConfig` or an error.
     */
    suspend fun fetchConfig(attempt: Int): ApiResult<Config> {
        // Because runCatching is inline, each return inside the block leaves fetchConfig directly
        // with that result. Only an exception thrown inside the block reaches the retry code after
        // exceptionOrNull().
        val throwable = runCatching {
            // This path returns null data and does not retry, unlike the later failures, which
            // carry a default config from ConfigFactory.
            val intelligence = IdentityManager.instance ?: return ApiResult(
                status = ResponseStatus.ERROR,
                data = null,
                message = "Sign3IntelligenceInternal is null"
            )

            // Checked before any request is made, so a missing permission returns the default
            // config with no network work and no retry.
            if (!hasInternetPermission()) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = ConfigFactory.createConfig(),
                    message = "Please check your internet connection"
                )
            }

            val response = getApiService().getConfig(version = getApiVersion("getConfig"))
            // Non-2xx statuses and empty bodies return the default config with the status code in
            // the message. They do not throw, so they are not retried.
            if (!response.isSuccessful || response.body() == null) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = ConfigFactory.createConfig(),
                    message = "Get Config Failed: ${response.code()}"
                )
            }

            // The TENANT-ID response header, Base64-decoded, is the key handed to
            // CloseableUtils.decrypt for the body.
            val tenantId = Base64.decode(response.headers()["TENANT-ID"], Base64.NO_WRAP)
            val encryptedData = response.body()

            // A null decryption result makes !! throw a NullPointerException, which runCatching
            // catches, so it is retried like any other exception.
            val config = CloseableUtils.decrypt(encryptedData, tenantId)!!
            // The decrypted config is cached only when KeyStoreSetup.keyPairValid is true;
            // otherwise it is just parsed and returned.
            if (KeyStoreSetup.keyPairValid) {
                // The config is re-encrypted with AesEncryptor, and the IV is stored under its own
                // key next to the ciphertext.
                val (encryptedConfig, ivConfig) = AesEncryptor.encrypt(config)
                val sharedPrefs = intelligence.contextHolder.value.getSharedPreferences(
                    intelligence.contextHolder.value.getString(R.string.shared_pref_key),
                    Context.MODE_PRIVATE
                )

                // commit = true writes synchronously, so the config, its IV and the fetch
                // timestamp are saved together in one edit before startMandatoryCalls is invoked.
                sharedPrefs.edit(commit = true) {
                    putString(intelligence.contextHolder.value.getString(R.string.encrypted_config_key), encryptedConfig)
                        .putString(intelligence.contextHolder.value.getString(R.string.encrypted_config_iv_key), ivConfig)
                        .putLong(intelligence.contextHolder.value.getString(R.string.config_last_fetch_time_key), System.currentTimeMillis())
                }

                // Reached only after a cached config was written; when caching is skipped, no
                // UPDATE_CONFIG trigger is sent.
                intelligence.startMandatoryCalls(PushTrigger.UPDATE_CONFIG)
            }

            // Parsing happens after the cache write, so if Gson throws here, the config is already
            // stored and the trigger already sent before the retry runs.
            val jsonObject = intelligence.gson.fromJson(config, Config::class.java)
            return ApiResult(
                status = ResponseStatus.SUCCESS,
                data = jsonObject,
                message = null
            )
        }.exceptionOrNull() ?: return ApiResult(
            status = ResponseStatus.ERROR,
            data = null,
            message = "Unknown Error Occured"
        )

        // Retries are recursive. Starting from attempt 0, calls with attempt 0, 1 and 2 each
        // retry, so a config fetch that keeps throwing is tried four times. The fourth failure
        // reports an SdkError through mirrorException and returns the default config.
        if (attempt >= 3) {
            mirrorException(
                SdkError(
                    module = "Api",
                    errorMessage = "configApiFailed : ${throwable.message}"
                )
            )
            // Calling toString() on a null message yields the text "null", so an exception without
            // a message still produces a non-null string.
            return ApiResult(
                status = ResponseStatus.ERROR,
                data = ConfigFactory.createConfig(),
                message = throwable.message.toString()
            )
        }
        return fetchConfig(attempt + 1)
    }

    /**
     * Sends an app integrity token to the server for verification.
     *
     * @param appContext The application context.
     * @param token The app integrity token.
     * @param key The encryption key.
     * @param attempt The current attempt count for retries.
     * @return An `ApiResult` containing the `AppIntegrityResult` or an error.
     */
    suspend fun sendAppIntegrityToken(
        appContext: AppContext,
        token: AppIntegrityRequest,
        key: ByteArray,
        attempt: Int
    ): ApiResult<AppIntegrityResult> {
        // Same runCatching pattern as fetchConfig: returns inside the block leave the function,
        // and only exceptions reach the single retry below.
        val exception = runCatching {
            val intelligence = IdentityManager.instance ?: return ApiResult(
                status = ResponseStatus.ERROR,
                data = null,
                message = "Sign3IntelligenceInternal is null"
            )

            // The request is Gson-serialized, turned into bytes with Kotlin's default UTF-8
            // charset, and encrypted with the caller's key.
            val json = intelligence.gson.toJson(token)
            val dataBytes = json.toByteArray()
            val encryptedData = runCryptoOperation("En", appContext) {
                CloseableUtils.encrypt(dataBytes, key)
            }

            // The key travels Base64-encoded with NO_WRAP, so without line breaks, next to the
            // ciphertext. encryptedData!! throws if runCryptoOperation gave null, which leads to
            // the retry.
            val response = getApiService().sendAppIntegrityToken(
                version = getApiVersion("sendAppIntegrityToken"),
                key = Base64.encodeToString(key, Base64.NO_WRAP),
                token = encryptedData!!
            )

            // Evaluated once the response is back; when it fails, the response is discarded and
            // the connection error is returned.
            if (!hasInternetPermission()) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "Please check your internet connection"
                )
            }
            // HTTP failures and empty bodies return at once with the status code and are not
            // retried.
            if (!response.isSuccessful || response.body() == null) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "App Integrity check failed: ${response.code()}"
                )
            }

            val encryptedBody = response.body()
            // As in fetchConfig, the Base64-decoded TENANT-ID header is the decryption key for the
            // body. A null result from runCryptoOperation throws at !! and is retried.
            val tenantId: ByteArray = Base64.decode(response.headers()["TENANT-ID"], Base64.NO_WRAP)
            val decryptedData = runCryptoOperation("Dn", appContext) {
                CloseableUtils.decrypt(encryptedBody, tenantId)
            }!!

            // Strip surrounding quotes and unescape inner quotes
            val r = decryptedData.replace(Regex("^\"+|\"+$"), "")
            // Example: if decryption yields {\"ok\":true} wrapped in quote characters, the regex
            // drops any run of quotes at either end. This replace then turns each backslash-quote
            // into a bare quote, leaving {"ok":true} for Gson.
            val decryptedToken = r.replace("\\\"", "\"")
            val res = intelligence.gson.fromJson(decryptedToken, AppIntegrityResult::class.java)
            return ApiResult(
                status = ResponseStatus.SUCCESS,
                data = res,
                message = null
            )
        }.exceptionOrNull() ?: return ApiResult(
            status = ResponseStatus.ERROR,
            data = null,
            message = "Unknown Error Occured"
        )

        // Only one retry: a throw with attempt 0 calls itself with attempt 1, and a second throw
        // returns the exception message as an error.
        if (attempt >= 1) {
            return ApiResult(
                status = ResponseStatus.ERROR,
                data = null,
                message = exception.message.toString()
            )
        }
        return sendAppIntegrityToken(appContext, token, key, attempt + 1)
    }

    /**
     * Sends an app log to the server.
     *
     * @param appContext The application context.
     * @param token The app log request.
     * @param intelligence The `Sign3Intelligence` instance.
     * @param attempt The current attempt count for retries.
     * @return An `ApiResult` indicating the success or failure of the operation.
     */
    suspend fun sendAppLog(
        appContext: AppContext,
        token: AppLogRequest,
        intelligence: IdentityManager?,
        attempt: Int
    ): ApiResult<Unit> {
        // intelligence is passed in and may be null; the null case returns an error at once
        // without a retry.
        val exception = runCatching {
            if (intelligence == null) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "Sign3IntelligenceInternal is null"
                )
            }
            // A fresh random key from CloseableUtils.randomBytes() is drawn on every call, retries
            // included, and sent Base64-encoded with the request.
            val key = CloseableUtils.randomBytes()
            val json = intelligence.gson.toJson(token)
            val dataBytes = json.toByteArray()
            val encryptedData = runCryptoOperation("En", appContext) {
                CloseableUtils.encrypt(dataBytes, key)
            }

            // The version comes from getApiVersion("sendAppIntegrityToken"), so it is "v4" above
            // API 26 and "v1" at or below.
            val response = getApiService().sendAppLog(
                version = getApiVersion("sendAppIntegrityToken"),
                key = Base64.encodeToString(key, Base64.NO_WRAP),
                token = encryptedData!!
            )
            if (!hasInternetPermission()) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "Please check your internet connection"
                )
            }
            // Success needs only a 2xx status and a non-null body; the body itself is not
            // decrypted or read.
            if (!response.isSuccessful || response.body() == null) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "App Log failed: ${response.code()}"
                )
            }
            // A successful upload returns a success result here
            return ApiResult(
                status = ResponseStatus.SUCCESS,
                data = Unit,
                message = null
            )
        }.exceptionOrNull() ?: return ApiResult(
            status = ResponseStatus.ERROR,
            data = null,
            message = "Unknown Error Occured"
        )

        // Same single-retry rule as sendAppIntegrityToken: attempt 0 retries once, and attempt 1
        // returns the exception message.
        if (attempt >= 1) {
            return ApiResult(
                status = ResponseStatus.ERROR,
                data = null,
                message = exception.message.toString()
            )
        }
        return sendAppLog(appContext, token, intelligence, attempt + 1)
    }

    /**
     * Fetches the intelligence score from the server.
     *
     * @param appContext The application context.
     * @param token The signal request.
     * @param buildId The build ID.
     * @param attempt The current attempt count for retries.
     * @param intelligence The `Sign3Intelligence` instance.
     * @return An `ApiResult` containing the `IntelligenceResponse` or an error.
     */
    suspend fun fetchScore(
        appContext: AppContext,
        token: SignalRequest,
        buildId: String,
        attempt: Int,
        intelligence: IdentityManager
    ): ApiResult<IntelligenceResponse> {
        val exception = runCatching {
            // Client params built from buildId and the IdentityManager are set on the request
            // before serialization. They are therefore inside the encrypted payload and are
            // rebuilt on a retry.
            token.setClientParams(
                buildClientParams(buildId, intelligence)
            )

            val cookieAttached = token.deviceParams.cookieStore.cookie?.value ?: "null object"
            // A per-call random key is used, as in sendAppLog.
            val key = CloseableUtils.randomBytes()
            val json = intelligence.gson.toJson(token)
            val dataBytes = json.toByteArray()
            val encryptedData = runCryptoOperation("En", appContext) {
                CloseableUtils.encrypt(dataBytes, key)
            }

            // getApiVersion("") matches no endpoint name, so it yields "v4" above API 26 and "v3"
            // otherwise. buildId is also passed as cloudId.
            val response = getApiService().fetchScore(
                version = getApiVersion(""),
                key = Base64.encodeToString(key, Base64.NO_WRAP),
                token = encryptedData!!,
                cloudId = buildId
            )
            // The status code is read before the permission check and is used in the failure
            // message below.
            val statusCode: Int = response.code()
            if (!hasInternetPermission()) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "Please check your internet connection"
                )
            }
            if (!response.isSuccessful || response.body() == null) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "Intelligence failed: $statusCode"
                )
            }

            val encryptedBody = response.body()

            val tenantId: ByteArray = Base64.decode(response.headers()["TENANT-ID"], Base64.NO_WRAP)
            val r = runCryptoOperation("Dn", appContext) {
                CloseableUtils.decrypt(encryptedBody, tenantId)
            }!!

            // The decrypted JSON is parsed twice: here into IntelligenceResponseInternal for the
            // storage flags, and below into IntelligenceResponse for the caller.
            val decryptedResponse = intelligence.gson.fromJson(r, IntelligenceResponseInternal::class.java)
            val context = intelligence.contextHolder.value

            val random = SecureRandom()
            // A new 16-byte IV is drawn from SecureRandom for each response and used to encrypt
            // the cookie; it is stored only when the cookie is rewritten.
            val iv = ByteArray(16).also { random.nextBytes(it) }
            val sharedPrefs = context.getSharedPreferences(context.getString(R.string.shared_pref_key), Context.MODE_PRIVATE)

            val editor = sharedPrefs.edit()

            val cookieData = decryptedResponse.cookie
            // Compared with == true, so a null updateCookie leaves the stored cookie untouched.
            // When updateCookie is true but the cookie is null, the cookie entry and its IV entry
            // are both set to empty strings rather than removed.
            if (decryptedResponse.updateCookie == true) {
                editor.putString(
                    context.getString(R.string.internal_data),
                    cookieData.let { if (it != null) AesCipher.encrypt(it, iv) else "" }
                )?.putString(
                    context.getString(R.string.internal_data_iv),
                    cookieData.let { if (it != null) Base64.encodeToString(iv, Base64.NO_WRAP) else "" }
                )
            }

            // behaviouralEnabled is stored as true only when the server sends true; null or false
            // store false. apply() saves this together with any cookie changes from the same
            // editor, asynchronously.
            editor.putBoolean(
                context.getString(R.string.behavioural_enabled),
                decryptedResponse.behaviouralEnabled == true
            ).apply()

            // A config refetch runs only when updateConfig is true and stableVersion differs from
            // the cached config version, with 0 used when no config is loaded. Example:
            // stableVersion 5 with ConfigManager.config null compares 5 with 0 and refetches,
            // while stableVersion 5 against a loaded version 5 does not.
            if (decryptedResponse.updateConfig == true &&
                decryptedResponse.stableVersion != (ConfigManager.config?.version ?: 0)
            ) {
                // fetchConfig is a suspend call awaited here, so the score result is returned only
                // after the config fetch, including its own retries, has finished.
                fetchConfig(0)
            }

            // Gson makes the response without running its constructor, so copy() seals it.
            val preferences = intelligence.gson.fromJson(r, IntelligenceResponse::class.java).copy()
            return ApiResult(
                status = ResponseStatus.SUCCESS,
                data = preferences,
                message = null
            )
        }.exceptionOrNull() ?: return ApiResult(
            status = ResponseStatus.ERROR,
            data = null,
            message = "Unknown Error Occured"
        )

        // Single retry as in the other senders. A retry re-sends the whole request with freshly
        // built client params and a new key.
        if (attempt >= 1) {
            return ApiResult(
                status = ResponseStatus.ERROR,
                data = null,
                message = exception.message.toString()
            )
        }
        return fetchScore(appContext, token, buildId, attempt + 1, intelligence)
    }

    /**
     * Sends behavioural data to the server.
     *
     * @param appContext The application context.
     * @param token The Android behavioural request.
     * @param buildId The build ID.
     * @param attempt The current attempt count for retries.
     * @param intelligence The `Sign3Intelligence` instance.
     * @return An `ApiResult` indicating the success or failure of the operation.
     */
    suspend fun sendBehavioural(
        appContext: AppContext,
        token: AndroidBehaviouralRequest,
        buildId: String,
        attempt: Int,
        intelligence: IdentityManager
    ): ApiResult<Int> {
        val exception = runCatching {
            // Client params are assigned directly to the clientParams property and rebuilt on each
            // attempt, as in fetchScore.
            token.clientParams = (
                buildClientParams(buildId, intelligence)
            )

            val key = CloseableUtils.randomBytes()
            val json = intelligence.gson.toJson(token)
            val dataBytes = json.toByteArray()
            val encryptedData = runCryptoOperation("En", appContext) {
                CloseableUtils.encrypt(dataBytes, key)
            }

            val response = getApiService().sendBehavioural(
                version = getApiVersion(""),
                key = Base64.encodeToString(key, Base64.NO_WRAP),
                token = encryptedData!!,
                cloudId = buildId
            )
            // statusCode is captured here for the failure message.
            val statusCode: Int = response.code()
            if (!hasInternetPermission()) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "Please check your internet connection"
                )
            }
            if (!response.isSuccessful || response.body() == null) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "TAG_Behavioural failed: $statusCode"
                )
            }

            val encryptedBody = response.body()
            val tenantId: ByteArray = Base64.decode(response.headers()["TENANT-ID"], Base64.NO_WRAP)
            // The body is still decrypted with the TENANT-ID key before success is reported. If
            // decryption throws out of runCryptoOperation, the call goes to the retry path.
            val r = runCryptoOperation("Dn", appContext) {
                CloseableUtils.decrypt(encryptedBody, tenantId)
            }

            // Success carries the constant 200 as data, not response.code().
            return ApiResult(
                status = ResponseStatus.SUCCESS, data = 200, message = null
            )
        }.exceptionOrNull() ?: return ApiResult(
            status = ResponseStatus.ERROR,
            data = null,
            message = "Unknown Error Occured"
        )

        if (attempt >= 1) {
            return ApiResult(
                status = ResponseStatus.ERROR,
                data = null,
                message = exception.message.toString()
            )
        }
        return sendBehavioural(appContext, token, buildId, attempt + 1, intelligence)
    }

    /**
     * Sends ingestion data to the server.
     *
     * @param appContext The application context.
     * @param token The signal request.
     * @param buildId The build ID.
     * @param attempt The current attempt count for retries.
     * @param intelligence The `Sign3Intelligence` instance.
     * @return An `ApiResult` containing the `IntelligenceResponse` or an error.
     */
    suspend fun sendIngestion(
        appContext: AppContext,
        token: SignalRequest,
        buildId: String,
        attempt: Int,
        intelligence: IdentityManager
    ): ApiResult<IntelligenceResponse> {
        val exception = runCatching {
            // The request side matches fetchScore: client params are set, a random key encrypts
            // the Gson payload, the version comes from getApiVersion(""), and buildId is also sent
            // as cloudId.
            token.setClientParams(
                buildClientParams(buildId, intelligence)
            )

            val cookieAttached = token.deviceParams.cookieStore.cookie?.value ?: "null object"
            val key = CloseableUtils.randomBytes()
            val json = intelligence.gson.toJson(token)
            val dataBytes = json.toByteArray()
            val encryptedData = runCryptoOperation("En", appContext) {
                CloseableUtils.encrypt(dataBytes, key)
            }

            val response = getApiService().sendIngestion(
                version = getApiVersion(""),
                key = Base64.encodeToString(key, Base64.NO_WRAP),
                token = encryptedData!!,
                cloudId = buildId
            )
            val statusCode = response.code()
            // Unlike the other senders, this permission failure message also includes the HTTP
            // status code read above.
            if (!hasInternetPermission()) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "Please check your internet connection $statusCode"
                )
            }
            if (!response.isSuccessful || response.body() == null) {
                return ApiResult(
                    status = ResponseStatus.ERROR,
                    data = null,
                    message = "Intelligence failed: $statusCode"
                )
            }

            val encryptedBody = response.body()
            val tenantId: ByteArray = Base64.decode(response.headers()["TENANT-ID"], Base64.NO_WRAP)
            val credentials = runCryptoOperation("Dn", appContext) {
                CloseableUtils.decrypt(encryptedBody, tenantId)
            }

            // Only deviceId is taken from the decrypted IngestionResponse.
            val decryptedResponse = intelligence.gson.fromJson(credentials, IngestionResponse::class.java)
            val signals = token.deviceParams.deviceSignals
            // The result is assembled locally. It holds the two session ids (the
            // IdentityManager's, then the request's), the server's deviceId, and the device
            // signals the client itself sent, with gpsLocation converted by toGpsLocationData;
            // most other slots are null. Arguments are positional, so any change to
            // IntelligenceResponse's constructor order must be mirrored here.
            val preferences = IntelligenceResponse(
                intelligence.sessionId,
                token.sessionId,
                null,
                null,
                decryptedResponse.deviceId,
                signals.isVpnActive,
                signals.isProxy,
                signals.isEmulator,
                signals.isRemoteControlProvider,
                null,
                signals.isScreenShared,
                signals.isAppCloned,
                signals.isMockLocation,
                signals.isRooted,
                null,
                null,
                signals.isHooked,
                null,
                signals.isAppTampered,
                null,
                toGpsLocationData(signals.gpsLocation),
                null,
                null,
                -1L,
                null,
                null,
                null,
                null,
                null,
                null,
                signals.isDeveloperMode,
                null,
                null,
                null,
                null,
                null
            )
            return ApiResult(
                status = ResponseStatus.SUCCESS,
                data = preferences,
                message = null
            )
        }.exceptionOrNull() ?: return ApiResult(
            status = ResponseStatus.ERROR,
            data = null,
            message = "Unknown Error Occured"
        )

        // Exceptions get one retry, after which the exception message is returned as the error.
        if (attempt >= 1) {
            return ApiResult(
                status = ResponseStatus.ERROR,
                data = null,
                message = exception.message.toString()
            )
        }
        return sendIngestion(appContext, token, buildId, attempt + 1, intelligence)
    }
}
