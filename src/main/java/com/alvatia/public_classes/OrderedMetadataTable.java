/*
 * Merges two MetadataSources into one key order, with primary keys first, and collapses duplicate
 * keys at construction. For a key that can appear only once, the last occurrence's value wins but
 * the key keeps its first position. For a repeatable key, every occurrence is recorded in one
 * packed int. dispatch walks the merged keys in order and hands each value, or an iterator over
 * the repeated values, to the visitor.
 */
package com.alvatia.public_classes;

import java.util.Set;

public final class OrderedMetadataTable extends MetadataDispatcher {
    public final MetadataSource primary;
    public final MetadataSource secondary;
    /**
     * Number of distinct keys; only indices[0] to indices[uniqueCount - 1] hold data.
     */
    public final int uniqueCount;

    // Low 5 bits hold the first index of a key; each later index i of a repeatable key sets bit (i + 4).
    public final int[] indices;

    public OrderedMetadataTable(MetadataSource primary, MetadataSource secondary) {
        this.primary = primary;
        this.secondary = secondary;

        int count = primary.size() + secondary.size();
        // The limit of 28 keeps every combined index up to 27, which fits in the 5 low bits. Its
        // repeat bit, i + 4, then reaches at most bit 31 of an int.
        if (count > 28) {
            throw new IllegalArgumentException("metadata size too large");
        }

        indices = new int[count];
        long seen = 0L;
        int unique = 0;
        for (int i = 0; i < count; i++) {
            MetadataDescriptor current = metadataAt(i);
            // If the key's mask adds a bit not seen before, it cannot equal any earlier key, so
            // the equality scan below is skipped.
            long merged = seen | current.bloomMask;
            if (merged != seen) {
                seen = merged;
                indices[unique++] = i;
                continue;
            }
            int match = -1;
            for (int j = 0; j < unique; j++) {
                // Masking with 0x1F drops the repeat bits and leaves the first index.
                MetadataDescriptor dupe = metadataAt(indices[j] & 0x1F);
                if (current.equals(dupe)) {
                    match = j;
                    break;
                }
            }
            if (match == -1) {
                indices[unique++] = i;
            } else {
                // Example: primary holds A and B, and secondary holds A, which is not repeatable.
                // At i = 2, A matches slot 0, so indices[0] becomes 2 and uniqueCount stays 2. A
                // repeatable key seen at 0 and again at 3 gets 0 | (1 << 7) = 128.
                indices[match] = !current.repeatable ? i : indices[match] | (1 << (i + 4));
            }
        }

        uniqueCount = unique;
    }

    @Override
    public final int size() {
        return uniqueCount;
    }

    @Override
    public final void dispatch(MetadataVisitor visitor, DispatchContext ctx) {
        for (int i = 0; i < uniqueCount; i++) {
            int packed = indices[i];
            int idx = packed & 0x1F;
            MetadataDescriptor descriptor = metadataAt(idx);

            if (descriptor.repeatable) {
                // The whole packed value is passed on so the iterator can read every repeat bit,
                // not only the first index.
                visitor.handleRepeated(descriptor, new RepeatedValueIterator(this, descriptor, packed), ctx);
                continue;
            }

            MetadataSource bank = primary;
            int offset = bank.size();
            // packed is used without masking because entries for keys that are not repeatable hold
            // a plain index. Indices below primary.size() read primary, and the rest read
            // secondary after the offset is subtracted.
            if (packed >= offset) {
                bank = secondary;
                packed -= offset;
            }
            Object entry = bank.valueAt(packed);
            Object materialized =
                descriptor.valueType.cast(entry);
            visitor.handle(descriptor, materialized, ctx);
        }
    }

    @Override
    public final Set keys() {
        return new SetView(3, this);
    }

    /**
     * Maps a combined index to its key: 0 to primary.size() - 1 come from primary, and later
     * indices come from secondary.
     */
    public final MetadataDescriptor metadataAt(int index) {
        MetadataSource bank = primary;
        int offset = bank.size();
        if (index < offset) {
            return primary.keyAt(index);
        }
        return secondary.keyAt(index - offset);
    }
}
