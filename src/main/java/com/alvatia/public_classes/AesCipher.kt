package com.alvatia.public_classes

import android.util.Base64
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM for data with a given key or IV: the bundled config (Base64 of 12-byte IV and
 * ciphertext) and the server cookie (under the SDK's keystore key and a stored IV).
 */
object AesCipher {
    fun decrypt(data: String, key: ByteArray): String {
        val bytes = Base64.decode(data, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12), Charsets.UTF_8)
    }

    fun encrypt(text: String, iv: ByteArray): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, AesEncryptor.generateKey(), GCMParameterSpec(128, iv))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** A root probe of one path: FOUND when it exists, METHOD_UNAVAILABLE when it can't be read. */
    fun probePath(path: String): ProbeResult = try {
        if (File(path).exists()) ProbeResult.FOUND else ProbeResult.NOT_FOUND
    } catch (e: SecurityException) {
        ProbeResult.METHOD_UNAVAILABLE
    }
}
