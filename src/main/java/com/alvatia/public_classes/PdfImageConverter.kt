/*
 * Turns a PDF page image object into its bitmap plus the page area it covers, and returns null for
 * any other page object.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.pdf.component.PdfPageImageObject
import android.graphics.pdf.component.PdfPageObject

object PdfImageConverter {
    @JvmStatic
    fun toImageObject(pdfObject: PdfPageObject): BitmapRegion? {
        if (pdfObject is PdfPageImageObject) {
            val matrix = pdfObject.matrix
            val transformMatrix: Matrix = Matrix()
            // setValues reads the nine values in row-major order, with translation in the third
            // and sixth slots.
            transformMatrix.setValues(matrix)
            val unitRect: RectF = RectF(0f, 0f, 1f, 1f)
            val mappedRect: RectF = RectF()
            // Mapping the unit square gives the image's placement: a scale of 200 by 100 with a
            // translation of 50, 30 yields the rect from (50, 30) to (250, 130). Under rotation or
            // skew, the result is the bounding box.
            transformMatrix.mapRect(mappedRect, unitRect)
            val bitmap: Bitmap = pdfObject.bitmap
            return BitmapRegion(bitmap, mappedRect)
        }
        return null
    }
}
