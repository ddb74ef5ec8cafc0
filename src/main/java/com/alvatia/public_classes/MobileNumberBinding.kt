package com.alvatia.public_classes

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.valvalor.utils.NoSuggestionsEditText

/**
 * A screen's root and three of its views, as a view binding holds them. The mobile-number screen
 * keeps (root, phone field, consent box, submit button) and reads them under the names below.
 */
class MobileNumberBinding(
    @JvmField val root: View,
    @JvmField val first: View,
    @JvmField val second: View,
    @JvmField val third: View
) {
    val phoneEditText: NoSuggestionsEditText get() = first as NoSuggestionsEditText
    val etPhoneNumber: NoSuggestionsEditText get() = phoneEditText
    val mobileNumberInput: View get() = first
    val checkBox: CheckBox get() = second as CheckBox
    val button: Button get() = third as Button
    val submitButton: View get() = third
}
