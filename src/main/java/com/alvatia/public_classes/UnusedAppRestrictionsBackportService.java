/*
 * Binder interface declaring only its descriptor.
 */
package com.alvatia.public_classes;

import android.os.IInterface;

public interface UnusedAppRestrictionsBackportService extends IInterface {

    /**
     * Built at class load by replacing each '$' with '.'.
     */
    public static final String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');
}
