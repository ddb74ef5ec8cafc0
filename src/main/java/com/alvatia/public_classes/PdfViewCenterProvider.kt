/*
 * Supplies a value chosen by kind: kind 0 gives the middle visible page, and any other kind calls
 * setVisibleState(false) and returns Unit.
 */
package com.alvatia.public_classes

class PdfViewCenterProvider(private val fragment: PdfViewerFragment, private val kind: Int): ValueSupplier {
    override fun invoke(): Any {
        when (kind) {
            0 -> with (PdfViewerFragment.getVisiblePageRange(fragment._pdfView)) {
                // Pages 3 to 8 give (8 - 3) / 2 + 3 = 5, and integer division rounds toward the
                // first page.
                return (last - first) / 2 + first
            }
            else -> {
                fragment.setVisibleState(false)
                return Unit
            }
        }
    }
}
