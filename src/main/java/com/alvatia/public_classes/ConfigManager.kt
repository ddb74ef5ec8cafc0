/*
 * Holds the SDK's process-wide Config and decides from it, and from stored preferences, which
 * features and recording modes are on. loadConfigFromLocal fills config from an AES-encrypted copy
 * in shared preferences; failing that, from an encrypted resource that it then re-encrypts and
 * stores; failing that, from ConfigFactory defaults. It then completes configDeferred so that
 * awaitConfig callers resume. fetchConfig replaces config with whatever the API call selects, and
 * readers such as settings and featureFlags fall back to defaults while config is null.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.network.ResponseStatus
import android.os.Build
import android.util.Base64

import com.valvalor.R
import com.alvatia.intelligence.analytics.event.SdkError

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking

object ConfigManager {

    /**
     * Null until loadConfigFromLocal or fetchConfig assigns it, and it stays null if
     * loadConfigFromLocal runs before IdentityManager.instance exists.
     */
    var config: Config? = null
    /**
     * With no config loaded, the behaviour settings fall back to BehaviouralConfig().
     */
    val settings: BehaviouralConfig
        get() = config?.behaviouralConfig ?: BehaviouralConfig()

    @Volatile
    var isConfigLoaded = false

    val flagFlow = MutableStateFlow(false)
    val scope = CoroutineScope(Dispatchers.Default)
    /**
     * A second complete on an already completed deferred has no effect, so repeated loads leave
     * waiting callers released.
     */
    val configDeferred = CompletableDeferred<Unit>()

    // Suspends until loadConfigFromLocal() has finished
    suspend fun awaitConfig() {
        configDeferred.await()
    }

    /**
     * A missing key and a true value both count as not disabled, so flags {"x": false} disable x
     * but not y.
     */
    fun isFeatureDisabled(feature: String): Boolean {
        return featureFlags.containsKey(feature) && featureFlags[feature] == false
    }

    /**
     * The checks short-circuit in this order, so the preference read inside isBehaviouralEnabled
     * happens first.
     */
    fun isAnyModeEnabled(): Boolean {
        return isBehaviouralEnabled() || settings.isTouchEnabled() || SensorRecorder.isRecording
    }

    fun isBehaviouralEnabled(): Boolean {
        val manager = IdentityManager.instance
        if (manager != null) {
            val context = manager.appContext.value
            // The stored preference can switch behavioural mode on when the config says off, but
            // it cannot switch it off when settings.enabled is true.
            return settings.enabled || context
                .getSharedPreferences(context.getString(R.string.shared_pref_key), 0)
                .getBoolean(context.getString(R.string.behavioural_enabled), false)
        }
        // SDK not yet initialized — fall back to the config value
        return settings.enabled
    }

    /**
     * With no config loaded, each read builds a fresh default Config and takes its flags, or an
     * empty map when those are null.
     */
    val featureFlags: Map<String, Boolean>
        get() = config?.featuresConfigEnabled ?: ConfigFactory.createConfig().featuresConfigEnabled ?: emptyMap()

    fun loadConfigFromLocal() {
        var flag = false
        val sdk = IdentityManager.instance
        if (sdk != null) {
            val context = sdk.appContext.value
            // Without a valid key pair, neither the stored copy nor the resource is read, and the
            // defaults are used.
            val hasKeyPair = KeyStoreSetup.keyPairValid
            if (hasKeyPair) {
                runBlocking {
                    // a config already held in memory makes the local copy unnecessary
                    flag = config != null
                }
            }
            // The early exit still completes configDeferred, so waiting callers resume without
            // storage being read again.
            if (flag) {
                configDeferred.complete(Unit)
                return
            }

            if (hasKeyPair) {
                try {
                    // The ciphertext and IV read here are the ones the resource path below saves,
                    // and the IV is needed to decrypt them with AesEncryptor.generateKey.
                    val encodedConfig = context
                        .getSharedPreferences(context.getString(R.string.shared_pref_key), 0)
                        .getString(context.getString(R.string.encrypted_config_key), "")
                    val iv = context
                        .getSharedPreferences(context.getString(R.string.shared_pref_key), 0)
                        .getString(context.getString(R.string.encrypted_config_iv_key), "")
                    // Backslashes are stripped and enclosing quotes trimmed, so a JSON object
                    // saved as an escaped, quoted string literal parses as an object.
                    val decodedConfig = AesEncryptor.decrypt(
                        encodedConfig.toString(),
                        iv.toString(),
                        AesEncryptor.generateKey()
                    )?.replace("\\", "")?.trim('"') ?: ""

                    config = sdk.gson.fromJson(decodedConfig, Config::class.java)
                } catch (e: Exception) {
                    // Any failure in reading, decrypting or parsing the stored copy falls back to
                    // the config kept as an encrypted resource.
                    try {
                        // Devices newer than Android O (API 26) use one resource and one set of
                        // key parts, and older devices use another; each set yields a ciphertext
                        // and a Base64 key.
                        val encodedKeySets = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                            Pair(
                                context.resources.getString(R.string.sha256Config),
                                KeyBuilder.getKeys(
                                    KeyParts.keyA,
                                    KeyParts.keyB,
                                    KeyParts.keyC,
                                    KeyParts.keyD,
                                    KeyParts.keyE
                                )
                            )
                        } else {
                            Pair(
                                context.resources.getString(R.string.config),
                                KeyBuilder.getKeys(
                                    KeyParts.keyF,
                                    KeyParts.keyG,
                                    KeyParts.keyH,
                                    KeyParts.keyI,
                                    KeyParts.keyJ
                                )
                            )
                        }
                        val encodedStringWithSalt = encodedKeySets.first
                        val key = encodedKeySets.second

                        val encodedStringMessedUp =
                            AesCipher.decrypt(encodedStringWithSalt, Base64.decode(key, Base64.NO_WRAP))
                        config = sdk.gson.fromJson(encodedStringMessedUp, Config::class.java)

                        // The plaintext is re-encrypted and saved with its new IV, so the next
                        // load takes the stored-copy path; commit writes synchronously.
                        val encrypt = AesEncryptor.encrypt(encodedStringMessedUp)
                        val encodedConfig = encrypt.first
                        val iv = encrypt.second
                        context.getSharedPreferences(context.getString(R.string.shared_pref_key), 0)
                            .edit().putString(context.getString(R.string.encrypted_config_key), encodedConfig)
                            .putString(context.getString(R.string.encrypted_config_iv_key), iv).commit()
                    } catch (e: Exception) {
                        // fall back to the default config
                        runBlocking {
                            config = ConfigFactory.createConfig()
                        }
                    }
                }
            } else {
                runBlocking {
                    config = ConfigFactory.createConfig()
                }
            }
        }

        // Also reached when IdentityManager.instance is null, in which case config keeps its
        // earlier value.
        configDeferred.complete(Unit)
    }

    /**
     * Overwrites config with the value that the status selects and returns that same value.
     */
    suspend fun fetchConfig(): Config? {
        val result = ApiClient.fetchConfig(0)
        // On ERROR, the response data is used, or the current config when that data is null. Any
        // status other than SUCCESS or ERROR uses the default config.
        val newConfig = when (result.status) {
            ResponseStatus.SUCCESS -> result.data as Config?
            ResponseStatus.ERROR -> {
                SdkError("Api", "configApiFailed : ${result.message}")
                result.data as Config? ?: config
            }

            else -> {
                SdkError("Api", "configApiFailed : ${result.message}")
                ConfigFactory.createConfig()
            }
        }
        config = newConfig
        return newConfig
    }

}
