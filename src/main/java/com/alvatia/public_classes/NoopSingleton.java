/*
 * Stateless empty implementation of EmptyMarker5, shared through the single INSTANCE.
 */
package com.alvatia.public_classes;

public final class NoopSingleton implements EmptyMarker5 {

    public NoopSingleton() {

    }

    public final static NoopSingleton INSTANCE = new NoopSingleton();
}
