/*
 * Wraps the bitmap given to invoke with the stored alpha, publishes it as the target's current
 * render under its lock, then reports the page index as ready.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap

class BitmapConsumer(
    @JvmField val target: PdfPageRenderer2,
    @JvmField val alpha: Float,
) : ObjectFunction {
// ############# override INVOKE ##############

    override fun invoke(value: Any?): Any? {
        val bmp = value as Bitmap
        val alphaBitmap = AlphaBitmap(bmp, alpha)
        synchronized(target.renderLock) {
            target.currentRender = alphaBitmap
        }
        target.onBitmapReady.invoke(target.pageIndex)
        return VoidResult.INSTANCE
    }
}
