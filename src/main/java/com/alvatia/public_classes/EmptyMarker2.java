package com.alvatia.public_classes;

public final class EmptyMarker2 {

   /* Constructors */

   /** Instantiate an empty EmptyMarker2. */
   public EmptyMarker2() {}

}
