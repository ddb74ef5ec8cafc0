/*
 * Process-wide INSTANCE that holds one AtomicReference, null at start, alongside a shared
 * DefaultHolderValue instance.
 */
package com.alvatia.public_classes;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceHolder {
    public static final ReferenceHolder INSTANCE = new ReferenceHolder();
    public static final DefaultHolderValue DEFAULT_INSTANCE = new DefaultHolderValue();
    public final AtomicReference reference = new AtomicReference();
}
