/*
 * Singleton with two native string getters; its static initializer loads their library, so class
 * initialization fails if loading fails.
 */
package com.valvalor.utils;

/**
 * Manages holding private/public keys
 */
public final class NativeKeyProvider {

    public static final NativeKeyProvider INSTANCE = new NativeKeyProvider();

    public final native String getServerPublicKey();
    public final native String getAppPrivateKey();

    static {
        System.loadLibrary("native_keys");
    }
}
