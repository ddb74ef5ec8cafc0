/*
 * Prepares an RSA key pair in the Android keystore once, when the object is first used, and
 * records the outcome in two flags. A key is generated only if the alias is missing, so an
 * existing pair is kept. Any exception during setup clears both flags, even if keyStoreUsable was
 * already set.
 */
package com.alvatia.public_classes

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore

object KeyStoreSetup {
    @JvmField
    var keyPairValid = false
    @JvmField
    var keyStoreUsable = false

    init {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            if (!keyStore.containsAlias("Sign3RSAKey")) {
                val keyPairGenerator =
                    KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
                val spec = KeyGenParameterSpec.Builder(
                    "Sign3RSAKey",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setKeySize(2048)
                    .build()

                keyPairGenerator.initialize(spec)
                keyPairGenerator.generateKeyPair()
            }

            // Mark keystore as usable
            keyStoreUsable = true

            // Check if the keypair exists and is valid
            val publicKey = AesEncryptor.getPublicKey()
            // When AesEncryptor returns no public key, the pair still counts as valid if the
            // keystore entry is a private-key entry whose certificate has a public key.
            keyPairValid = if (publicKey == null) {
                val entryKeyStore = KeyStore.getInstance("AndroidKeyStore")
                entryKeyStore.load(null)
                val keyEntry = entryKeyStore.getEntry("Sign3RSAKey", null)
                val entryPublicKey =
                    if (keyEntry is KeyStore.PrivateKeyEntry) keyEntry.certificate.publicKey else null
                entryPublicKey != null
            } else {
                true
            }

        } catch (e: Exception) {
            keyPairValid = false
            keyStoreUsable = false
        }
    }
}
