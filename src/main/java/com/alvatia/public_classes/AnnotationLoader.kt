/*
 * Converts each annotation listed on one PDF page into a KeyedAnnotation keyed by the pair's first
 * element as text, using the page index.
 */
package com.alvatia.public_classes

import android.graphics.pdf.component.PdfAnnotation

class AnnotationLoader(private val documentRenderer: DocumentRenderer) {

    companion object {
        @JvmStatic
        fun loadAnnotations(pageIndex: Int, page: PdfPage): ArrayList<KeyedAnnotation> {
            val pairs = page.listAnnotations()
            // The list is presized to the pair count when the pairs form a Collection, otherwise
            // to 10.
            return pairs.mapTo(ArrayList(if (pairs is Collection<*>) pairs.size else 10)) { pair ->
                val annotation: PdfAnnotation = pair.second!!
                KeyedAnnotation(
                    "${pair.first}",
                    PdfAnnotationConverters.create(annotation).convert(annotation, pageIndex)
                )
            }
        }
    }
}
