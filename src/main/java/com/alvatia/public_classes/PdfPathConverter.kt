/*
 * Converts a PDF page path object into an InputBundle holding its fill colour, stroke width and a
 * list of points sampled from the path.
 */
package com.alvatia.public_classes

import android.graphics.pdf.component.PdfPagePathObject

class PdfPathConverter : AnnotationFactory {
    override fun create(from: Any?, args: Array<Any?>): Any? {
        var from = from
        from = from as PdfPagePathObject
        var path = from.toPath()
        val list = ArrayList<ParcelableItem>()
        // Points come as (fraction, x, y) triplets.
        val points = path.approximate(0.5f)
        var i = 0
        while (i < points.size) {
            // The first point is flagged 0; each later point gets 1 when its fraction differs from
            // the previous triplet's, and 0 when it repeats it.
            val distinct = i != 0 && points[i] != points[i - 3]
            list.add(ParcelableItem(points[i + 1], points[i + 2], if (distinct) 1 else 0))
            i += 3
        }
        return InputBundle(from.getFillColor(), from.getStrokeWidth(), list)
    }
}
