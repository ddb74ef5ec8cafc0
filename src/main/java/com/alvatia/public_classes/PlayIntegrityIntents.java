/*
 * Shared Intent for binding the express integrity service, tied by setPackage to
 * com.android.vending.
 */
package com.alvatia.public_classes;

import android.content.Intent;

public abstract class PlayIntegrityIntents {
   public static final Intent bindIntent = (new Intent("com.google.android.play.core.expressintegrityservice.BIND_EXPRESS_INTEGRITY_SERVICE")).setPackage("com.android.vending");
}
