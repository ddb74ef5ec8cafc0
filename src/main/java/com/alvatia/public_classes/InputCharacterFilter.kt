/*
 * Input filter that accepts or rejects each insertion whole, using one of an EventHolder's two
 * validators.
 */
package com.alvatia.public_classes

import android.text.InputFilter
import android.text.Spanned

class InputCharacterFilter(private val validatorOwner: EventHolder, val filterType : Int) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Null keeps the inserted text, and an empty string drops all of it. For example, pasting
        // ten characters with one bad one discards all ten.
        return if(
            when(filterType) {
                // filterType 0 picks primaryValidator, and any other value picks
                // secondaryValidator.
                0 -> validatorOwner.primaryValidator.matches(source)
                else -> validatorOwner.secondaryValidator.matches(source)
            }
        )  null else ""
    }
}
