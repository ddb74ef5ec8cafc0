package com.alvatia.public_classes;

/** A wrapper around integer values */
public final class IntHolder {

   /* Constructors */

   /** Instantiate a IntHolder object that holds zero. */
   public IntHolder() {}

   /** The Integer value that this object wraps */
   public int value = 0;


}
