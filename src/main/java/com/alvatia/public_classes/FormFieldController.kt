/*
 * Turns touches on form widgets into emitted events, selection dialogs or on-screen text inputs.
 * onFormWidgetTouched routes by widget type. Types 1–3 emit a click at once, type 4 and
 * single-select type 5 open a single-choice dialog, multi-select type 5 opens a multi-choice
 * dialog, and type 6 builds an EditText. Every event is emitted into the shared channel from a
 * coroutine launched in backgroundScope. Text inputs are handed out through
 * placeTextInputInLayout, and dismissKeyboard passes null to it when an input is gone.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.valvalor.R
import kotlin.jvm.internal.Ref
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

/**
 * A helper class that handles the process of filling in a form.
 *
 * @constructor
 * @param context Context used to build the selection dialogs and text inputs.
 * @param backgroundScope Scope in which form events are emitted.
 * @param placeTextInputInLayout A [PdfViewCallback] that will be called with an [EditTextField]
 * when it is ready to be placed in the layout. If called with null it means the text input has
 * been closed.
 */
public class FormFieldController(
    public val context: Context,
    public val backgroundScope: CoroutineScope,
    public val placeTextInputInLayout: PdfViewCallback
) {
    /**
     * Supplies the context for created inputs and the padding that createEditText adds around the
     * widget bounds.
     */
    public val textFieldHelper = AlertDialogBuilder(context, 5, 0.toByte())
    /**
     * Every TextLayoutInfo this class produces is emitted here.
     */
    public val channel = createEventFlow(0, 7)

    /** Hide keyboard and reflect the fact within the UI. */
    public fun dismissKeyboard(formFillingEditText: EditTextField) {
        formFillingEditText.editText.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(formFillingEditText.editText.windowToken, 0)
        placeTextInputInLayout.invoke(null)
    }

    /**
     * This function needs to be called whenever a touch event related to a ChoiceItems is
     * received.
     */
    public fun onFormWidgetTouched(touchPoint: RoutePoint, formWidgetInfo: ChoiceItems) {
        // Touches on read-only widgets produce no dialog, input or event.
        if (formWidgetInfo.readOnly) return
        val pageContainingWidget = touchPoint.pageNum
        when (formWidgetInfo.type) {
            // The widget's centre is sent, not the raw touch point; only the page number comes
            // from the touch. For example, bounds (10,20)-(30,60) give a click at (20,40).
            1, 2, 3 -> {
                val bounds = formWidgetInfo.bounds
                val clickPoint = RoutePoint(bounds.centerX(), bounds.centerY(), pageContainingWidget)
                val clickEvent = TextLayoutInfo(pageContainingWidget, formWidgetInfo.selectedIndex, 0, clickPoint)
                backgroundScope.launch { channel.emit(clickEvent) }
            }
            4 -> {
                // When allowCustom is set, the dialog gets an extra entry that opens a text input.
                showSelectionDialog(pageContainingWidget, formWidgetInfo, formWidgetInfo.allowCustom)
            }
            5 -> {
                if (formWidgetInfo.multiSelect) {
                    val options = formWidgetInfo.options
                    // Starts from each option's stored selected flag. The listener changes it in
                    // place, so the confirm handler sees the final ticks, and dismissing the
                    // dialog emits nothing.
                    val checkArray = BooleanArray(options.size) { index ->
                        options[index].selected
                    }
                    val optionNames = options.map { it.name }
                    val builder = AlertBuilder(context)
                    val items = optionNames.toTypedArray() as Array<CharSequence>
                    val multiChoiceListener = DialogInterface.OnMultiChoiceClickListener { _, which, isChecked ->
                        checkArray[which] = isChecked
                    }
                    // Items, listener and checked array are set directly on the builder's params
                    // object, which must be an AlertParams.
                    val params = builder.params as AlertParams
                    params.items = items
                    params.multiChoiceListener = multiChoiceListener
                    params.checkedItems = checkArray
                    params.isMultiChoice = true
                    builder.setPositiveButton(context.getString(R.string.confirm_selection)) { _, _ ->
                        val selectedIndices = checkArray.indices.filter { checkArray[it] }
                        val bounds = formWidgetInfo.bounds
                        val clickPoint = RoutePoint(bounds.centerX(), bounds.centerY(), pageContainingWidget)
                        backgroundScope.launch {
                            channel.emit(
                                TextLayoutInfo(pageContainingWidget, formWidgetInfo.selectedIndex, 0, clickPoint, null, selectedIndices),
                            )
                        }
                    }
                    builder.show()
                } else {
                    showSelectionDialog(pageContainingWidget, formWidgetInfo, false)
                }
            }
            6 -> {
                // A null value makes createEditText fall back to the widget hint, then to an empty
                // string.
                createEditText(pageContainingWidget, formWidgetInfo, null)
            }
            else -> {
            }
        }
    }

    /**
     * Builds an EditText that overlays the widget and hands it to placeTextInputInLayout wrapped
     * in an EditTextField. Text changes go to a DocumentSelectionFunction, and the Done action
     * goes to ActionHandler2.
     */
    public fun createEditText(
        pageContainingWidget: Int,
        formWidgetInfo: ChoiceItems,
        widgetValue: String?,
    ) {
        var value = widgetValue
        val callback = DocumentSelectionFunction(this, pageContainingWidget, formWidgetInfo, 1)
        val formWidgetType = formWidgetInfo.type
        val originalBounds = formWidgetInfo.bounds
        // Only type 6 and type 4 widgets get a text input; any other type throws
        // IllegalArgumentException before a view is created.
        require(
            formWidgetType == 6 ||
                formWidgetType == 4,
        )
        val formFillEditText = EditText(textFieldHelper.context as Context)
        formFillEditText.setBackgroundResource(R.drawable.form_edit_text_background)
        formFillEditText.setTextColor(Color.BLACK)
        formFillEditText.setPadding(textFieldHelper.padding, textFieldHelper.padding, textFieldHelper.padding, 0)
        val textFieldIsSecure = (formWidgetInfo.secure)
        // The input is the widget size plus padding on both sides. For example, padding 8 on a
        // 100x40 widget gives 116x56.
        formFillEditText.layoutParams =
            ViewGroup.LayoutParams(
                textFieldHelper.padding * 2 + originalBounds.width(),
                textFieldHelper.padding * 2 + originalBounds.height()
            )
        val maxCharLimit = formWidgetInfo.maxLength
        // A maxLength of zero or below means no length limit.
        formFillEditText.filters =
            if (maxCharLimit > 0) {
                arrayOf(InputFilter.LengthFilter(maxCharLimit))
            } else {
                arrayOf()
            }
        formFillEditText.gravity = Gravity.CENTER_VERTICAL
        // Secure widgets get the multi-line input flags; all others get plain single-line text.
        formFillEditText.setInputType(
            if (textFieldIsSecure) {
                InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                    InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
            } else {
                InputType.TYPE_CLASS_TEXT
            },
        )
        value = value ?: formWidgetInfo.hint ?: ""
        val textSizeHint = formWidgetInfo.textSize
        // Text size starts at the widget height and never goes below 6 px.
        var textSizeBoundsStart = max(
            6.0f,
            originalBounds.height().toFloat()
        )
        // Without a usable hint (absolute value under 0.01), secure fields are capped at 16 px and
        // others keep the height. A hint is used but never exceeds the height. For example, height
        // 40 with hint 12 gives 12, height 40 with no hint on a secure field gives 16, and height
        // 4 gives 6.
        textSizeBoundsStart =
            if (textSizeHint.absoluteValue < 0.01f) {
                if (textFieldIsSecure) {
                    min(textSizeBoundsStart, 16.0f)
                } else {
                    textSizeBoundsStart
                }
            } else {
                min(textSizeHint, textSizeBoundsStart)
            }
        formFillEditText.setText(value)
        // Puts the cursor after the prefilled text.
        formFillEditText.setSelection(value.length)
        // Raw pixels, matching the bounds the size was derived from.
        formFillEditText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeBoundsStart,
        )
        formFillEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        formFillEditText.addTextChangedListener(TextChangeWatcher(0, callback))
        // Records the size as read back from the view, so it holds what was actually applied.
        val textFillWidget =
            EditTextField(
                formFillEditText,
                formFillEditText.textSize,
                pageContainingWidget,
                formWidgetInfo
            )
        formFillEditText.setOnEditorActionListener(
            ActionHandler2(
                0,
                this,
                textFillWidget
            )
        )

        placeTextInputInLayout.invoke(textFillWidget)
    }

    /**
     * Shows a single-choice dialog of option names. On confirm it either opens a text input for
     * the custom entry or emits the chosen option index at the widget centre.
     */
    public fun showSelectionDialog(pageContainingWidget: Int, formWidgetInfo: ChoiceItems, isEditableCombobox: Boolean) {
        val unConvertedOptions = formWidgetInfo.options
        val sortedAlphabeticallyOptions =
            if (isEditableCombobox) {
                // Options keep their given order; for an editable combobox a custom-entry label is
                // put in front.
                listOf(context.getString(R.string.combobox_custom_option)) + (unConvertedOptions.map { it.name })
            } else {
                unConvertedOptions.map { it.name }
            }
        // The custom option, when present, takes the first position in the list.
        val checkedIndex = unConvertedOptions
            .indexOfFirst { it.selected }
            .let { if (isEditableCombobox) it + 1 else it }
        // The IntRef lets the click listener and the confirm handler share the current choice.
        // With no selected option, indexOfFirst gives -1, which becomes 0 for an editable combobox
        // and preselects the custom entry.
        val customComboBoxIndex = Ref.IntRef().apply { element = checkedIndex }

        val builder = AlertBuilder(context)
        val items = sortedAlphabeticallyOptions.toTypedArray() as Array<CharSequence>
        val checkedItem = customComboBoxIndex.element
        val singleChoiceListener = DialogInterface.OnClickListener { _, which ->
            customComboBoxIndex.element = which
        }
        val params = builder.params as AlertParams
        params.items = items
        params.singleChoiceListener = singleChoiceListener
        params.checkedItem = checkedItem
        params.isSingleChoice = true
        builder.setPositiveButton(context.getString(R.string.confirm_selection)) { _, _ ->
            if (isEditableCombobox && customComboBoxIndex.element == 0) {
                createEditText(pageContainingWidget, formWidgetInfo, null)
            } else {
                // Removes the offset added by the custom entry; for example, list position 3 maps
                // to option 2.
                val selectedOption =
                    if (isEditableCombobox) {
                        customComboBoxIndex.element - 1
                    } else {
                        customComboBoxIndex.element
                    }
                val bounds = formWidgetInfo.bounds
                val clickPoint = RoutePoint(bounds.centerX(), bounds.centerY(), pageContainingWidget)
                backgroundScope.launch {
                    channel.emit(
                        TextLayoutInfo(
                            pageContainingWidget,
                            formWidgetInfo.selectedIndex,
                            0,
                            clickPoint,
                            null,
                            listOf(selectedOption),
                        ),
                    )
                }
            }
        }
        builder.show()
    }
}
