/*
 * Collects elements in an array and builds a sorted set without duplicates. The sort and the
 * removal of duplicates both work in place on the builder's own array, using natural ordering.
 */
package com.alvatia.public_classes;

import java.util.Arrays;

public final class SortedSetBuilder extends ArrayBasedBuilder {
    public final NaturalComparator comparator;

    public SortedSetBuilder() {
        super(4);
        this.comparator = NaturalComparator.INSTANCE;
    }

    public final SortedArraySet build() {
        SortedArraySet set;
        Object[] elements = this.contents;
        int count = this.size;
        NaturalComparator comparator = this.comparator;
        // An empty builder yields the comparator's empty set without touching the array.
        if (count == 0) {
            set = SortedSets.emptySet(comparator);
        } else {
            AwaitAll.checkElementsNotNull(count, elements);
            Arrays.sort(elements, 0, count, comparator);
            // keep only the first of each run of elements that compare equal
            int unique = 1;
            for (int index = 1; index < count; index++) {
                Object element = elements[index];
                if (comparator.compare(element, elements[unique - 1]) != 0) {
                    elements[unique] = element;
                    unique++;
                }
            }
            // Slots past the unique prefix are nulled; for example, sorted [1,1,2,3,3] keeps
            // [1,2,3] and clears the last two slots.
            Arrays.fill(elements, unique, count, (Object) null);
            // The array is shrunk only when fewer than half its slots are used, which avoids a
            // copy for mostly full arrays.
            if (unique < elements.length / 2) {
                elements = Arrays.copyOf(elements, unique);
            }
            set = new SortedArraySet(ArrayBackedList.wrap(unique, elements), comparator);
        }
        this.size = set.elements.size();
        // After build, size matches the set, and forceCopy is set because the returned set may
        // hold this very array.
        this.forceCopy = true;
        return set;
    }
}
