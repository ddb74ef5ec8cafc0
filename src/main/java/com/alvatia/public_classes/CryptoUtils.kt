package com.alvatia.public_classes

import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

/**
 * Simple crypto utility for handling encryption / decryption using
 * RSA (for AES key wrapping) and AES-GCM (for payloads).
 */
object CryptoUtils {

    /**
     * Volatile, so a key set on one thread is visible to others without locking.
     */
    @Volatile
    @JvmField
    var publicKey: PublicKey? = null

    @Volatile
    @JvmField
    var privateKey: PrivateKey? = null

    /**
     * Passing this spec pins MGF1 to SHA-256, where some providers default to SHA-1. Wrap and
     * unwrap must use the same parameters.
     */
    @JvmField
    val oaepParams = OAEPParameterSpec(
        "SHA-256",
        "MGF1",
        MGF1ParameterSpec.SHA256,
        PSource.PSpecified.DEFAULT
    )

    @Volatile
    @JvmField
    var initialized = false

    // ---------------- KEYGEN ----------------

    /**
     * Generates a new random AES-256 key.
     */
    fun generateAesKey(): SecretKey {
        val kg = KeyGenerator.getInstance("AES")
        // 256 bits gives a 32-byte key.
        kg.init(256, SecureRandom())
        return kg.generateKey()
    }

    // ---------------- ENCRYPT AES ----------------

    /**
     * AES-GCM Encryption
     * Returns: Pair(Base64(ciphertext + tag), Base64(IV))
     */
    fun encryptAesGcm(
        plain: String,
        key: SecretKey
    ): Pair<String, String> {
        // 1. Generate random 12-byte IV
        val iv = ByteArray(12)
        // A fresh IV per call is required, because reusing an IV with the same GCM key breaks
        // confidentiality.
        SecureRandom().nextBytes(iv)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")

        // 2. Setup GCM Spec (128-bit Tag Length)
        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.ENCRYPT_MODE, key, spec)

        // The 16-byte tag is appended, e.g. 5 plain bytes give 21 output bytes.
        val encrypted = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))

        return Pair(
            Base64.getEncoder().encodeToString(encrypted),
            Base64.getEncoder().encodeToString(iv)
        )
    }

    // ---------------- DECRYPT AES ----------------

    /**
     * AES-GCM Decryption
     */
    fun decryptAesGcm(
        ciphertextB64: String,
        ivB64: String,
        key: SecretKeySpec
    ): String {
        // Decode strings back to raw bytes
        val iv = Base64.getDecoder().decode(ivB64)
        // Invalid Base64 throws IllegalArgumentException. Inside decryptPayload that becomes a
        // SecurityException.
        val encrypted = Base64.getDecoder().decode(ciphertextB64)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(128, iv)

        cipher.init(Cipher.DECRYPT_MODE, key, spec)
        // Throws AEADBadTagException if the ciphertext, IV or key does not match the tag.
        val decrypted = cipher.doFinal(encrypted)

        return String(decrypted, Charsets.UTF_8)
    }

    // ---------------- ENCRYPT PAYLOAD ----------------

    /**
     * Hybrid Encryption:
     * 1. Encrypt payload with AES-GCM.
     * 2. Encrypt AES key with RSA-OAEP.
     */
    fun encryptPayload(payload: String): Triple<String, String, String> {
        // The volatile field is read once, so a concurrent change cannot swap the key mid-call.
        val key = publicKey
            ?: throw SecurityException("Crypto not initialized or public key missing. Call Crypto.init() first.")

        // The SecurityException catch must stay before the generic one, or those errors get
        // wrapped again.
        try {
            // Generate ephemeral AES key for this specific message
            val aesKey = generateAesKey()

            val (ct, iv) = encryptAesGcm(payload, aesKey)

            // RSA Wrap AES key
            val wrapped = wrapAesKey(aesKey.encoded, key)

            // The argument order is ciphertext, wrapped key, IV.
            return Triple(ct, wrapped, iv)
        } catch (e: SecurityException) {
            throw e // Rethrow Security exceptions as-is
        } catch (e: Exception) {
            throw SecurityException("Encryption failed: ${e.message}", e)
        }
    }

    // ---------------- DECRYPT PAYLOAD ----------------

    /**
     * Hybrid Decryption:
     * 1. Decrypt AES key using RSA Private Key.
     * 2. Decrypt payload using recovered AES key.
     */
    fun decryptPayload(
        encryptedAESKey: String,
        encryptedIv: String,
        encryptedPayload: String
    ): String {
        val key = privateKey
            ?: throw SecurityException("Crypto not initialized or private key missing.Cal Crypto.init() first.")

        try {
            // For keys from generateAesKey this yields 32 bytes.
            val aesKeyBytes = unwrapAesKey(encryptedAESKey, key) // Recover raw bytes

            // Rebuild SecretKey from bytes
            val aesKey = SecretKeySpec(aesKeyBytes, "AES")

            // Decrypt actual data
            return decryptAesGcm(encryptedPayload, encryptedIv, aesKey)
        } catch (e: SecurityException) {
            throw e // Rethrow Security exceptions as-is
        } catch (e: Exception) {
            throw SecurityException("Decryption failed: ${e.message}", e)
        }
    }

    // ---------------- WRAP AES KEY ----------------

    fun wrapAesKey(aesKeyBytes: ByteArray, publicKey: PublicKey): String {
        val rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        rsa.init(Cipher.ENCRYPT_MODE, publicKey, oaepParams)
        // OAEP with SHA-256 fits at most k−66 bytes, e.g. 190 for a 2048-bit key, so a 32-byte key
        // fits.
        val wrapped = rsa.doFinal(aesKeyBytes) // Encrypt RAW BYTES
        return Base64.getEncoder().encodeToString(wrapped)
    }

    // ---------------- UNWRAP AES KEY ----------------

    fun unwrapAesKey(wrappedB64: String, privateKey: PrivateKey): ByteArray {

        val wrapped = Base64.getDecoder().decode(wrappedB64)

        val rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        rsa.init(Cipher.DECRYPT_MODE, privateKey, oaepParams)

        return rsa.doFinal(wrapped) // Decrypt back to RAW BYTES
    }
}
