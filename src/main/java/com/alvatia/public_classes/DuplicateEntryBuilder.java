/*
 * Keeps a key with two conflicting values and builds the matching exception; for key k with values
 * 1 and 2 the message reads "Multiple entries with same key: k=1 and k=2".
 */
package com.alvatia.public_classes;

public final class DuplicateEntryBuilder {

    public final Object key;
    public final Object value;

    public final Object otherValue;

    public DuplicateEntryBuilder(Object key,
                                  Object value,
                                  Object otherValue) {
        this.key = key;
        this.value = value;
        this.otherValue = otherValue;
    }

    public IllegalArgumentException buildDuplicateKeyException() {
        return new IllegalArgumentException(
                "Multiple entries with same key: " + key + "=" + value + " and " + key + "=" + otherValue);
    }
}
