/*
 * After each edit, stores the field's text as the CVV of the card at position in the adapter's
 * list, reports that card to the adapter's listener, and clears the error once the text is
 * non-empty.
 */
package com.alvatia.public_classes

import android.text.Editable
import android.text.TextWatcher

class CvvTextWatcher(val adapter: CardCvvAdapter, val position: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        val cards = adapter.cards
        (cards[position] as CardItem).cvv = editable.toString()
        adapter.cvvListener.updateCVV(adapter.cards[position] as CardItem, position)
        // Clear the error once a value has been entered
        if (editable.toString().isNotEmpty()) {
            CardCvvAdapter.showError(adapter.errorView, "", false)
        }
    }
}
