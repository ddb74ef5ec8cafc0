/*
 * Wraps an ArrayMap of tags, with EMPTY as one shared bundle over a map created empty.
 */
package com.alvatia.public_classes;

import android.util.ArrayMap;

public class TagBundle {
    public static final TagBundle EMPTY = new TagBundle(new ArrayMap());
    public final ArrayMap tags;

    public TagBundle(ArrayMap arrayMap) {
        this.tags = arrayMap;
    }

    @Override
    public final String toString() {
        // Fixed text, independent of the tags held.
        return "android.hardware.camera2.CaptureRequest.setTag.CX";
    }
}
