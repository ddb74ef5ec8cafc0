package com.alvatia.public_classes

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import com.valvalor.R
import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.ActivityBankAccountDetails
import com.valvalor.models.BankResponse
import com.valvalor.utils.handleResource

/**
 * caseIndex selects the behaviour. Each branch casts value to the type it expects and throws
 * ClassCastException if another type arrives.
 */
class BankDetailsCallback(private val activityBankAccountDetails: ActivityBankAccountDetails,
    private val caseIndex: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                value as WorkflowNavigatorScope

                // Closes this activity and every activity below it in the same task.
                activityBankAccountDetails.finishAffinity()
            }

            1 -> {
                // Passes the current timeoutMillis along without updating it from the response.
                value as ApiResult
                handleResource(
                    value,
                    activityBankAccountDetails.authToken,
                    activityBankAccountDetails.loadingDialog,
                    activityBankAccountDetails,
                    CustomerCoordinator(6, activityBankAccountDetails.getViewModel(), activityBankAccountDetails),
                    activityBankAccountDetails.timeoutMillis
                )
            }

            2 -> {
                value as ApiResult
                if (value is ActivityResultSuccess) {
                    // Falls back to 3000 ms whenever any link in the response chain is null. A
                    // cast failure on data still throws.
                    activityBankAccountDetails.timeoutMillis =
                        (value.data as CustomerStateResponse).getResponse()?.getData()?.getModule()
                            ?.getTimeout()
                            ?: 3000L
                }

                handleResource(
                    value,
                    activityBankAccountDetails.authToken,
                    activityBankAccountDetails.loadingDialog,
                    activityBankAccountDetails,
                    CustomerCoordinator(6, activityBankAccountDetails.getViewModel(), activityBankAccountDetails),
                    activityBankAccountDetails.timeoutMillis
                )
            }

            3 -> {
                value as ApiResult
                if (value is ActivityResultSuccess) {
                    activityBankAccountDetails.loadingDialog.dismissDialog()
                    val response = value.data as BankResponse
                    if (response.getSuccess() == true) {
                        // Bank entries without a name are dropped, and a null list becomes empty.
                        activityBankAccountDetails.bankList =
                            response.getBankDetails()?.mapNotNull { it.getName() } ?: emptyList()

                        val adapter = ArrayAdapter(
                            activityBankAccountDetails,
                            android.R.layout.simple_dropdown_item_1line,
                            activityBankAccountDetails.bankList
                        )
                        (activityBankAccountDetails.getBinding().bankInput as AutoCompleteTextView).setAdapter(adapter)
                        (activityBankAccountDetails.getBinding().bankInput as AutoCompleteTextView).setOnClickListener {
                            (activityBankAccountDetails.getBinding().bankInput as AutoCompleteTextView).showDropDown()
                        }
                        (activityBankAccountDetails.getBinding().bankInput as AutoCompleteTextView).threshold = 1
                    } else {
                        Toast.makeText(
                            activityBankAccountDetails,
                            activityBankAccountDetails.resources.getString(R.string.failed_to_load_bank),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else if (value is ApiLoading) {
                    activityBankAccountDetails.loadingDialog.showDialog()
                } else if (value is ApiError) {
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
                // The result is unwrapped from a Resource. A null value is ignored and does
                // nothing.
                value as Resource<out Any?>
                val data = value.getValue() as ApiResult?
                if (data != null) {
                    if (data is ActivityResultSuccess) {
                        activityBankAccountDetails.timeoutMillis =
                            (data.data as CustomerStateResponse).getResponse()?.getData()?.getModule()
                                ?.getTimeout()
                                ?: 3000L
                    }

                    handleResource(
                        data,
                        activityBankAccountDetails.authToken,
                        activityBankAccountDetails.loadingDialog,
                        activityBankAccountDetails,
                        CustomerCoordinator(6, activityBankAccountDetails.getViewModel(), activityBankAccountDetails),
                        activityBankAccountDetails.timeoutMillis
                    )
                }
            }
        }
    }
}
