/*
 * Returns whatever int-array set BlobConverter.intArraySet builds, adding nothing.
 */
package com.alvatia.public_classes;

import java.util.Set;

public abstract class SetUtils {
    public static Set<int[]> emptyIntArraySet() {
        return BlobConverter.intArraySet();
    }
}
