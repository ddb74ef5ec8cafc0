package com.alvatia.public_classes

import androidx.pdf.view.PdfView
import kotlinx.coroutines.CoroutineScope

internal class PdfViewTask(
    private val owner: PdfPageRenderer,
    private val pdfView: PdfView,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    // Collects one of the owner's flows into the PdfView; the collection never completes.
    override suspend fun invoke(scope: CoroutineScope) {
        // kind selects the flow: 0 collects render requests, 1 cancel requests, any other value
        // page requests.
        when (kind) {
            // Each updater gets mode kind plus one.
            0 -> owner.renderRequests.collect(PdfViewUpdater(pdfView, 1))
            1 -> owner.cancelRequests.collect(PdfViewUpdater(pdfView, 2))
            else -> owner.pageRequests.collect(PdfViewUpdater(pdfView, 3))
        }
    }
}
