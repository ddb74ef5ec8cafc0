/*
 * Holds one final reference to a PDF viewer fragment, set at construction.
 */
package com.alvatia.public_classes;

public final class ValueHolder {
    public final PdfViewerFragment fragment;

    public ValueHolder(PdfViewerFragment pdfViewerFragment) {
        this.fragment = pdfViewerFragment;
    }
}
