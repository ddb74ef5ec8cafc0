/*
 * Each instance owns a TextPaint preset to text size 10; paintCache is one static per-thread slot.
 */
package com.alvatia.public_classes;

import android.text.TextPaint;

public final class TextMeasurer implements PaintProvider {

    public static final ThreadLocal paintCache = new ThreadLocal<>();
    public final TextPaint paint;

    public TextMeasurer() {
        this.paint = new TextPaint();
        paint.setTextSize(10.0F);
    }

}
