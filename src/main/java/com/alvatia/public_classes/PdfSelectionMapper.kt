/*
 * Converts between the Android platform PDF types (render parameters, selection boundaries, form
 * widget info, list items, page selections and text content) and this package's PageTextPosition,
 * InternalBoundary, TextStyle, NamedFlag, RouteResult and TextBox. Each method first checks
 * ElementKey.isAtLeastSdk(13) and throws UnsupportedOperationException when it fails, so callers
 * must guard or catch on devices that fail it. Composite conversions reuse the smaller ones:
 * toRouteResult maps its boundaries through toInternalBoundary and its text through toTextBox, and
 * toTextStyle maps list items through toListItem, each repeating the check. The object holds no
 * state.
 */
package com.alvatia.public_classes

import android.graphics.Point
import android.graphics.Rect
import android.graphics.pdf.RenderParams
import android.graphics.pdf.content.PdfPageTextContent
import android.graphics.pdf.models.FormWidgetInfo
import android.graphics.pdf.models.ListItem
import android.graphics.pdf.models.selection.PageSelection
import android.graphics.pdf.models.selection.SelectionBoundary

object PdfSelectionMapper {

    @JvmStatic
    fun toRenderParams(position: PageTextPosition): RenderParams {
        if (!ElementKey.isAtLeastSdk(13)) {
            throw UnsupportedOperationException("Operation supported above S")
        }
        PdfFeatures.requireFeatures()
        // The builder starts from the page index, and startIndex is then applied through
        // PdfFeatures, both after requireFeatures has run.
        val builder = PdfFeatures.newBuilder(position.pageIndex)
        PdfFeatures.applyStartIndex(builder, position.startIndex)
        // endIndex is passed as the form content render mode only when isAtLeastSdk(19) holds;
        // below that it is not used and the builder's setting is left as is.
        if (ElementKey.isAtLeastSdk(19)) {
            builder.setRenderFormContentMode(position.endIndex)
        }
        val renderParams: RenderParams = builder.build()
        return renderParams
    }

    @JvmStatic
    fun toSelectionBoundary(boundary: InternalBoundary): SelectionBoundary {
        if (!ElementKey.isAtLeastSdk(13)) {
            throw UnsupportedOperationException("Operation supported above S")
        }
        // The nullable cast accepts null but throws ClassCastException for a non-null value that
        // is not a Point.
        val point: Point? = boundary.point as Point?
        if (point != null) {
            return SelectionBoundaryFactory.fromPoint(point)
        }
        // Only the index path calls requireSupport, and it does so before building from
        // boundary.index.
        SelectionBoundaryFactory.requireSupport()
        val selectionBoundary: SelectionBoundary =
            SelectionBoundaryFactory.fromIndex(boundary.index)
        return selectionBoundary
    }

    @JvmStatic
    fun toInternalBoundary(boundary: SelectionBoundary): InternalBoundary {
        if (!ElementKey.isAtLeastSdk(13)) {
            throw UnsupportedOperationException("Operation supported above S")
        }
        // computePoint and computeRtl run only when the platform boundary has no point.
        if (boundary.point == null) {
            SelectionBoundaryFactory.computePoint(boundary)
            SelectionBoundaryFactory.computeRtl(boundary)
        }
        // The result always carries 0 and 1 in its first and last positions, with boundary.point
        // read again after the compute calls, and the isRtl flag.
        return InternalBoundary(0, boundary.point, boundary.isRtl, 1)
    }

    @JvmStatic
    fun toTextStyle(info: FormWidgetInfo): TextStyle {
        if (!ElementKey.isAtLeastSdk(13)) {
            throw UnsupportedOperationException("Operation supported above S")
        }
        // The nested checks act as a switch on widgetType 1 to 7. Each branch passes its own type
        // number as TextStyle's first argument, and any other value throws
        // IllegalArgumentException. Types 1, 2, 3 and 7 use the six-argument form, which holds
        // only index, rect, text value, accessibility label and read-only flag.
        val widgetType = info.widgetType
        if (widgetType != 1) {
            if (widgetType != 2) {
                if (widgetType != 3) {
                    if (widgetType != 4) {
                        if (widgetType != 5) {
                            if (widgetType != 6) {
                                if (widgetType != 7) {
                                    throw IllegalArgumentException("Unknown widget type")
                                }
                                val textStyle13: TextStyle =
                                    TextStyle(
                                        7,
                                        info.widgetIndex,
                                        info.widgetRect,
                                        info.textValue,
                                        info.accessibilityLabel,
                                        info.isReadOnly
                                    )
                                return textStyle13
                            }
                            // Type 6 fills the extended form. Across branches the seventh argument
                            // carries isEditableText, the eighth isMultiSelect, the ninth
                            // isMultiLineText, the tenth the length limit, the eleventh fontSize
                            // and the twelfth the list items; a type passes false, 0 or 0.0f where
                            // it has none, or leaves the argument off.
                            val widgetIndex6: Int = info.widgetIndex
                            val widgetRect6: Rect = info.widgetRect
                            val textValue6: String? = info.textValue
                            val accessibility6: String? = info.accessibilityLabel
                            val isReadOnly6: Boolean = info.isReadOnly
                            val isEditableText4: Boolean = info.isEditableText
                            val isMultiLineText2: Boolean = info.isMultiLineText
                            val maxLength2: Int = info.maxLength
                            // -1 means the field has no length limit
                            val intValue: Int = if (maxLength2 != -1) maxLength2 else 0
                            val fontSize6: Float = info.fontSize
                            // Example: maxLength -1 gives 0 and passes, and maxLength 40 stays 40.
                            // maxLength -5 stays -5 and require throws IllegalArgumentException,
                            // as does a negative fontSize.
                            require(intValue >= 0)
                            require(fontSize6 >= 0.0f)
                            val textStyle5: TextStyle =
                                TextStyle(
                                    6,
                                    widgetIndex6,
                                    widgetRect6,
                                    textValue6,
                                    accessibility6,
                                    isReadOnly6,
                                    isEditableText4,
                                    false,
                                    isMultiLineText2,
                                    intValue,
                                    fontSize6
                                )
                            return textStyle5
                        }
                        val widgetIndex5: Int = info.widgetIndex
                        val widgetRect5: Rect = info.widgetRect
                        val textValue5: String? = info.textValue
                        val accessibility5: String? = info.accessibilityLabel
                        val isReadOnly5: Boolean = info.isReadOnly
                        // Type 5 carries multi-select and list items, but no editable text,
                        // multi-line, length limit or font size.
                        val isMultiSelect: Boolean = info.isMultiSelect
                        val listItems2 : List<ListItem> = info.listItems
                        // map keeps the widget's item order, and an empty item list gives an empty
                        // list.
                        val destination2: List<NamedFlag> = listItems2.map { toListItem(it) }
                        val textStyle4: TextStyle =
                            TextStyle(
                                5,
                                widgetIndex5,
                                widgetRect5,
                                textValue5,
                                accessibility5,
                                isReadOnly5,
                                false,
                                isMultiSelect,
                                false,
                                0,
                                0.0f,
                                destination2
                            )
                        return textStyle4
                    }
                    val widgetIndex4: Int = info.widgetIndex
                    val widgetRect4: Rect = info.widgetRect
                    val textValue4: String? = info.textValue
                    val accessibility4: String? = info.accessibilityLabel
                    val isReadOnly4: Boolean = info.isReadOnly
                    // Type 4 carries editable text, font size and list items, but no multi-select,
                    // multi-line or length limit.
                    val isEditableText3: Boolean = info.isEditableText
                    val fontSize3: Float = info.fontSize
                    val listItems3 : List<ListItem> = info.listItems
                    val destination3: List<NamedFlag> = listItems3.map { toListItem(it) }
                    val textStyle3: TextStyle =
                        TextStyle(
                            4,
                            widgetIndex4,
                            widgetRect4,
                            textValue4,
                            accessibility4,
                            isReadOnly4,
                            isEditableText3,
                            false,
                            false,
                            0,
                            fontSize3,
                            destination3
                        )
                    return textStyle3
                }
                val widgetIndex3: Int = info.widgetIndex
                val widgetRect3: Rect = info.widgetRect
                val textValue3: String? = info.textValue
                val accessibility3: String? = info.accessibilityLabel
                val isReadOnly3: Boolean = info.isReadOnly
                val textStyle2: TextStyle =
                    TextStyle(
                        3,
                        widgetIndex3,
                        widgetRect3,
                        textValue3,
                        accessibility3,
                        isReadOnly3
                    )
                return textStyle2
            }
            val textStyle6: TextStyle =
                TextStyle(
                    2,
                    info.widgetIndex,
                    info.widgetRect,
                    info.textValue,
                    info.accessibilityLabel,
                    info.isReadOnly
                )
            return textStyle6
        }
        val textStyle7: TextStyle =
            TextStyle(
                1,
                info.widgetIndex,
                info.widgetRect,
                info.textValue,
                info.accessibilityLabel,
                info.isReadOnly
            )
        return textStyle7
    }

    @JvmStatic
    fun toListItem(item: ListItem): NamedFlag {
        if (!ElementKey.isAtLeastSdk(13)) {
            throw UnsupportedOperationException("Operation supported above S")
        }
        val listItem3: NamedFlag =
            NamedFlag(
                item.label,
                item.isSelected
            )
        return listItem3
    }

    @JvmStatic
    fun toRouteResult(selection: PageSelection): RouteResult {
        if (!ElementKey.isAtLeastSdk(13)) {
            throw UnsupportedOperationException("Operation supported above S")
        }
        val routeResult6: RouteResult =
            RouteResult(
                selection.page,
                toInternalBoundary(selection.start),
                toInternalBoundary(selection.stop),
                selection.selectedTextContents.map { toTextBox(it) }
            )
        return routeResult6
    }

    @JvmStatic
    fun toTextBox(content: PdfPageTextContent): TextBox {
        if (!ElementKey.isAtLeastSdk(13)) {
            throw UnsupportedOperationException("Operation supported above S")
        }
        val textContent3: TextBox =
            TextBox(
                content.bounds,
                content.text
            )
        return textContent3
    }

}
