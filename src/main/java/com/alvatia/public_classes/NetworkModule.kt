package com.alvatia.public_classes

import com.valvalor.utils.NativeKeyProvider

/**
 * The RSA key texts handed over by the native library, read once on first use.
 */
object NetworkModule {
    val publicKey: Lazy<String> = lazy { NativeKeyProvider.INSTANCE.serverPublicKey ?: "" }
    val privateKey: Lazy<String> = lazy { NativeKeyProvider.INSTANCE.appPrivateKey ?: "" }
}
