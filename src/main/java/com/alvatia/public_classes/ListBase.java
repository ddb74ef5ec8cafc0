package com.alvatia.public_classes;

import java.util.List;

/**
 * Base model backed by the list it is given.
 */
public abstract class ListBase {
    public final List list;

    public ListBase(List list) {
        this.list = list;
    }
}
