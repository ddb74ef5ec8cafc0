/*
 * Supplies a PdfView layout whose horizontal and vertical spacing are fixed at 20.
 */
package com.alvatia.public_classes

import androidx.pdf.view.PdfView

class FixedSpacingPdfViewLayout(pdfView: PdfView) : PdfViewLayout(pdfView) {

    val horizontalSpacing: Int = 20

    val verticalSpacing: Int = 20
}
