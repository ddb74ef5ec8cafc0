/*
 * Returns a scroll offset for a CarouselLayoutManager. Variant 0 always gives 0. Any other variant
 * gives the manager's n when its F0() returns true, and 0 otherwise. The one-argument constructor
 * leaves variant at 0 and layoutManager null, so getScrollOffset then returns 0 without touching a
 * manager.
 */
package com.alvatia.public_classes;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOffsetResolver {
    public final int fixedValue;
    public int variant;
    public CarouselLayoutManager layoutManager;

    // Secondary constructor
    public CarouselOffsetResolver(CarouselLayoutManager layoutManager, int variant) {
        // fixedValue becomes 0 for variant 1 and 1 for any other variant; getScrollOffset never
        // reads it.
        this(variant == 1 ? 0 : 1);

        this.variant = variant;
        this.layoutManager = layoutManager;
    }

    // Primary constructor
    public CarouselOffsetResolver(int fixedValue) {
        this.fixedValue = fixedValue;
    }

    public final int getScrollOffset() {
        switch (this.variant) {
            case 0: {
                return 0;
            }
            default: {
                CarouselLayoutManager manager = this.layoutManager;
                return (manager.F0() ? manager.n : 0);
            }
        }
    }
}
