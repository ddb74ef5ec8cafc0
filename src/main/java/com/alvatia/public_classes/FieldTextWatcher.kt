/*
 * Works only in afterTextChanged, which branches on mode; the other callbacks and the private
 * helpers are empty. Modes 0 and 1 move focus along a row of one-character fields and hide the
 * keyboard after the last one. Mode 0 expects a List of EditText owned by an
 * OtpVerificationFragment, and mode 1 expects an Array of EditText owned by an OTPActivity. Any
 * other mode watches one EditText inside its TextInputLayout. In the field modes, index is the
 * watched field's position; otherwise it holds the last seen line count.
 */
package com.alvatia.public_classes

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.valvalor.ui.OTPActivity
import com.google.android.material.textfield.TextInputLayout

class FieldTextWatcher(
    var index:Int,
    val mode:Int,
    val items:Any,
    val owner:Any
):TextWatcher {
    /**
     * Builds a mode 2 watcher seeded with the current line count, so the first change compares
     * against the count at construction.
     */
    constructor(layout:TextInputLayout, text:EditText)
            :this(text.lineCount,2,text,layout) {

    }

    private fun skipChangeA(
        start:Int,
        before:Int,
        count:Int,
        sequence:CharSequence?
    ) {

    }

    private fun skipChangeB(
        start:Int,
        before:Int,
        count:Int,
        sequence:CharSequence?
    ) {

    }

    private fun skipChangeC(
        start:Int,
        before:Int,
        count:Int,
        sequence:CharSequence?
    ) {

    }

    private fun skipChangeD(
        start:Int,
        before:Int,
        count:Int,
        sequence:CharSequence?
    ) {

    }


    private fun skipChangeE(
        start:Int,
        before:Int,
        count:Int,
        sequence:CharSequence?
    ) {

    }

    private fun skipChangeF(
        start:Int,
        before:Int,
        count:Int,
        sequence:CharSequence?
    ) {

    }

    override fun beforeTextChanged(
        sequence:CharSequence?,
        start:Int,
        count:Int,
        after:Int
    ) {
    }

    override fun onTextChanged(
        sequence:CharSequence?,
        start:Int,
        count:Int,
        after:Int
    ) {
    }

    override fun afterTextChanged(editable:Editable?) {
        when(mode) {
            0 -> {
                // items and owner are only cast here, so a type that does not match the mode fails
                // on the first text change.
                val fields = this.items as List<EditText>
                val position = this.index
                // With four fields, a digit at index 1 focuses field 2, clearing field 1 focuses
                // field 0, and a digit in field 3 reaches the last branch and hides the keyboard.
                if (editable != null && editable.length == 1 && position < fields.size - 1) {
                    fields[position + 1].requestFocus()
                } else if (editable != null && editable.length == 0 && position > 0) {
                    fields[position - 1].requestFocus()
                } else if (position == fields.size - 1) {
                    val activity = (this.owner as OtpVerificationFragment).requireActivity()
                    val currentFocus = activity.currentFocus
                    if (currentFocus != null) {
                        // "input_method" is the input method service name; with no focused view
                        // there is no window token, so nothing is hidden.
                        val systemService = activity.getSystemService("input_method")
                        (systemService as InputMethodManager).hideSoftInputFromWindow(
                            currentFocus.windowToken,
                            0
                        )
                    }
                }
            }
            1 -> {
                val fields = items as Array<EditText>
                // Unlike mode 0, the keyboard is hidden only when exactly one character lands in
                // the last field.
                if (editable != null && editable.length == 1) {
                    if (index < fields.size - 1) {
                        fields[index + 1].requestFocus()
                    } else {
                        val activity = owner as OTPActivity
                        val currentFocus = activity.currentFocus
                        if (currentFocus != null) {
                            val systemService = activity.getSystemService("input_method")
                            (systemService as InputMethodManager).hideSoftInputFromWindow(
                                currentFocus.windowToken,
                                0
                            )
                        }
                    }
                } else if (editable != null && editable.length == 0 && index > 0) {
                    fields[index - 1].requestFocus()
                }
            }
            else -> {
                val text = items as EditText
                val layout = owner as TextInputLayout
                // TextInputLayout's label, counter and placeholder updates are private to it (no public
                // API); its own watcher runs them.
                // layout.w(!layout.r1, false)
                // if (layout.e0) {
                //     layout.p(editable)
                // }

                // if (layout.m0) {
                //     layout.x(editable)
                // }

                val lineCount = text.lineCount
                // Example: going from 3 lines to 2 stores 2 in index for the next comparison.
                val previousLineCount = index
                if (lineCount != previousLineCount) {
                    if (lineCount < previousLineCount) {
                        // The layout's original minimum height is private to it.
                        // val minimumHeight = text.minimumHeight
                        // val targetHeight = layout.k1
                        // if (minimumHeight != targetHeight) {
                        //     text.minimumHeight = targetHeight
                        // }
                    }

                    index = lineCount
                }

            }
        }
    }
}
