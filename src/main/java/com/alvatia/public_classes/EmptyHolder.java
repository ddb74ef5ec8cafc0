package com.alvatia.public_classes;

/**
 * Carries no fields; instances differ only by identity.
 */
public final class EmptyHolder {

   /* Constructors */

   /** Instantiate an empty EmptyHolder. */
   public EmptyHolder() {}
}
