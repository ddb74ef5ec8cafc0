package com.valvalor.utils;

/**
 * Manages holding client ID and secret key
 */
public final class SslPinning {

    public static final SslPinning INSTANCE = new SslPinning();

    public native String getSign3ClientId();
    public native String getSign3ClientSecret();

    static {
        // The library loads at class initialisation, so the native methods resolve before INSTANCE
        // is used.
        System.loadLibrary("native-lib");
    }
}
