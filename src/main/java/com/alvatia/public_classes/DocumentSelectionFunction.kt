package com.alvatia.public_classes

import android.content.ContentValues
import android.graphics.Point
import android.graphics.PointF
import android.os.Parcelable

import androidx.room.support.AutoClosingRoomOpenHelper

/**
 * One class serves four operations. variant picks the operation, and it also sets what kindId,
 * kindName and searchRerankDiagnosticsLogger2 hold. If a field's type does not match the variant,
 * invoke throws ClassCastException.
 */
class DocumentSelectionFunction : p01 {
    // Selects which operation invoke performs
    val variant: Int
    val kindId: Int
    val kindName: Any?
    val searchRerankDiagnosticsLogger2: Any?

    constructor(pageNum: Int, start: SelectionPoint, end: SelectionPoint) {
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
     * ContentValues. For variant 1, target must be a FormFieldController and payload a jx0.
     */
    constructor(target: Any?, value: Int, payload: Parcelable?, variant: Int) {
        this.variant = variant
        this.kindName = target
        this.kindId = value
        this.searchRerankDiagnosticsLogger2 = payload
    }

    override fun invoke(input: Any?): Any? {
        when (this.variant) {
            0 -> {
                return AutoClosingRoomOpenHelper
                    .AutoClosingSupportSQLiteDatabase.j(
                        this.kindName as String,
                        this.kindId,
                        this.searchRerankDiagnosticsLogger2 as ContentValues,
                        input as SQLiteConnectionHandle
                    )
            }

            1 -> {
                val pdfTextField : FormFieldController = this.kindName as FormFieldController
                val textSpan : jx0 = this.searchRerankDiagnosticsLogger2 as jx0
                val text : String = input as String

                val textLayoutInfo = TextLayoutInfo(
                    pageNum = this.kindId,
                    fontSize = textSpan.R,
                    scaleFactor = 2,
                    text = text
                )
                // The text work is launched on the field's backgroundScope. This branch returns
                // Unit at once without waiting for that work.
                ds1.D(
                    pdfTextField.backgroundScope,
                    null,
                    null,
                    CoroutineBody(
                        pdfTextField,textLayoutInfo,null,10
                    ),
                    3
                )
                return Unit
            }
            2 -> {
                val selectionStart = this.kindName as SelectionPoint
                val selectionEnd = this.searchRerankDiagnosticsLogger2 as SelectionPoint
                val doc: DocumentSource = input as DocumentSource

                // If getSelection finds nothing, this returns null instead of mapping a page
                // selection.
                val pageSelection = doc.getSelection(
                    this.kindId,
                    PdfSelectionMapper.toSelectionBoundary(selectionStart),
                    PdfSelectionMapper.toSelectionBoundary(selectionEnd)
                    ) ?: return null
                return PdfSelectionMapper.toPageSelection(pageSelection)
            }
            else -> {
                val start = this.kindName as PointF
                val end = this.searchRerankDiagnosticsLogger2 as PointF
                val doc = input as DocumentSource

                // toInt truncates toward zero, so 12.9 becomes 12 and -0.7 becomes 0.
                val selectionBoundaryStart = PdfSelectionMapper.toSelectionBoundary(SelectionPoint(
                    point = Point(start.x.toInt(),start.y.toInt())
                ))
                val selectionBoundaryEnd = PdfSelectionMapper.toSelectionBoundary(SelectionPoint(
                    point = Point(end.x.toInt(),end.y.toInt())
                ))
                val selection = doc.getSelection(
                    this.kindId,
                    selectionBoundaryStart,
                    selectionBoundaryEnd
                ) ?: return null
                return PdfSelectionMapper.toPageSelection(selection)
            }
        }
    }
}
