/*
 * List with fast indexed access that can also return a slice starting at an index.
 */
package com.alvatia.public_classes;

import java.util.List;
import java.util.RandomAccess;

public interface RandomAccessList extends List, RandomAccess {

    RandomAccessList sliceFrom(int startIndex);


}
