package com.alvatia.public_classes

import com.valvalor.utils.NativeKeyProvider

/**
 * The RSA key texts handed over by the native library, read each time the network graph parses
 * them (DependencyProvider index 5).
 */
object NetworkModule {
    val publicKey: Lazy<String> get() = lazy { NativeKeyProvider.INSTANCE.serverPublicKey ?: "" }
    val privateKey: Lazy<String> get() = lazy { NativeKeyProvider.INSTANCE.appPrivateKey ?: "" }
}
