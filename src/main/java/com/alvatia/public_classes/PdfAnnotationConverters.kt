package com.alvatia.public_classes

import android.graphics.pdf.component.HighlightAnnotation
import android.graphics.pdf.component.PdfAnnotation
import android.graphics.pdf.component.StampAnnotation

/**
 * Returns a converter for a platform PDF annotation based on its runtime type. Stamp and highlight
 * annotations each get their shared instance, and any other type throws
 * UnsupportedOperationException naming the class.
 */
object PdfAnnotationConverters {
    val defaultConverter = StampAnnotationConverter()
    val stampConverter = StampAnnotationConverter2()
    val highlightConverter = HighlightAnnotationConverter()
    val circleConverter = HighlightAnnotationFactory()

    @Suppress("UNCHECKED_CAST")
    fun <F : PdfAnnotation> create(annot: F): AnnotationFactory<F, PdfAnnotation> {
        val converter = when (annot) {
            is StampAnnotation -> {
                stampConverter
            }
            is HighlightAnnotation -> {
                highlightConverter
            }
            else -> throw UnsupportedOperationException("PdfAnnotation :: ${annot::class.java.simpleName} is not supported!")
        }
        // The cast is unchecked: only the when branch ties the converter to F, and the cast itself
        // verifies nothing.
        return converter as AnnotationFactory<F, PdfAnnotation>
    }
}
