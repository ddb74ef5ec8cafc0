/*
 * Routes callbacks for a bank accounts screen by the kind given at construction. Kind 0 closes the
 * activity on back press. Any other kind treats its input as an API result: it toggles the loading
 * dialog and, on success, fills the bank name, IFSC and account number views and the list adapter
 * from the response.
 */
package com.alvatia.public_classes

import android.widget.TextView
import com.valvalor.models.BankDetailInnerResponse
import com.valvalor.models.GetBankDetailsResponse
import com.valvalor.ui.BankAccountsActivity

class BankAccountsObserver(
    val activity: BankAccountsActivity,
    val kind: Int
) : ActionCallback {

    override fun invoke(data: Any?): Any {
        when (kind) {
            0 -> {
                // The cast only checks the type; any other value throws ClassCastException before
                // finish runs.
                data as androidx.activity.OnBackPressedCallback
                activity.finish()
            }

            else -> {
                data as ApiResult
                when (data) {
                    is LoadingEvent -> activity.LoadDlg.showDialog()
                    is SuccessResult -> {
                        activity.LoadDlg.dismissDialog()
                        val resp = data.data as GetBankDetailsResponse

                        // A non-zero code leaves the views and adapter unchanged, though the
                        // dialog is already dismissed.
                        if (resp.responseCode == 0) {
                            // Only the first entry feeds the header views; a null or empty
                            // response list, or an empty field, shows "N/A".
                            val bankName = resp.response?.firstOrNull()?.bankName
                            (activity.binding.clBank.tvBankName as TextView).text =
                                if (bankName?.isNotEmpty() == true) bankName else "N/A"

                            val maskedIfsc = resp.response?.firstOrNull()?.maskedIfsc
                            (activity.binding.clBank.tvIfsc as TextView).text =
                                if (maskedIfsc?.isNotEmpty() == true) maskedIfsc else "N/A"

                            val maskedAccountNumber = resp.response?.firstOrNull()?.maskedAccountNumber
                            (activity.binding.clBank.tvAccountNumber as TextView).text =
                                if (maskedAccountNumber?.isNotEmpty() == true) maskedAccountNumber else "N/A"

                            // Each entry is copied into a new inner response with the same three
                            // fields; a null list gives an empty adapter.
                            val consentData = resp.response?.map {
                                BankDetailInnerResponse(
                                    bankName = it.bankName,
                                    maskedAccountNumber = it.maskedAccountNumber,
                                    maskedIfsc = it.maskedIfsc,
                                )
                            } ?: emptyList()

                            activity.adapter = ItemAdapter(consentData, 0)

                            activity.binding.rvItems.adapter = activity.adapter
                        }
                    }

                    is ApiError -> activity.LoadDlg.dismissDialog()
                }
            }
        }
        return Unit
    }
}
