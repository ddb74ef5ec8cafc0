/*
 * Presents each group of a regex match as a list element, with index 0 being the whole match, so
 * size is groupCount plus one. The search methods return false or -1 at once for non-String
 * arguments before deferring to the parent list.
 */
package com.alvatia.public_classes;

public final class RegexGroupList extends AbstractList2 {
    public final RegexMatch matchResult;

    public RegexGroupList(RegexMatch matchResult) {
        super(0);
        this.matchResult = matchResult;
    }

    @Override
    public final int size() {
        return this.matchResult.matcher.groupCount() + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.contains((String) obj);
    }

    @Override
    public final Object get(int index) {
        String group = this.matchResult.matcher.group(index);
        // A group that took no part in the match reads as an empty string: for pattern a(b)? on
        // input a, get(1) gives "".
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.indexOf((String) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) obj);
    }
}
