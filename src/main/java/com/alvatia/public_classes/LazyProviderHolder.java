/*
 * Keeps one shared instance, built in the static initializer, whose InstanceHolder is constructed
 * with a DefaultSuppliedValue; get casts the holder's value field to SuppliedValue.
 */
package com.alvatia.public_classes;

/**
 * Supplies the {@link SuppliedValue} held by an {@link InstanceHolder}.
 */
public final class LazyProviderHolder implements ValueSupplier2 {

    public static final LazyProviderHolder INSTANCE;
    public final InstanceHolder valueHolder;

    public LazyProviderHolder() {
        super();
        DefaultSuppliedValue initializer = new DefaultSuppliedValue();
        valueHolder = new InstanceHolder(initializer);
    }

    /**
     * Touching INSTANCE forces class initialization, so the holder exists before any later caller
     * needs it.
     */
    public static void warmUp() {
        LazyProviderHolder.INSTANCE.get();
    }

    @Override
    public final SuppliedValue get() {
        return (SuppliedValue) valueHolder.value;
    }

    static {
        INSTANCE = new LazyProviderHolder();
    }
}
