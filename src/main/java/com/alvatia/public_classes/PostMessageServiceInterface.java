/*
 * Declares no methods, only a descriptor built by turning each '$' into '.'.
 */
package com.alvatia.public_classes;

import android.os.IInterface;

public interface PostMessageServiceInterface extends IInterface {
    public static final String DESCRIPTOR = "android$support$customtabs$IPostMessageService".replace('$', '.');

}
