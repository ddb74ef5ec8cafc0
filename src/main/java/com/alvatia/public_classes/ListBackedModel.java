/*
 * Abstract ListBase subclass that only passes its list to the parent constructor.
 */
package com.alvatia.public_classes;

import java.util.List;

public abstract class ListBackedModel extends ListBase {
    public ListBackedModel(List list) {
        super(list);
    }
}
