/*
 * Holds the paints, path and colors for drawing a fading shadow: one base color yields start, mid
 * and end colors with alphas 68, 20 and 0. The static stop arrays are sized for three-stop and
 * four-stop gradients.
 */
package com.alvatia.public_classes;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowRenderer {
    public static final int[] colors3 = new int[3];
    /**
     * These stops pair index by index with colors3: 0.0, 0.5 and 1.0 place the three colors at the
     * start, middle and end.
     */
    public static final float[] positions3 = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] colors4 = new int[4];
    /**
     * The four-stop variant repeats 0.0, so its first two colors share the start position.
     */
    public static final float[] positions4 = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    public final Path path = new Path();
    public final Paint transparentPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint paint;
    public int startColor;
    public final Paint paintCopy;
    public int midColor;
    public int endColor;

    public ShadowRenderer() {
        // -16777216 is 0xFF000000, opaque black, so the default shadow is based on black.
        this.setShadowColor(-16777216);
        this.transparentPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG.
        this.paint = new Paint(4);
        this.paint.setStyle(Paint.Style.FILL);
        // The copy is made after the style is set, so paintCopy also starts as a dithered fill
        // paint.
        this.paintCopy = new Paint(this.paint);
    }

    /**
     * Derives the shadow colors from the given base color.
     *
     * @param color base color
     */
    public final void setShadowColor(int color) {
        this.startColor = ColorMath.withAlpha(color, 68);
        this.midColor = ColorMath.withAlpha(color, 20);
        this.endColor = ColorMath.withAlpha(color, 0);
        // Only startColor is pushed to shadowPaint; midColor and endColor stay in their fields.
        this.shadowPaint.setColor(this.startColor);
    }
}
