/*
 * Sorted map for Comparable keys that keeps the smallest keys in a sorted array and the rest in an
 * overflow map, so every array key stays below every overflow key. Lookups binary-search the array
 * and then fall back to the overflow map. Inserts shift the array and push its largest entry out
 * when it is full. Removals pull the smallest overflow entry back in, so the array stays full
 * whenever overflow has entries. Each mutator calls checkMutable first.
 */
package com.alvatia.public_classes;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

// Keeps up to 16 entries sorted in an array; further entries spill into a TreeMap.
public final class SmallSortedMap extends AbstractMap {

    /**
     * Count of live entries at the front of entryList; slots at or past this index are ignored.
     */
    public int arraySize;


    /**
     * Created with 16 slots on the first insert and set back to null by clear.
     */
    public Object[] entryList;


    /**
     * Starts as the shared empty map and becomes a TreeMap once getOverflowMap is first needed.
     */
    public Map overflowEntries;

    /**
     * This initializer also sets overflowEntries, so both fields start as the immutable empty map;
     * once a TreeMap exists, this holds its descending view.
     */
    public Map descendingOverflowEntries = overflowEntries = Collections.EMPTY_MAP;


    /**
     * Built lazily on the first entrySet call and reused afterwards.
     */
    public volatile EntrySetView entrySet;


    /**
     * Once true, every method that calls checkMutable throws UnsupportedOperationException.
     */
    public boolean isImmutable;


    /**
     * An empty overflow yields the shared immutable empty set instead of a view of the map.
     */
    public final Set getOverflowEntries() {
        return (Set) (overflowEntries.isEmpty() ? Collections.EMPTY_SET : overflowEntries.entrySet());
    }

    @Override
    public final int size() {

        return arraySize + overflowEntries.size();
    }

    @Override
    public final boolean containsKey(Object o) {
        // Keys must be Comparable or the cast throws ClassCastException; a null key throws
        // NullPointerException once the array holds entries.
        Comparable key = (Comparable) o;
        return binarySearchInArray(key) >= 0 || overflowEntries.containsKey(key);
    }

    @Override
    public final Object get(Object o) {
        Comparable key = (Comparable) o;
        int index = binarySearchInArray(key);
        if (index >= 0) {
            return ((ArrayMapEntry) entryList[index]).value;
        }
        return overflowEntries.get(key);
    }

    @Override
    public final Object put(Object key, Object value) {
        return putInternal((Comparable) key, value);
    }

    @Override
    public final void clear() {
        checkMutable();
        if (arraySize != 0) {
            entryList = null;
            arraySize = 0;
        }
        if (!overflowEntries.isEmpty()) {
            overflowEntries.clear();
        }
    }

    @Override
    public final Object remove(Object o) {
        checkMutable();
        Comparable key = (Comparable) o;
        int index = binarySearchInArray(key);
        if (index >= 0) {
            // Removing from the array may pull the smallest overflow entry into the freed slot.
            return removeArrayEntry(index);
        } else if (overflowEntries.isEmpty()) {
            return null;
        } else {
            return overflowEntries.remove(key);
        }
    }

    @Override
    public final Set entrySet() {

        if (entrySet == null) {
            // The view gets the value 2 and this map; later calls return the same view.
            entrySet = new EntrySetView(2, this);
        }
        return entrySet;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmallSortedMap)) {
            return super.equals(o);
        }

        // Equal sizes but different array sizes fall back to comparing entry sets. Equal array
        // sizes compare array entries pairwise by position, which holds because both arrays are
        // sorted, and then compare overflow maps only if overflow exists. E.g. two maps of 20
        // entries with 16 in each array: 16 pairwise checks, then one overflow equality check.
        SmallSortedMap other = (SmallSortedMap) o;
        int size = size();
        if (size != other.size()) {
            return false;
        }

        int numArrayEntries = arraySize;
        if (numArrayEntries != other.arraySize) {
            return entrySet().equals(other.entrySet());
        }
        for (int i = 0; i < numArrayEntries; i++) {
            if (!getArrayEntry(i).equals(other.getArrayEntry(i))) {
                return false;
            }
        }

        if (numArrayEntries != size) {
            return overflowEntries.equals(other.overflowEntries);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Sums the array entries' hash codes and adds the overflow map's hash code, which for a
        // Map is itself the sum of its entry hashes.
        int h = 0;
        final int listSize = arraySize;
        for (int i = 0; i < listSize; i++) {
            h += entryList[i].hashCode();
        }
        if (overflowEntries.size() > 0) {
            return h + overflowEntries.hashCode();
        }
        return h;
    }

    public final void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    // Returns the index of the key, or -(insertion point + 1) when it is not in the array.
    public final int binarySearchInArray(Comparable key) {
        int left = 0;
        int right = arraySize - 1;


        // The last entry is checked first, so a key above every array key costs one comparison;
        // e.g. with 16 entries a larger key returns -(15 + 2) = -17, meaning insertion point 16.
        if (right >= 0) {
            int comparison = key.compareTo(((ArrayMapEntry) entryList[right]).key);
            if (comparison > 0) {
                return -(right + 2);
            } else if (comparison == 0) {
                return right;
            }
        }

        while (left <= right) {
            // Indexes stay below 16, so the sum cannot overflow.
            int mid = (left + right) / 2;
            int comparison = key.compareTo(((ArrayMapEntry) entryList[mid]).key);
            if (comparison < 0) {
                right = mid - 1;
            } else if (comparison > 0) {
                left = mid + 1;
            } else {
                return mid;
            }
        }
        // Encodes insertion point left as a negative value; e.g. left 3 gives -4.
        return -(left + 1);
    }

    public final Object removeArrayEntry(int i) {
        checkMutable();
        Object[] entries = entryList;
        Object removed = ((ArrayMapEntry) entries[i]).value;

        // Shifts the later entries left by one; e.g. removing index 2 of 16 copies 13 entries from
        // index 3 down to index 2.
        System.arraycopy(entries, i + 1, entries, i, arraySize - i - 1);
        arraySize--;

        // The freed last slot is refilled with the smallest overflow key, keeping the array full
        // and every array key below every overflow key.
        if (!overflowEntries.isEmpty()) {
            Iterator iterator = getOverflowMap().entrySet().iterator();

            Map.Entry entry = (Map.Entry) iterator.next();
            entryList[arraySize] = new ArrayMapEntry(this, (Comparable) entry.getKey(), entry.getValue());
            arraySize++;
            // Removing through the iterator deletes that entry from the TreeMap.
            iterator.remove();
        }
        return removed;
    }

    public final SortedMap getOverflowMap() {
        checkMutable();
        // Replaces the empty placeholder with a TreeMap on first need; the descending view is
        // taken from that same TreeMap, so the two stay in step.
        if (overflowEntries.isEmpty() && !(overflowEntries instanceof TreeMap)) {
            TreeMap map = new TreeMap();
            overflowEntries = map;
            descendingOverflowEntries = map.descendingMap();
        }
        return (SortedMap) overflowEntries;
    }

    public final Object putInternal(Comparable key, Object value) {
        checkMutable();
        int i = binarySearchInArray(key);
        if (i >= 0) {
            // Key already in the array: the entry's value is replaced and setValue's result is
            // returned.
            return ((ArrayMapEntry) entryList[i]).setValue(value);
        }
        checkMutable();
        if (entryList == null) {
            entryList = new Object[16];
        }
        int insertionPoint = -(i + 1);
        // Insertion point 16 can occur only with a full array and a key above all 16 array keys,
        // so the key goes straight to overflow, where an existing key's value is replaced.
        if (insertionPoint >= 16) {
            return getOverflowMap().put(key, value);
        }
        // A full array moves its last entry to the overflow map.
        if (arraySize == 16) {
            ArrayMapEntry last = (ArrayMapEntry) entryList[15];
            // arraySize drops to 15 before the shift, so the increment below brings it back to 16.
            arraySize = 15;
            getOverflowMap().put(last.key, last.value);
        }

        Object[] entries = entryList;
        int length = entries.length;
        // Always moves slots insertionPoint..14 right by one, whatever arraySize is; e.g.
        // inserting at 3 copies 12 slots from 3..14 into 4..15.
        System.arraycopy(entries, insertionPoint, entries, insertionPoint + 1, 15 - insertionPoint);
        entryList[insertionPoint] = new ArrayMapEntry(this, key, value);
        arraySize++;
        // A new key returns null.
        return null;
    }


    /**
     * The bound is arraySize, not the 16-slot array length.
     */
    public final ArrayMapEntry getArrayEntry(int i) {
        if (i >= arraySize) {
            throw new ArrayIndexOutOfBoundsException(i);
        }
        return (ArrayMapEntry) entryList[i];
    }

}
