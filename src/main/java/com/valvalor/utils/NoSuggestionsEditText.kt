package com.valvalor.utils

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputEditText

/**
 * Only the two-argument constructor exists, so code that builds this view must pass attrs, which
 * may be null.
 */
class NoSuggestionsEditText(context: Context, attrs: AttributeSet?) :
    TextInputEditText(context, attrs) {

    // Prevent suggestions
    override fun isSuggestionsEnabled(): Boolean {
        return false
    }

    /**
     * Runs after the superclass constructor, so these settings replace any matching XML
     * attributes.
     */
    init {
        // Disable text selection popup
        isLongClickable = false
        setTextIsSelectable(false)

        // Disable autofill
        setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS)
        setAutofillHints(null)

        // Phone-style input without suggestions
        inputType = InputType.TYPE_CLASS_PHONE or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // Keep the keyboard from learning what is typed
        imeOptions = EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
    }

    // Prevent paste operations
    override fun onTextContextMenuItem(id: Int): Boolean {
        return when (id) {
            // Returning false leaves the text unchanged; other menu items still reach the
            // superclass.
            android.R.id.paste, android.R.id.pasteAsPlainText -> false
            else -> super.onTextContextMenuItem(id)
        }
    }

    // Report no autofill type
    override fun getAutofillType(): Int {
        return AUTOFILL_TYPE_NONE
    }
}
