package com.alvatia.public_classes

import android.graphics.Point
import android.util.SparseArray

/**
 * Holds the state used for rendering the pages of a [PdfDocument].
 *
 * @property pdfDocument [PdfDocument] object on which operations are carried out.
 * @property backgroundScope [CoroutineScope] where background operations are carried out.
 * @property maxBitmapSizePx [Point] class representing the maximum bitmap size on the x (width)
 * and y (height) axes.
 */
class PdfPageRenderer(
        val pdfDocument: PdfDocument,
        val backgroundScope: CoroutineScope,
        val maxBitmapSizePx: Point,
        errorFlow: MutableSharedFlow,
        var closed: Boolean
) {

    /**
     * Exposed only as a FlowCollector, so holders of this property can emit errors but cannot
     * collect them.
     */
    val errorFlow: FlowCollector = errorFlow

    val renderRequests: MutableSharedFlow = SharedFlows.createWithDefaults(1, 6)

    val pageBitmaps = SparseArray<Any?>()

    val pageRequests: MutableSharedFlow = SharedFlows.createWithDefaults(1, 6)

    val cancelRequests: MutableSharedFlow = SharedFlows.create(1, 64)

    /**
     * LinkedHashMap iterates entries in insertion order.
     */
    val pendingPages = LinkedHashMap<Any?, Any?>()
}
