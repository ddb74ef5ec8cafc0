/*
 * Supplies a Closeable whose close has no effect, shared through one static instance.
 */
package com.alvatia.public_classes;

import java.io.Closeable;

/** A [Closeable] that does nothing. */
public final class NoOpCloseable implements Closeable {

   public static final NoOpCloseable INSTANCE = new NoOpCloseable();

   @Override
   public final void close() {}

}
