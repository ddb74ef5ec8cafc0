package com.alvatia.public_classes;

/**
 * Adds no state or behaviour of its own beyond BaseHolder.
 */
public final class DefaultHolder extends BaseHolder {

   /* Constructors */

   /** Instantiate an empty DefaultHolder. */
   public DefaultHolder() {}
}
