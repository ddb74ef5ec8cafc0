package com.alvatia.public_classes

import com.valvalor.R
import com.valvalor.ui.MobileNumberActivity
import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import androidx.appcompat.widget.SearchView
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The mode selects the handler and fixes the type target must have. A mismatched target throws
 * ClassCastException on the first text change.
 */
class TextChangeListener(val mode: Int, val target: Any) : TextWatcher {
    /**
     * This constructor always uses mode 2 and stores the view name as the target. The context
     * argument is not kept.
     */
    constructor(context: Context, viewName: String) : this(2, viewName)

    /**
     * Only modes 1 and 3 react here. Every other mode does its work in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            1 -> handleEditableA(s)
            3 -> handleEditableC(s)
            else -> {}
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> handleSequenceK(start, before, count, s)
            1 -> handleSequenceL(start, before, count, s)
            2 -> handleSequenceM(start, before, count, s)
            3 -> {}
            4 -> {
                /* Not in the build: androidx.pdf's password dialog (PasswordDialog, internal to the library, no public API); PasswordDialogHolder is not written.
                // Mode 4 expects a PasswordDialogHolder as its target.
                val holder = target as PasswordDialogHolder
                val dialog = holder.dialog
                // Clear a previously shown password error once the user edits the field
                if (dialog.cancellable) {
                    dialog.cancellable = false
                    dialog.contentView.findViewById<TextInputLayout>(R.id.pdf_password_layout).error = null
                }
                */
            }
            5 -> {
                /* Not in the build: androidx.pdf's search box (PdfViewerFragment's internal watcher; its copy stays out), PdfDocumentScreen is not written.
                val screen = target as PdfDocumentScreen
                val viewModel = screen.documentViewModel
                val query = s.toString()
                val pdfView = screen._pdfView
                // A search runs on every keystroke, limited to the currently visible page range.
                viewModel.searchDocument(query, PdfDocumentScreen.visiblePageRange(pdfView))
                */
            }
            else -> {
                /* Not in the build: appcompat SearchView's internal text watcher (private fields, no public API) merged with the app's bank search (SearchQueryListener, not written).
                val searchView = target as SearchView
                searchView.mUserQuery = searchView.mSearchSrcTextView.text
                val empty = TextUtils.isEmpty(searchView.mUserQuery)
                searchView.updateSubmitButton(!empty)
                val voiceVisibility: Int
                if (searchView.mVoiceButtonEnabled && !searchView.mIconified && empty) {
                    searchView.mGoButton.visibility = View.GONE
                    voiceVisibility = View.VISIBLE
                } else {
                    voiceVisibility = View.GONE
                }
                searchView.mVoiceButton.visibility = voiceVisibility
                searchView.updateCloseButton()
                searchView.updateSubmitArea()
                // Comparing with the previous text skips repeat notifications for an unchanged
                // query.
                if (searchView.mOnQueryChangeListener != null && !TextUtils.equals(s, searchView.mOldQueryText)) {
                    val listener = searchView.mOnQueryChangeListener as SearchQueryListener
                    val query = s.toString()
                    if (TextUtils.isEmpty(query)) {
                        (listener.listView.adapter as ArrayAdapter<*>).filter.filter(null)
                    } else {
                        (listener.listView.adapter as ArrayAdapter<*>).filter.filter(query)
                    }
                    (listener.listView.adapter as ArrayAdapter<*>).filter.filter(query, SearchFilterListener(listener))
                    // Show the empty view while there are no matching results
                    if (listener.resultCount <= 0) {
                        listener.emptyView.visibility = View.VISIBLE
                    } else {
                        listener.emptyView.visibility = View.GONE
                    }
                }
                // The previous text is updated on every change, even when no listener is set.
                searchView.mOldQueryText = s.toString()
                */
            }
        }
    }

    private fun handleEditableA(s: Editable?) {
        val activity = target as MobileNumberActivity
        // The keyboard is hidden as soon as exactly 10 characters are present. Later edits that
        // leave 10 characters hide it again.
        if (s != null && s.length == 10) {
            val mobileNumberField = activity.binding.etPhoneNumber
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                mobileNumberField.windowToken, 0
            )
            activity.binding.etPhoneNumber.clearFocus()
        }
    }

    private fun handleEditableB(s: Editable) {
    }

    private fun handleEditableC(s: Editable?) {
        val fragment = target as PanVerificationFragment
        if (s != null && s.length == 10) {
            // binding!! throws if the fragment's view has already been destroyed.
            val panNumberField = fragment.binding!!.etPanNumber
            val inputMethodManager =
                fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val viewToken = panNumberField.windowToken
            inputMethodManager.hideSoftInputFromWindow(
                viewToken, 0
            )
            fragment.binding!!.etPanNumber.clearFocus()
        }
    }

    private fun handleEditableD(s: Editable) {}

    private fun handleEditableE(s: Editable) {}

    private fun handleSequenceF(start: Int, count: Int, after: Int, s: CharSequence) {}

    private fun handleSequenceG(start: Int, count: Int, after: Int, s: CharSequence) {
    }

    private fun handleSequenceH(start: Int, count: Int, after: Int, s: CharSequence) {}

    private fun handleSequenceI(start: Int, count: Int, after: Int, s: CharSequence) {}

    private fun handleSequenceJ(start: Int, count: Int, after: Int, s: CharSequence) {}

    private fun handleSequenceK(start: Int, before: Int, count: Int, s: CharSequence?) {
        val n = target as DocumentSelectionFunction
        n.invoke(s.toString())
    }

    private fun handleSequenceL(start: Int, before: Int, count: Int, s: CharSequence?) {

        val viewerFragment = target as MobileNumberActivity
        // The flag guards against re-entry caused by the setText call below
        if (viewerFragment.isSubmitting) {
            return
        }
        val actualOldText = s.toString()
        val pattern: Pattern = Pattern.compile("[^0-9]")
        val matcher: Matcher = pattern.matcher(actualOldText)

        // For example, "98a7-6" becomes "9876". The text is only rewritten when something was
        // removed.
        val filteredText: String = matcher.replaceAll("")
        if (actualOldText != filteredText) {
            viewerFragment.isSubmitting = true
            viewerFragment.binding.etPhoneNumber.setText(filteredText)
            // setText moves the caret, so it is put back at the end of the filtered text.
            viewerFragment.binding.etPhoneNumber.setSelection(filteredText.length)
            viewerFragment.isSubmitting = false
        }
    }

    private fun handleSequenceM(start: Int, before: Int, count: Int, s: CharSequence?) {
        val viewName = target as String
        // The timestamp is refreshed on every change, even when no tracker instance exists.
        BehaviourStateMachine.lastAttachTime = SystemClock.elapsedRealtime()

        val limitedInstance = TextInputTracker.limitedInstance
        if (limitedInstance != null) {
            val tagLogEntry = limitedInstance.tagLog
            // Each view's log map is created lazily on that view's first change.
            if (limitedInstance.tagLogsByView[viewName] == null) {
                limitedInstance.tagLogsByView[viewName] = mutableMapOf()
            }
            val tagLogEntryViewsTotal = limitedInstance.tagLogsByView[viewName]
            val currentTimestamp = SystemClock.elapsedRealtime()
            // Single-character changes are marked with one symbol, larger ones with two
            when {
                before < count -> {
                    // The counts compare replaced and inserted characters. Typing one character
                    // gives before 0 and count 1, so "_". Pasting 3 characters over 1 gives "__".
                    val marker = if (Math.abs(count - before) == 1) "_" else "__"
                    // Keys are elapsedRealtime milliseconds stored as strings. Two changes in the
                    // same millisecond overwrite each other.
                    tagLogEntry.put(currentTimestamp.toString(), marker)
                    tagLogEntryViewsTotal?.put(currentTimestamp.toString(), marker)
                }

                before > count -> {
                    val marker = if (Math.abs(count - before) == 1) "-" else "--"
                    tagLogEntry.put(currentTimestamp.toString(), marker)
                    tagLogEntryViewsTotal?.put(currentTimestamp.toString(), marker)
                }

                else -> {
                    // A same-length replacement, such as swapping one character for another, is
                    // recorded as an empty marker.
                    tagLogEntry.put(currentTimestamp.toString(), "")
                    tagLogEntryViewsTotal?.put(currentTimestamp.toString(), "")
                }
            }
        }
    }
}
