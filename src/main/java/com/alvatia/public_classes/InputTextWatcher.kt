/*
 * Adds inline bank-name completion to the aggregator's search box and filters the bank list as the
 * user types. beforeTextChanged records a baseline length. When afterTextChanged sees the text
 * grew, it finds a bank whose name starts with the text before the cursor, replaces the field with
 * that full name, greys the rest and selects it. The activity's isSearching flag is raised around
 * that rewrite so the watcher skips the callbacks its own edit fires.
 */
package com.alvatia.public_classes

import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import com.valvalor.ui.ActivityAccountAggregator

class InputTextWatcher(val activity: ActivityAccountAggregator) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (!activity.isSearching) {
            beforeChange(start, count, s?.length ?: 0)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!activity.isSearching) {
            onChange(start, before, count, s.toString())
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        if (!activity.isSearching) {
            afterChange(editable)
        }
    }

    /**
     * Written in beforeChange and read in afterChange, so it only links the two callbacks of the
     * same edit.
     */
    private var oldLength: Int = 0

    private fun beforeChange(start: Int, count: Int, after: Int) {
        // The value stored is the text length before the edit minus the replaced part; afterChange
        // compares the new length with it.
        oldLength = after - count
    }

    private fun onChange(start: Int, before: Int, count: Int, text: String) {

    }

    private fun afterChange(editable: Editable?) {
        val originalText = editable?.toString() ?: ""
        var textWithoutHighlight = originalText
        // The selection start marks the end of what was typed, so a selected suggestion tail is
        // left out: with text "Bankone" and the cursor at 3, only "Ban" is matched and filtered,
        // while a cursor at 0 keeps the whole text.
        val selectionStart = (activity.binding.searchInput as EditText).selectionStart
        if (selectionStart in 1..originalText.length) {
            textWithoutHighlight = originalText.substring(0, selectionStart)
        }

        // Show clear button if there's any text
        activity.binding.clearButton.visibility =
            if (textWithoutHighlight.isNotEmpty()) View.VISIBLE else View.GONE

        if (!textWithoutHighlight.isBlank()) {
            // Suggest only when the edit inserted characters, so deleting a character is not
            // undone by adding the completion back.
            if (originalText.length > oldLength) {
                // Takes the first case-insensitive prefix match in allBanks order, so list order
                // decides which bank is suggested.
                val suggestedBank = activity.allBanks.find { bank ->
                    bank.name?.startsWith(textWithoutHighlight, ignoreCase = true) == true
                }
                suggestedBank?.name?.let { bankName ->
                    if (bankName.length > textWithoutHighlight.length) {
                        val spannable = SpannableStringBuilder(bankName)
                        val highlightColor = Color.parseColor("#94A3B8")
                        spannable.setSpan(
                            ForegroundColorSpan(highlightColor),
                            textWithoutHighlight.length,
                            bankName.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Clearing and appending fire this watcher again, and the raised flag
                        // makes those nested callbacks return without suggesting or filtering.
                        activity.isSearching = true
                        editable?.clear()
                        editable?.append(spannable)
                        (activity.binding.searchInput as EditText).setSelection(
                            textWithoutHighlight.length,
                            bankName.length
                        )
                        activity.isSearching = false
                    }
                }
            }
        }
        // Filtering uses the trimmed typed prefix, never the suggested name.
        val filterText = textWithoutHighlight.trim().toString()
        activity.filterBanks(filterText)
    }
}
