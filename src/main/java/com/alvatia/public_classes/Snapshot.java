/*
 * Mutable value object with a title, a description and an item list. Two snapshots are equal when
 * all three fields are equal, with nulls counted as equal. hashCode hashes the same three fields,
 * so changing a field changes the hash.
 */
package com.alvatia.public_classes;

import java.util.List;
import java.util.Objects;

public final class Snapshot {
    public String title;
    public String description;
    public List items;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Snapshot that = (Snapshot) o;
        return Objects.equals(title, that.title) &&
                Objects.equals(description, that.description) &&
                Objects.equals(items, that.items);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(title, description, items);
    }
}
