/*
 * Mutable holder of seven public long fields with no behaviour of its own.
 */
package com.alvatia.public_classes;

public final class LongBag {
    public long first;
    public long second;
    public long third;
    public long fourth;
    public long fifth;
    public long sixth;
    public long seventh;
}
