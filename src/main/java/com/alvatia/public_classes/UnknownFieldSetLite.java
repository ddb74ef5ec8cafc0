/*
 * Holds protobuf-encoded fields as parallel tags and objects arrays, appended in order by
 * storeField while the set is mutable. Each tag's wire type fixes the value's type: Long for
 * varint and fixed64, ByteStringRef for length-delimited, a nested UnknownFieldSetLite for groups,
 * Integer for fixed32. getSerializedSize and writeTo walk the entries in insertion order and
 * branch on that type; the size is cached after its first computation.
 */
package com.alvatia.public_classes;

import java.util.Arrays;

public final class UnknownFieldSetLite
{
    /**
     * Shared empty, immutable set; storeField on it throws UnsupportedOperationException.
     */
    public static final UnknownFieldSetLite DEFAULT_INSTANCE;
    /**
     * Number of used slots; the arrays may be longer, and every method here ignores entries past
     * count.
     */
    public int count;
    public boolean isMutable;
    public Object[] objects;
    public int memoizedSerializedSize;
    /**
     * Each tag packs field number and wire type as number << 3 | type: tag 8 is field 1 as a
     * varint, and tag 26 is field 3 length-delimited.
     */
    public int[] tags;
    
    public UnknownFieldSetLite(final int count, final int[] tags, final Object[] objects, final boolean isMutable) {
        // -1 means the size has not been computed yet.
        this.memoizedSerializedSize = -1;
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.isMutable = isMutable;
    }
    
    static {
        DEFAULT_INSTANCE = new UnknownFieldSetLite(0, new int[0], new Object[0], false);
    }
    
    public final void ensureCapacity(final int minCapacity) {
        final int[] tags = this.tags;
        if (minCapacity > tags.length) {
            final int count = this.count;
            // Grows to 1.5 times count, raised to minCapacity if that is larger and to at least 8:
            // count 10 needing 11 gives 15, and a first store on empty arrays gives 8.
            int grown = count / 2 + count;
            if (grown < minCapacity) {
                grown = minCapacity;
            }
            int capacity;
            if ((capacity = grown) < 8) {
                capacity = 8;
            }
            // Arrays.copyOf pads new slots with 0 and null, which stay unread until storeField
            // fills them.
            this.tags = Arrays.copyOf(tags, capacity);
            this.objects = Arrays.copyOf(this.objects, capacity);
        }
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof UnknownFieldSetLite)) {
            return false;
        }
        final UnknownFieldSetLite other = (UnknownFieldSetLite) o;
        final int count = this.count;
        if (count != other.count) {
            return false;
        }
        final int[] tags = this.tags;
        final int[] otherTags = other.tags;
        // Only the first count entries are compared, so sets with equal contents but different
        // array capacity are equal.
        for (int i = 0; i < count; ++i) {
            if (tags[i] != otherTags[i]) {
                return false;
            }
        }
        final Object[] objects = this.objects;
        final Object[] otherObjects = other.objects;
        final int count2 = this.count;
        for (int j = 0; j < count2; ++j) {
            // Values are compared with their own equals, so nested group sets recurse.
            if (!objects[j].equals(otherObjects[j])) {
                return false;
            }
        }
        return true;
    }
    
    public final int getSerializedSize() {
        final int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int size = 0;
        for (int i = 0; i < this.count; ++i) {
            final int tag = this.tags[i];
            // the field number sits above the three wire-type bits of a tag
            final int fieldNumber = tag >>> 3;
            final int wireType = tag & 0x7;
            if (wireType == 0) {
                final long longValue = (long)this.objects[i];
                size += CodedOutputWriter.computeTagSize(fieldNumber) + CodedOutputWriter.computeUInt64SizeNoTag(longValue);
            }
            else if (wireType == 1) {
                ((Long)this.objects[i]).getClass();
                // Fixed-width types add a constant payload after the tag: 8 bytes here and 4 for
                // wire type 5.
                size += CodedOutputWriter.computeTagSize(fieldNumber) + 8;
            }
            else if (wireType == 2) {
                size += CodedOutputWriter.computeBytesSize(fieldNumber, (ByteStringRef)this.objects[i]);
            }
            else if (wireType == 3) {
                // A group has a start tag and an end tag with the same field number, so the tag
                // size is counted twice around the nested set's size.
                size += CodedOutputWriter.computeTagSize(fieldNumber) * 2 + ((UnknownFieldSetLite)this.objects[i]).getSerializedSize();
            }
            else if (wireType == 5) {
                ((Integer)this.objects[i]).getClass();
                size += CodedOutputWriter.computeTagSize(fieldNumber) + 4;
            }
            else {
                // Wire types 4, 6 and 7 have no branch and fail here.
                throw new IllegalStateException(ErrorMessages.invalidWireType());
            }
        }
        this.memoizedSerializedSize = size;
        return size;
    }
    
    @Override
    public final int hashCode() {
        int count = this.count;
        final int[] tags = this.tags;
        int tagsHash = 17;
        for (int i = 0; i < count; ++i) {
            tagsHash = tagsHash * 31 + tags[i];
        }
        // 527 is 17 * 31, so count is folded in as if hashed after a seed of 17; an empty set
        // hashes to (527 * 31 + 17) * 31 + 17 = 506991.
        final int prefix = (count + 527) * 31 + tagsHash;
        final Object[] objects = this.objects;
        count = this.count;
        int objectsHash = 17;
        int j = 0;
        while (j < count) {
            objectsHash = objectsHash * 31 + objects[j].hashCode();
            ++j;
        }
        return prefix * 31 + objectsHash;
    }
    
    public final void storeField(final int tag, final Object value) {
        if (this.isMutable) {
            // Grows to hold one more entry, writes the pair at index count, then increments count.
            this.ensureCapacity(this.count + 1);
            final int[] tags = this.tags;
            final int count = this.count;
            tags[count] = tag;
            this.objects[count] = value;
            this.count = count + 1;
            return;
        }
        throw new UnsupportedOperationException();
    }
    
    public final void writeTo(final DocumentSelection documentSelection) {
        // An empty set returns before reading documentSelection.output.
        if (this.count == 0) {
            return;
        }
        documentSelection.getClass();
        final CodedOutputWriter writer = (CodedOutputWriter)documentSelection.output;
        for (int i = 0; i < this.count; ++i) {
            final int tag = this.tags[i];
            final Object o = this.objects[i];
            final int fieldNumber = tag >>> 3;
            final int wireType = tag & 0x7;
            if (wireType != 0) {
                if (wireType != 1) {
                    if (wireType != 2) {
                        if (wireType != 3) {
                            if (wireType != 5) {
                                throw new RuntimeException(ErrorMessages.invalidWireType());
                            }
                            writer.writeFixed32(fieldNumber, (int)o);
                        }
                        else {
                            // A group is framed by a start tag of wire type 3 and an end tag of
                            // wire type 4, with the nested set written recursively through the
                            // same documentSelection in between.
                            writer.writeTag(fieldNumber, 3);
                            ((UnknownFieldSetLite)o).writeTo(documentSelection);
                            writer.writeTag(fieldNumber, 4);
                        }
                    }
                    else {
                        writer.writeBytes(fieldNumber, (ByteStringRef)o);
                    }
                }
                else {
                    writer.writeFixed64(fieldNumber, (long)o);
                }
            }
            else {
                writer.writeUInt64(fieldNumber, (long)o);
            }
        }
    }
}
