/*
 * Binder interface whose descriptor constant is built when the class loads, by turning each '$'
 * into '.'.
 */
package com.alvatia.public_classes;

import android.os.IInterface;

/**
 * RemoteService Interface for the ICustomTabsCallback.
 */
public interface CustomTabsCallbackInterface extends IInterface {
    static final String DESCRIPTOR =
            "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

}
