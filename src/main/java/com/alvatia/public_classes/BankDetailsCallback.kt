/*
 * Handles results for the bank account details screen, and caseIndex chooses what happens. Case 0
 * closes the task's activities on back press, cases 1 and 2 and the default case pass workflow
 * results to WorkflowNavigator, and case 3 fills the bank name dropdown. Case 2 and the default
 * case first copy the module timeout from a successful customer-state response into the activity,
 * so the routing call after it uses the new value. Every routing call builds a new StepDispatcher
 * with index 6 over the activity's view model. Each value is cast without a check, so each case
 * needs its own value type.
 */
package com.alvatia.public_classes

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityBankAccountDetails
import com.valvalor.models.BankResponse
import com.valvalor.utils.WorkflowNavigator

class BankDetailsCallback(private val activityBankAccountDetails: ActivityBankAccountDetails,
    private val caseIndex: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The callback itself is not used. The cast only checks its type before every
                // activity in the task is finished.
                value as androidx.activity.OnBackPressedCallback

                activityBankAccountDetails.finishAffinity()
            }

            1 -> {
                value as ApiResult
                // Unlike case 2 and the default case, this case routes with the current timeout
                // and never updates it.
                WorkflowNavigator.routeResourceFromActivity(
                    value,
                    activityBankAccountDetails.authToken,
                    activityBankAccountDetails.loadingDialog,
                    activityBankAccountDetails,
                    StepDispatcher(6, activityBankAccountDetails.viewModel, activityBankAccountDetails),
                    activityBankAccountDetails.timeoutMillis
                )
            }

            2 -> {
                value as ApiResult
                if (value is SuccessResult) {
                    // Falls back to 3000 ms when response, data, module or timeout is null. For
                    // example, a response whose module is null sets 3000. A success whose data is
                    // not a CustomerStateResponse throws here.
                    activityBankAccountDetails.timeoutMillis =
                        (value.data as CustomerStateResponse).response?.data?.module
                            ?.timeout
                            ?: 3000L
                }

                WorkflowNavigator.routeResourceFromActivity(
                    value,
                    activityBankAccountDetails.authToken,
                    activityBankAccountDetails.loadingDialog,
                    activityBankAccountDetails,
                    StepDispatcher(6, activityBankAccountDetails.viewModel, activityBankAccountDetails),
                    activityBankAccountDetails.timeoutMillis
                )
            }

            3 -> {
                value as ApiResult
                if (value is SuccessResult) {
                    // The dialog is dismissed on every success, even when the server reports a
                    // failure below.
                    activityBankAccountDetails.loadingDialog.dismissDialog()
                    val response = value.data as BankResponse
                    if (response.success == true) {
                        // Banks without a name are dropped, and a null list becomes an empty list.
                        activityBankAccountDetails.bankList =
                            response.bankDetails?.mapNotNull { it.name } ?: emptyList()

                        val adapter = ArrayAdapter(
                            activityBankAccountDetails,
                            android.R.layout.simple_dropdown_item_1line,
                            activityBankAccountDetails.bankList
                        )
                        (activityBankAccountDetails.binding.bankName as AutoCompleteTextView).setAdapter(adapter)
                        (activityBankAccountDetails.binding.bankName as AutoCompleteTextView).setOnClickListener {
                            (activityBankAccountDetails.binding.bankName as AutoCompleteTextView).showDropDown()
                        }
                        (activityBankAccountDetails.binding.bankName as AutoCompleteTextView).threshold = 1
                    } else {
                        Toast.makeText(
                            activityBankAccountDetails,
                            activityBankAccountDetails.resources.getString(R.string.failed_to_load_bank),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else if (value is LoadingEvent) {
                    activityBankAccountDetails.loadingDialog.showDialog()
                } else if (value is ApiError) {
                    // An error closes the dialog and shows the server message. Any other result
                    // type is ignored in this case.
                    activityBankAccountDetails.loadingDialog.dismissDialog()
                    Toast.makeText(
                        activityBankAccountDetails,
                        "Error: ${value.responseMessage}",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            else -> {
                // The result is unwrapped from an Event. A null value is ignored and does
                // nothing.
                value as Event<Any?>
                // Only non-null content is handled. It then gets the same timeout update and
                // routing as case 2.
                val data = value.getContentIfNotHandled() as ApiResult?
                if (data != null) {
                    if (data is SuccessResult) {
                        activityBankAccountDetails.timeoutMillis =
                            (data.data as CustomerStateResponse).response?.data?.module
                                ?.timeout
                                ?: 3000L
                    }

                    WorkflowNavigator.routeResourceFromActivity(
                        data,
                        activityBankAccountDetails.authToken,
                        activityBankAccountDetails.loadingDialog,
                        activityBankAccountDetails,
                        StepDispatcher(6, activityBankAccountDetails.viewModel, activityBankAccountDetails),
                        activityBankAccountDetails.timeoutMillis
                    )
                }
            }
        }
    }
}
