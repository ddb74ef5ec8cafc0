/*
 * Provides two distinct shared instances, PENDING and COMPLETE, told apart only by reference
 * identity.
 */
package com.alvatia.public_classes;

public final class Sentinel extends BaseSentinel {
   public static final Sentinel PENDING = new Sentinel();
   public static final Sentinel COMPLETE = new Sentinel();
}
