/*
 * Extension checks on RootDetector, each run inside coroutineScope and returning one signal: a
 * constant -1, a missing-key test, the test-keys build tag, the SELinux build property, the
 * presence of su, busybox or magisk binaries, and installed packages from configured lists. They
 * keep no state of their own but read AesEncryptor, KeyStoreSetup, PropertyStore, ConfigManager
 * and ConfigFactory. Only lazySelinuxCheck has a setup step, loading PropertyStore on first use.
 */
package com.alvatia.public_classes

import android.os.Build
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import kotlinx.coroutines.coroutineScope

/**
 * The scope's last expression is -1, so callers always receive that Int as Any?.
 */
suspend fun RootDetector.lazyCallCheck(): Any? {
    return coroutineScope {
        /* Not in the build: needs safeCall, callLazyCall (exist nowhere) -- the guarded call7 check
        safeCall({ callLazyCall() }, -1, "call7")
        */
        -1
    }
}
/**
 * The result is true only when KeyStoreSetup.keyPairValid is set and a key is missing; for
 * example, valid with the public key null gives true, while invalid gives false whatever the keys
 * are.
 */
suspend fun RootDetector.keyPairCheck(): Boolean {
    return coroutineScope {
        // runCatching turns any lookup exception into null, so a failed lookup counts as a missing
        // key.
        val privateKey: PrivateKey? = runCatching { AesEncryptor.getPrivateKey() }.getOrNull()
        val publicKey: PublicKey? = runCatching {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // The keystore must be loaded before getEntry; the Android keystore takes no stream.
            keyStore.load(null)
            val entry = keyStore.getEntry("Sign3RSAKey", null)
            // Only a PrivateKeyEntry carries a certificate; any other entry type or a missing
            // alias gives null.
            if (entry is KeyStore.PrivateKeyEntry) entry.certificate.publicKey else null
        }.getOrNull()
        // Keys were expected to exist but one of them is missing.
        KeyStoreSetup.keyPairValid && (privateKey == null || publicKey == null)
    }
}
suspend fun RootDetector.lazyTestKeysCheck(): Boolean {
    return coroutineScope {
        val tags = Build.TAGS
        // "release-keys" gives false and "test-keys" gives true; a null tag string gives false.
        tags != null && tags.contains("test-keys")
    }
}
suspend fun RootDetector.lazySelinuxCheck(): Boolean? {
    return coroutineScope {
        var isSelinux: Boolean? = null
        // Any exception is swallowed and leaves the result null, meaning undetermined.
        try {
            // PropertyStore is loaded only once; if loading leaves it null, the value falls back
            // to empty.
            if (PropertyStore.properties == null) {
                PropertyStore.loadProperties()
            }
            val properties = PropertyStore.properties
            val value = if (properties != null && properties.containsKey("ro.build.selinux")) {
                properties["ro.build.selinux"].toString()
            } else {
                ""
            }
            if (value.isNotEmpty()) {
                // "1" gives true and any other non-empty text, such as "0", gives false; an empty
                // or absent property stays null.
                isSelinux = "1" == value
            }
        } catch (e: Exception) {
        }
        isSelinux
    }
}
suspend fun RootDetector.lazySuCheck(): Boolean? {
    return coroutineScope {
        // Any non-empty result from findBinaries counts as present; the same applies to busybox
        // and magisk.
        RootDetector.findBinaries("su").isNotEmpty()
    }
}
suspend fun RootDetector.lazyBusyboxCheck(): Boolean? {
    return coroutineScope {
        RootDetector.findBinaries("busybox").isNotEmpty()
    }
}
suspend fun RootDetector.lazyMagiskCheck(): Boolean? {
    return coroutineScope {
        RootDetector.findBinaries("magisk").isNotEmpty()
    }
}
suspend fun RootDetector.lazyCloakingPack(): List<String> {
    return coroutineScope {
        // A non-empty server list is preferred; otherwise the ConfigFactory default is used, and a
        // null list there becomes empty.
        val packages = if (!ConfigManager.config?.knownRootCloakingPackages.isNullOrEmpty()) {
            ConfigManager.config?.knownRootCloakingPackages ?: emptyList()
        } else {
            ConfigFactory.createConfig().knownRootCloakingPackages ?: emptyList()
        }
        val installed = findInstalledPackages(packages)
        if (installed.isNotEmpty()) installed else emptyList()
    }
}
suspend fun RootDetector.lazyDangerousMagiskPack(): List<String> {
    return coroutineScope {
        // The same source choice as lazyCloakingPack, applied to the dangerous-apps list.
        val packages = if (!ConfigManager.config?.knownDangerousAppsPackages.isNullOrEmpty()) {
            ConfigManager.config?.knownDangerousAppsPackages ?: emptyList()
        } else {
            ConfigFactory.createConfig().knownDangerousAppsPackages ?: emptyList()
        }
        val installed = findInstalledPackages(packages)
        if (installed.isNotEmpty()) installed else emptyList()
    }
}
