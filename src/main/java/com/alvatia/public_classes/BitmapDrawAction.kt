/*
 * Holds a bitmap, its target rectangle and text-position options, and draws them onto whichever
 * PdfPage the action is later invoked with.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap

internal class BitmapDrawAction(
    private val bitmap: Bitmap,
    private val left: Int,
    private val top: Int,
    private val width: Int,
    private val height: Int,
    private val options: PageTextPosition,
) : Function1<PdfPage, Unit> {
    override fun invoke(page: PdfPage) {
        page.drawBitmap(bitmap, left, top, width, height, options)
    }
}
