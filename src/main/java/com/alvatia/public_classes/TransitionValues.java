/*
 * Pairs a view with a map of captured values. Equality needs the same view instance and equal
 * maps, and hashCode combines the same two parts, so equal instances hash alike. toString lists
 * every map entry.
 */
package com.alvatia.public_classes;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/** The values captured for a view. */
public final class TransitionValues {
    public final HashMap values = new HashMap<>();
    public final ArrayList c = new ArrayList<>();
    public final View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            if (this.view == that.view && this.values.equals(that.values)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.view.hashCode() * 31;
        return this.values.hashCode() + result;
    }

    @Override
    public final String toString() {
        String str = "TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n";
        str = StringUtil.concat(str + "    view = " + this.view + "\n", "    values:");
        // The cast assumes String keys, so any other key type fails with ClassCastException during
        // this loop.
        for (String key : (Set<String>) this.values.keySet()) {
            str = str + "    " + key + ": " + this.values.get(key) + "\n";
        }

        return str;
    }
}
