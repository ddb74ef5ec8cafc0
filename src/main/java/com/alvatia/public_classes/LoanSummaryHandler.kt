/*
 * Implements ActionCallback for ActivityLoanSummary and chooses its behaviour from a branch number
 * fixed at construction. Branches other than 0 cast the argument to Event and read its content
 * once, then drive the activity's loading dialog: shown for a LoadingEvent, dismissed on success
 * or error. On success the result data is parsed as a JsonObject and passed to Common.saveReceipt
 * under a label that depends on the branch; on error a short toast shows the response message.
 */
package com.alvatia.public_classes

import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import com.valvalor.ui.ActivityLoanSummary
import com.google.gson.JsonObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Branch 0 closes the screen on back press; the other branches react to the state of a request.
class LoanSummaryHandler(private val summary: ActivityLoanSummary, private val branch: Int) : ActionCallback {
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                // The cast throws ClassCastException if p1 is not an OnBackPressedCallback; the value
                // itself is never used.
                val callback = p1 as OnBackPressedCallback
                summary.finish()
            }
            1 -> {
                val resource = p1 as Event<*>
                when (val result = resource.getContentIfNotHandled()) {
                    is SuccessResult -> {
                        summary.loadingDialog.dismissDialog()
                        // Parsing and saving run on the IO dispatcher inside lifecycleScope, so
                        // they stay off the main thread and are cancelled when the activity is
                        // destroyed.
                        summary.lifecycleScope.launch(Dispatchers.IO) {
                            val json = result.data.parseAs(JsonObject::class.java)
                            // Branch 1 saves under "receipt", while every other nonzero branch
                            // uses "kwik_check".
                            Common.saveReceipt(summary, json, "receipt")
                        }
                    }
                    is ApiError -> {
                        summary.loadingDialog.dismissDialog()
                        // Unlike the fallback branch, no default text is supplied here when
                        // responseMessage is null.
                        Toast.makeText(summary, result.responseMessage, Toast.LENGTH_SHORT).show()
                    }
                    is LoadingEvent -> summary.loadingDialog.showDialog()
                    null -> Unit
                }
            }
            else -> {
                // Every branch value other than 0 or 1, such as 2 or -1, takes this path.
                val resource = p1 as Event<*>
                when (val result = resource.getContentIfNotHandled()) {
                    is SuccessResult -> {
                        summary.loadingDialog.dismissDialog()
                        summary.lifecycleScope.launch(Dispatchers.IO) {
                            val json = result.data.parseAs(JsonObject::class.java)
                            Common.saveReceipt(summary, json, "kwik_check")
                        }
                    }
                    is ApiError ->  {
                        summary.loadingDialog.dismissDialog()
                        // A null responseMessage is shown as "Error".
                        Toast.makeText(summary, result.responseMessage ?: "Error", Toast.LENGTH_SHORT).show()
                    }
                    is LoadingEvent -> summary.loadingDialog.showDialog()
                    null -> Unit
                }
            }
        }
        // Every branch returns Unit, so callers get no result.
        return Unit
    }
}
