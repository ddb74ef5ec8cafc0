package com.alvatia.public_classes

import androidx.pdf.view.PdfView

/**
 * Applies padding to the PdfView.
 */
internal class PdfViewPadding(
    pdfView: PdfView,
) : PdfViewBase(pdfView) {
    companion object {
        private const val DEFAULT_VERTICAL_PADDING = 14  // Vertical padding
        private const val DEFAULT_HORIZONTAL_PADDING = 14 // Horizontal padding
    }

    /**
     * Both paddings are fixed at 14; nothing passed in changes them.
     */
    val verticalPadding = DEFAULT_VERTICAL_PADDING
    val horizontalPadding = DEFAULT_HORIZONTAL_PADDING
}
