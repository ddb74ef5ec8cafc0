/*
 * Handles one PdfView callback, chosen by kind. Kind 0 passes an EditTextField to PdfView.a, kind
 * 1 applies a Boolean flag, and every other kind stores the argument as the view's PdfViewState.
 */
package com.alvatia.public_classes

import androidx.pdf.view.PdfView

class PdfViewCallback(private val view: PdfView, private val kind: Int): ActionCallback{

    override fun invoke(p1: Any?): Any {

        when (kind) {
            0 -> {
                val it = p1
                val ig = it as EditTextField
                PdfView.a(view, ig)
                return Unit;
            }
            1 -> {
                val it = p1
                val z = it as Boolean

                // Nothing happens when the incoming flag equals the current one. A change to false
                // also calls q(-1, 1) on o1 when o1 is non-null.
                if (view.f1 != z) {
                    view.f1 = z

                    if (!z) {
                        view.o1?.q(-1, 1)
                    }
                }
                return Unit;
            }
            else -> {}
        }
        val it = p1
        val state = it as PdfViewState

        view.H0 = state
        return Unit;
    }

}
