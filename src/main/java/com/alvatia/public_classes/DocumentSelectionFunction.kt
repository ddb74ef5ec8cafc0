/*
 * Packs one of four deferred operations into a function object: an SQLite insert, a PDF form text
 * edit, or a page text selection made from boundaries or from points. The variant set by the
 * constructor picks the branch that invoke runs on its single input. The three untyped fields
 * change meaning per variant and are cast back when invoke runs, so each must hold the type that
 * branch expects or a ClassCastException follows.
 */
package com.alvatia.public_classes

import android.content.ContentValues
import android.graphics.Point
import android.graphics.PointF
import android.os.Parcelable

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.pdf.EditablePdfDocument
import androidx.pdf.PdfDocumentRemote
import androidx.pdf.content.SelectionBoundary
import androidx.pdf.models.FormEditInfo
import androidx.pdf.models.FormWidgetInfo
import androidx.pdf.utils.toAndroidClass
import androidx.pdf.utils.toContentClass
import androidx.pdf.view.PdfView
import kotlinx.coroutines.launch
import androidx.sqlite.db.SupportSQLiteDatabase

class DocumentSelectionFunction : (Any?) -> Any? {
    // Selects which operation invoke performs
    val variant: Int
    /**
     * Holds the conflict-algorithm argument of insert for variant 0, the first argument of
     * FormEditInfo.createSetText for variant 1, and the page number for variants 2 and 3.
     */
    val kindId: Int
    /**
     * Holds the table name, the PdfView, the start SelectionBoundary or the start PointF, matching
     * variants 0 to 3.
     */
    val kindName: Any?
    val searchRerankDiagnosticsLogger2: Any?

    constructor(pageNum: Int, start: SelectionBoundary, end: SelectionBoundary) {
        this.variant = 2
        this.kindId = pageNum
        this.kindName = start
        this.searchRerankDiagnosticsLogger2 = end
    }

    constructor(start: PointF, end: PointF, pageNum: Int) {
        this.variant = 3
        this.kindName = start
        this.searchRerankDiagnosticsLogger2 = end
        this.kindId = pageNum
    }

    /**
     * Variants 0 and 1 are built here. For variant 0, target must be a String and payload
     * ContentValues. For variant 1, target must be a PdfView and payload a
     * FormWidgetInfo.
     */
    constructor(target: Any?, value: Int, payload: Parcelable?, variant: Int) {
        // The variant is stored without a check, so any value other than 0, 1 or 2 runs the
        // point-selection branch.
        this.variant = variant
        this.kindName = target
        this.kindId = value
        this.searchRerankDiagnosticsLogger2 = payload
    }

    override fun invoke(input: Any?): Any? {
        when (this.variant) {
            0 -> {
                // Input must be the database. The branch returns the new row's ID boxed as Long.
                return (input as SupportSQLiteDatabase).insert(
                        this.kindName as String,
                        this.kindId,
                        this.searchRerankDiagnosticsLogger2 as ContentValues
                    )
            }

            1 -> {
                val pdfTextField : PdfView = this.kindName as PdfView
                val textSpan : FormWidgetInfo = this.searchRerankDiagnosticsLogger2 as FormWidgetInfo
                val text : String = input as String

                // The widget index comes from the stored FormWidgetInfo, and the text comes from
                // the input. The !! below throws when the view has no lifecycle owner attached.
                val textLayoutInfo = FormEditInfo.createSetText(this.kindId, textSpan.widgetIndex, text)
                // The text work is launched on the view's lifecycle scope. This branch returns
                // Unit at once without waiting for that work.
                pdfTextField.findViewTreeLifecycleOwner()!!.lifecycleScope.launch {
                    (pdfTextField.pdfDocument as EditablePdfDocument).applyEdit(textLayoutInfo)
                }
                return Unit
            }
            2 -> {
                val selectionStart = this.kindName as SelectionBoundary
                val selectionEnd = this.searchRerankDiagnosticsLogger2 as SelectionBoundary
                val doc: PdfDocumentRemote = input as PdfDocumentRemote

                // A null selection from the document makes invoke return null instead of
                // converting.
                val pageSelection = doc.selectPageText(
                    this.kindId,
                    selectionStart.toAndroidClass(),
                    selectionEnd.toAndroidClass()
                    ) ?: return null
                return pageSelection.toContentClass()
            }
            else -> {
                // Reached for variant 3 and for every unrecognised variant.
                val start = this.kindName as PointF
                val end = this.searchRerankDiagnosticsLogger2 as PointF
                val doc = input as PdfDocumentRemote

                // toInt truncates toward zero, so a start at (12.9, -0.5) becomes Point(12, 0).
                val selectionBoundaryStart = SelectionBoundary(
                    point = Point(start.x.toInt(),start.y.toInt())
                ).toAndroidClass()
                val selectionBoundaryEnd = SelectionBoundary(
                    point = Point(end.x.toInt(),end.y.toInt())
                ).toAndroidClass()
                val selection = doc.selectPageText(
                    this.kindId,
                    selectionBoundaryStart,
                    selectionBoundaryEnd
                ) ?: return null
                return selection.toContentClass()
            }
        }
    }
}
