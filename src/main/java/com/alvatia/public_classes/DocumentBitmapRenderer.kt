/*
 * Renders one page of a remote PDF document into a bitmap, either whole at the target size or as a
 * crop region. If the remote call returns null, it substitutes a blank white ARGB_8888 bitmap.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.util.Size

class DocumentBitmapRenderer(
    private val cropRect: Rect?,
    private val pageCallback: ServiceCallback,
    private val size: Size,
    private val binder: PendingRemovalHolder
) : ActionCallback {
    override fun invoke(remoteDocument: Any?): Bitmap? {
        // Any other input type makes this cast throw ClassCastException.
        remoteDocument as PdfDocumentRemote
        if (cropRect == null) {
            val bitmap = remoteDocument.renderPage(
                pageCallback.pageIndex,
                size.width,
                size.height,
                binder.renderOptions
            )
            return bitmap ?: Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                .apply { eraseColor(Color.WHITE) }
        }

        val bitmap = remoteDocument.renderPageRegion(
            pageCallback.pageIndex,
            cropRect.width(),
            cropRect.height(),
            size.width,
            size.height,
            cropRect.left,
            cropRect.top,
            binder.renderOptions
        )
        // This fallback takes the crop size, not the target size. A 200x100 crop with an 800x400
        // target gives a 200x100 white bitmap.
        return bitmap ?: Bitmap.createBitmap(
            cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888
        ).apply { eraseColor(Color.WHITE) }
    }
}
