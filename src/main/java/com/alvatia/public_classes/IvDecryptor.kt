package com.alvatia.public_classes

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/** Reads back what AesCipher.encrypt wrote: AES-GCM under the SDK's keystore key with the stored IV. */
object IvDecryptor {
    fun decrypt(data: String, iv: ByteArray): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, AesEncryptor.generateKey(), GCMParameterSpec(128, iv))
        return String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
    }
}
