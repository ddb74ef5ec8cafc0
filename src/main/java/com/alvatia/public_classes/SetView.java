/*
 * Shows a backing structure, chosen by kind, as a Set. Kinds 1 and 2 view the entries of a
 * MapBacking or a SmallSortedMap, kind 0 walks a ListBacking, and any other kind takes its size
 * from a SizedBacking's uniqueCount. The entry kinds answer contains, add, remove and clear by
 * going to the map by key. Other kinds fall back on AbstractSet, which builds these on iterator()
 * and size(). Only a reference to the source is kept, so changes made through the view show in the
 * source.
 */
package com.alvatia.public_classes;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class SetView extends AbstractSet {
    public final int kind;
    public final Object source;

    @Override
    public boolean remove(Object object) {
        int s1 = this.kind;
        switch (s1) {
            case 1: {
                Map.Entry entry1 = (Map.Entry) object;
                // Removal needs both key and value to match, so an entry with a stale value leaves
                // the map as it was and returns false.
                if (this.contains(entry1)) {
                    ((MapBacking) this.source).remove(entry1.getKey());
                    return true;
                }
                return false;
            }
            case 2: {
                Map.Entry en = (Map.Entry) object;
                if (this.contains(en)) {
                    ((SmallSortedMap) this.source).remove(en.getKey());
                    return true;
                }
                return false;
            }
            default: {
                // AbstractCollection.remove scans iterator() and removes through it, so it depends
                // on that iterator supporting remove.
                boolean result = super.remove(object);
                return result;
            }
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0: {
                return new ListIterator2((ListBacking) this.source);
            }
            case 1: {
                return new MapIterator2((MapBacking) this.source);
            }
            case 2: {
                return new MapIterator2((SmallSortedMap) this.source);
            }
        }
        // Kinds other than 0, 1 and 2 get an EmptyIterator built over this view.
        return new EmptyIterator(this, 1);
    }

    @Override
    public boolean add(Object object) {
        switch (this.kind) {
            case 1: {
                Map.Entry entry1 = (Map.Entry) object;
                // An entry whose key is present with another value passes this check, and put then
                // overwrites the value; an equal entry returns false. A key that is not Comparable
                // throws ClassCastException.
                if (!this.contains(entry1)) {
                    ((MapBacking) this.source).put((Comparable) entry1.getKey(), entry1.getValue());
                    return true;
                }
                return false;
            }
            case 2: {
                Map.Entry en = (Map.Entry) object;
                if (!this.contains(en)) {
                    ((SmallSortedMap) this.source).putInternal((Comparable) en.getKey(), en.getValue());
                    return true;
                }
                return false;
            }
            default: {
                // AbstractCollection.add throws UnsupportedOperationException, so only kinds 1 and
                // 2 can add.
                return super.add(object);
            }
        }
    }

    @Override
    public void clear() {
        switch (this.kind) {
            case 1: {
                ((MapBacking) this.source).clear();
                break;
            }
            case 2: {
                ((SmallSortedMap) this.source).clear();
                break;
            }
            default: {
                // The inherited clear removes element by element through iterator().
                super.clear();
            }
        }
    }

    @Override
    public boolean contains(Object object) {
        switch (this.kind) {
            case 1: {
                Map.Entry entry1 = (Map.Entry) object;
                Object v1 = ((MapBacking) this.source).get(entry1.getKey());
                Object v2 = entry1.getValue();
                // Values match when both are null or equal, so if get yields null, an entry with a
                // null value counts as contained.
                return v1 == v2 || v1 != null && v1.equals(v2);
            }
            case 2: {
                Map.Entry entry2 = (Map.Entry) object;
                Object value1 = entry2.getKey();
                Object value2 = ((SmallSortedMap) this.source).get(value1);
                Object value3 = entry2.getValue();
                return value2 == value3 || value2 != null && value2.equals(value3);
            }
            default: {
                return super.contains(object);
            }
        }
    }

    @Override
    public final int size() {
        int s1 = this.kind;
        switch (s1) {
            case 0: {
                return ((ListBacking) this.source).count;
            }
            case 1: {
                return ((MapBacking) this.source).size();
            }
            case 2: {
                return ((SmallSortedMap) this.source).size();
            }
        }
        // Any kind not handled above reads uniqueCount, so its source must be a SizedBacking or
        // this cast fails.
        return ((SizedBacking) this.source).uniqueCount;
    }

    /**
     * kind fixes how source is cast for the view's whole life; a source of the wrong type fails
     * only on first use, with ClassCastException.
     */
    public SetView(int kindInt0, Object x21) {
        super();
        this.kind = kindInt0;
        this.source = x21;
    }
}
