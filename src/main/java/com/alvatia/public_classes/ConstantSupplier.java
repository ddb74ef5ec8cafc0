/*
 * Supplier that returns the one object given at construction on every get, with equality and
 * hashing based on that object.
 */
package com.alvatia.public_classes;

import java.io.Serializable;
import java.util.Arrays;

public final class ConstantSupplier implements ValueSupplier2, Serializable {
    public final Object value;

    public ConstantSupplier(Object obj) {
        this.value = obj;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            return ContextUtils.equal(this.value, ((ConstantSupplier) obj).value);
        }
        return false;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the value's hash, or 31 for a null value.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override // java.lang.Object
    public final String toString() {
        String valueOf = String.valueOf(this.value);
        // 22 is the length of "Suppliers.ofInstance(" (21 characters) plus the closing ")", so the
        // builder never has to grow.
        int capacity = valueOf.length() + 22;
        return new StringBuilder(capacity).append("Suppliers.ofInstance(").append(valueOf).append(")").toString();
    }
}
