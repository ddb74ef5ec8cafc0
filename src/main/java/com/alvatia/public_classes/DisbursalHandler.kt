package com.alvatia.public_classes

import android.widget.Toast
import com.valvalor.models.LoanDisbursalResponse
import com.valvalor.ui.ActivityAccountDisbursal

/**
 * Back-press (tag 0: closes the task) and disbursal-details (tag 1) callback of
 * [ActivityAccountDisbursal].
 */
class DisbursalHandler(private val activity: ActivityAccountDisbursal, private val tag: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (tag) {
            0 -> activity.finishAffinity()
            else -> when (val result = p1 as ApiResult) {
                is SuccessResult -> {
                    activity.loadingDialog.dismissDialog()
                    val details = (result.data as LoanDisbursalResponse).response ?: return
                    activity.binding.txtDisbursedAmount.text = "\u20B9" + details.disbursedAmount
                    activity.binding.txtBankAccount.text = "${details.bankName} ${details.maskedAccountNumber}"
                    activity.binding.txtDisbursalDate.text = details.disbursalDate
                }

                is ApiError -> {
                    activity.loadingDialog.dismissDialog()
                    Toast.makeText(activity, result.responseMessage, Toast.LENGTH_SHORT).show()
                }

                is LoadingEvent -> {}
            }
        }
    }
}
