package com.alvatia.public_classes;

import android.view.MotionEvent;

public final class TouchValidator {
    public static final TouchValidator INSTANCE = new TouchValidator();

    /**
     * Only NaN and infinite coordinates are rejected. Masking the sign bit lets negative values
     * such as -5.0f pass.
     */
    public final boolean isPointerValid(MotionEvent event, int pointerIndex) {
        // Get raw X coordinate for the pointer, convert to float bits, and mask off sign bit
        int xBits = Float.floatToRawIntBits(event.getRawX(pointerIndex)) & 0x7FFFFFFF;

        // Get raw Y coordinate for the pointer, convert to float bits, and mask off sign bit
        int yBits = Float.floatToRawIntBits(event.getRawY(pointerIndex)) & 0x7FFFFFFF;

        // Check if both X and Y are less than 0x7F800000 (i.e. not NaN or Infinity)
        return xBits < 0x7F800000 && yBits < 0x7F800000;
    }
}
