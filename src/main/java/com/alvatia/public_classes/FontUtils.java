/*
 * Passes through to Typeface.create with a base font, a weight and an italic flag.
 */
package com.alvatia.public_classes;

import android.graphics.Typeface;

public abstract class FontUtils {
    public static Typeface createTypeface(Typeface basefont, int weight, boolean i) {
        Typeface typeface = Typeface.create(basefont, weight, i);
        return (Typeface) typeface;
    }
}
