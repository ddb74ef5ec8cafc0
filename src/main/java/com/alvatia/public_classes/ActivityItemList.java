/*
 * Holds an activity together with a growable list of items; iterating this object walks that same
 * list, so removals made through the iterator change the shared list.
 */
package com.alvatia.public_classes;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityItemList implements Iterable {

    public final AppCompatActivity activity;
    public final ArrayList items = new ArrayList();

    public ActivityItemList(AppCompatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }


}
