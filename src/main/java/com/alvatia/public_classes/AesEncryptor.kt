package com.alvatia.public_classes

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts what the SDK keeps in shared preferences (the config) with an AES-GCM key held in the
 * AndroidKeyStore; the text and its IV are stored Base64. Also holds the default package lists.
 */
object AesEncryptor {
    private const val AES_ALIAS = "Sign3AESKey"

    @JvmField
    val KNOWN_APPS = arrayOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser",
        "com.noshufou.android.su", "com.thirdparty.superuser", "com.kingroot.kinguser"
    )

    @JvmField
    val TAMPERING_APPS = arrayOf(
        "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "de.robv.android.xposed.installer",
        "com.saurik.substrate", "com.amphoras.hidemyroot", "com.formyhm.hideroot"
    )

    /** Directories where su and other root binaries are found. */
    fun binaryPaths(): List<String> = arrayListOf(
        "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
        "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/",
        "/system/xbin/", "/cache/", "/data/", "/dev/"
    )

    /** Where an su binary would be: each of binaryPaths with "su". */
    @JvmStatic
    fun buildPathList(): ArrayList<String> = binaryPaths().mapTo(ArrayList()) { it + "su" }

    fun generateKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey(AES_ALIAS, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder(AES_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                // The cookie is encrypted under the fresh IV its writer makes (AesCipher.encrypt).
                .setRandomizedEncryptionRequired(false)
                .build()
        )
        return generator.generateKey()
    }

    fun encrypt(text: String): Pair<String, String> {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, generateKey())
        val encrypted = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        return Pair(Base64.encodeToString(encrypted, Base64.NO_WRAP), Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
    }

    fun decrypt(data: String, iv: String, key: SecretKey): String? {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)))
        return String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    /** The private key of the SDK's RSA pair ("Sign3RSAKey"), or null without one. */
    fun getPrivateKey(): PrivateKey? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        return keyStore.getKey("Sign3RSAKey", null) as? PrivateKey
    }

    /** The public key of the SDK's RSA pair ("Sign3RSAKey"), or null without one. */
    fun getPublicKey(): PublicKey? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        return keyStore.getCertificate("Sign3RSAKey")?.publicKey
    }
}
