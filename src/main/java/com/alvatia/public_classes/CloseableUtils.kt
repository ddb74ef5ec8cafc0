package com.alvatia.public_classes

import android.util.Base64
import java.security.SecureRandom
import com.alvatia.intelligence.analytics.event.SdkError
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The SDK server's body encryption: AES-256-GCM under a one-time key, sent as
 * Base64(12-byte IV + ciphertext).
 */
object CloseableUtils {
    private val random = SecureRandom()

    fun randomBytes(): ByteArray = ByteArray(32).also { random.nextBytes(it) }

    fun encrypt(data: ByteArray, key: ByteArray): String? {
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(data), Base64.NO_WRAP)
    }

    fun decrypt(data: String?, key: ByteArray): String? {
        val bytes = Base64.decode(data ?: return null, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12), Charsets.UTF_8)
    }
}

/**
 * Runs an encryption ("En") or decryption ("Dn") of a request; a failure is reported and gives
 * null.
 */
fun runCryptoOperation(operation: String, appContext: AppContext, block: () -> String?): String? =
    try {
        block()
    } catch (e: Exception) {
        mirrorException(SdkError("Crypto", "$operation: ${e.message}", appContext.context, appContext.requestId))
        null
    }

fun mirrorException(error: SdkError) {
    IdentityManager.instance?.logError(error)
}
