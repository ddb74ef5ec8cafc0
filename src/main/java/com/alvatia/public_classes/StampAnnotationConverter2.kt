/*
 * Converts a stamp annotation into a PdfRegionObject that holds the page number from args, the
 * stamp's bounds and each of its objects converted to a PdfObjectUnion.
 */
package com.alvatia.public_classes

import android.graphics.pdf.component.StampAnnotation

public class StampAnnotationConverter2 : AnnotationFactory<StampAnnotation, PdfRegionObject> {

    override fun convert(from: StampAnnotation, args: Array<Any>): PdfRegionObject {
        // A missing or non-Int first argument is rejected before any object is converted.
        if (args.isEmpty() || args[0] !is Int)
            throw IllegalArgumentException("First parameter is required to be pagenum.")
        val outObjs = ArrayList<PdfObjectUnion>()
        for (obj in from.objects) {
            PdfObjectUtils.checkSupported(obj)
            outObjs.add(PdfObjectUtils.pdfObjectConverter.convert(obj, arrayOf<Any>()) as PdfObjectUnion)
        }
        val pagenum = args[0] as Int
        return PdfRegionObject(pagenum, from.bounds, outObjs)
    }

}
