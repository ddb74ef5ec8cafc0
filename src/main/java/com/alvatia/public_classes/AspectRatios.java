/*
 * Holds a shared android.util.Rational constant for the 16:9 aspect ratio.
 */
package com.alvatia.public_classes;

import android.util.Rational;

public abstract class AspectRatios {
    public static final Rational ASPECT_16_9 = new Rational(16, 9);
}
