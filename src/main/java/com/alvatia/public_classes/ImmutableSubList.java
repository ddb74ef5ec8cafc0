/*
 * Immutable view over a range of a backing list that shares the backing storage instead of copying
 * it; each index is checked against the view's own length and then shifted by offset.
 */
package com.alvatia.public_classes;

public final class ImmutableSubList extends BaseImmutableList {
    public final transient int length;
    public final transient int offset;
    public final BaseImmutableList backing;

    public ImmutableSubList(BaseImmutableList backing, int offset, int length) {
        super(1);
        this.backing = backing;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.backing.internalArray();
    }

    @Override
    public final int internalArrayEnd() {
        // For a backing start of 2, offset 3 and length 4, the view covers storage slots 5 through
        // 8, so the end is 9.
        return this.backing.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.backing.internalArrayStart() + this.offset;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final BaseImmutableList subList(int fromIndex, int toIndex) {
        ArrayUtilsKt.checkPositionIndexes(fromIndex, toIndex, this.length);
        // Bounds are shifted and handed to the backing list, e.g. subList(1, 3) at offset 3
        // becomes backing.subList(4, 6).
        int start = this.offset;
        return this.backing.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final Object get(int i) {
        ArrayUtilsKt.checkElementIndex(i, this.length);
        return this.backing.get(i + this.offset);
    }
}
