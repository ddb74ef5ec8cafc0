/*
 * Pairs a Bitmap with an alpha as an AlphaImage that is never empty.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap

class AlphaBitmap(
    val bitmap: Bitmap,
    override val alpha: Float
) : AlphaImage {
    override val isEmpty: Boolean get() = false
}
