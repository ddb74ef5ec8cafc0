/*
 * Turns an InputBundle of points into a PdfPagePathObject that carries the bundle's stroke width
 * and uses its mode as the fill color.
 */
package com.alvatia.public_classes

import android.graphics.Path
import android.graphics.pdf.component.PdfPagePathObject

class PathConverter : AnnotationFactory {
    override fun convert(inputEntry: Any, strategies: Array<Any>): Any {
        val inputBundle = inputEntry as InputBundle
        val path = Path()
        // Type 0 points start a new subpath, type 1 points draw a line to that point, and any
        // other type is skipped.
        inputBundle.inputs.forEach {
            if (it.type == 0)
                path.moveTo(it.x, it.y)
            else if (it.type == 1)
                path.lineTo(it.x, it.y)
        }
        val pdfPagePathObject = PdfPagePathObject(path)
        pdfPagePathObject.setStrokeWidth(inputBundle.strokeWidth)
        pdfPagePathObject.setFillColor(inputBundle.mode)
        pdfPagePathObject.setRenderMode(0)
        return pdfPagePathObject
    }
}
