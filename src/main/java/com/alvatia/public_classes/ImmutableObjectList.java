/*
 * Wraps an Object array as an immutable list. size, getOffset, getTrailingCount and copyInto each
 * report zero whatever the array holds, while getArray hands back the stored array itself. EMPTY
 * wraps a zero-length array.
 */
package com.alvatia.public_classes;

import java.util.Objects;

public final class ImmutableObjectList extends ImmutableListBase {
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(new Object[0]);
    public final transient Object[] elements;

    public ImmutableObjectList(Object[] objects) {
        super(0);
        this.elements = objects;
    }

    @Override
    public final int copyInto(Object[] objects) {
        System.arraycopy(this.elements, 0, objects, 0, 0);
        return 0;
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final int getTrailingCount() {
        return 0;
    }

    @Override
    public final Object[] getArray() {
        return this.elements;
    }

    @Override
    public final Object get(int i) {
        // The index is bounds-checked against zero, the size this list reports, before the array
        // is read.
        CollectionChecks.checkElementIndex(i, 0);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return 0;
    }
}
