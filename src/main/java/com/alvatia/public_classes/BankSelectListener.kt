/*
 * Handles clicks for a bank list screen, and the constructor's type chooses the action. Type 0
 * confirms the bank selected in the list's adapter and starts an existing-account request through
 * the list's view model. Any other type disables the add-bank button and opens the bank account
 * details screen.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.valvalor.models.BankDetails
import com.valvalor.models.ExistingAccount
import com.valvalor.ui.ActivityBankAccountDetails
import com.valvalor.ui.ActivityBankList

/**
 *  View.OnClickListener for an ActivityBankList.
 */
class BankSelectListener(
    private val list: ActivityBankList,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val bankAdapter = list.bankAdapter
                // A missing adapter and a selected position of -1 both count as no selection,
                // which gives null.
                val bank: BankDetails? =
                    if (bankAdapter != null && bankAdapter.selectedPosition != -1) {
                        bankAdapter.banks[bankAdapter.selectedPosition]
                    } else {
                        null
                    }
                if (bank != null) {
                    val panny = ExistingAccount("USE_EXISTING", bank.accountId)
                    // The confirm button stays disabled while the loading dialog is up, so
                    // repeated taps cannot send the request a second time.
                    list.binding.confirmAndVerifyBank.isEnabled = false
                    list.loadingDialog.showDialog()
                    list.viewModel.initiatePanny(list.authToken, panny)
                } else {
                    list.binding.confirmAndVerifyBank.isEnabled = true
                    Toast.makeText(list, "Please select a bank first!", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            else -> {
                list.binding.btnAddNewBank.isEnabled = false
                list.startActivity(Intent(list, ActivityBankAccountDetails::class.java))
            }
        }
    }
}
