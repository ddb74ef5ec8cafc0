/*
 * Live view that shows a backing list in reverse order, so every read or write goes straight to
 * the backing list. An element index i maps to size-1-i, and an insertion or iterator position
 * maps to size-i. A sub-list is a reversed view of the matching backing sub-list.
 */
package com.alvatia.public_classes;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ReverseList<T> extends AbstractList<T> {
    public final List<T> list;

    public ReverseList(List<T> list) {
        // getClass() makes a null argument throw NullPointerException before anything is stored.
        list.getClass();
        this.list = list;
    }

    public final int reversePosition(int i) {
        int size = this.list.size();
        CoreUtils.checkPositionIndex(i, size);
        // Positions sit between elements, so 0 maps to size and size maps to 0. For example, with
        // size 5, position 2 gives 3.
        return size - i;
    }

    @Override
    public final void add(int i, T t) {
        this.list.add(reversePosition(i), t);
    }

    @Override
    public final void clear() {
        this.list.clear();
    }

    @Override
    public final T get(int i) {
        int size = this.list.size();
        CoreUtils.checkElementIndex(i, size);
        // With size 5, index 0 reads backing element 4 and index 4 reads element 0.
        return this.list.get((size - 1) - i);
    }

    @Override
    public final Iterator<T> iterator() {
        return listIterator();
    }

    @Override
    public final ListIterator<T> listIterator(int i) {
        return new ReverseListIterator(this, this.list.listIterator(reversePosition(i)));
    }

    @Override
    public final T remove(int i) {
        int size = this.list.size();
        CoreUtils.checkElementIndex(i, size);
        return this.list.remove((size - 1) - i);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        subList(fromIndex, toIndex).clear();
    }

    @Override
    public final T set(int i, T t) {
        int size = this.list.size();
        CoreUtils.checkElementIndex(i, size);
        return this.list.set((size - 1) - i, t);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final List<T> subList(int fromIndex, int toIndex) {
        CoreUtils.checkPositionIndexes(fromIndex, toIndex, this.list.size());
        // The reversed range [from,to) covers backing positions size-to up to size-from. For
        // example, with size 5, range 1..3 becomes backing 2..4.
        return ListHelper.reversed(this.list.subList(reversePosition(toIndex), reversePosition(fromIndex)));
    }
}
