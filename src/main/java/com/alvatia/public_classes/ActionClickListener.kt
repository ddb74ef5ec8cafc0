/*
 * Dispatches a click by key, casting first and second to the types that branch needs, so a key
 * paired with the wrong objects throws ClassCastException only when the view is clicked. Keys 0, 1
 * and any key outside 0 to 3 pass an item to an adapter or activity. Key 2 either shows an error
 * dialog or opens the payment options. Key 3 checks a consent box and the network before launching
 * face capture.
 */
package com.alvatia.public_classes

import androidx.core.os.bundleOf
import com.valvalor.R
import com.valvalor.models.AaBank
import com.valvalor.models.LoanContent
import com.valvalor.models.LoanRepaymentModel
import com.valvalor.ui.ActivityAccountAggregator
import com.valvalor.ui.ActivityRepaymentPaymentOptions
import com.valvalor.ui.ActivityRepaymentSummary
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import ai.digitap.faceclient.config.DTFaceConfig
import ai.digitap.faceclient.ui.DTFaceActivity
import java.util.UUID

/**
 * Keeps only its constructor values, so one instance serves every click on its view.
 */
class ActionClickListener(
    val key: Int,
    val first: Any?,
    val second: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (key) {

            0 -> {
                val res = first as BankSearchAdapter
                val bank = second as AaBank
                res.onBankClick(bank)
            }

            1 -> {
                val res = first as ActivityAccountAggregator
                val bank = second as AaBank
                res.selectBank(bank)
            }

            2 -> {
                // A null model makes the check below evaluate null == false, which is false, so
                // the click opens payment options with an empty list.
                val repayObj = first as LoanRepaymentModel?
                val res = second as ActivityRepaymentSummary

                // Payment is refused only when isEmiDueCreated is exactly false and there is no
                // pre-closure amount; false with a preClosureAmount of 250.0 still opens payment
                // options.
                if (repayObj?.loanDetails?.isEmiDueCreated == false && repayObj.loanDetails?.preClosureAmount == null) {
                    res.binding.btnMakePayment.isEnabled = true
                    val msg = res.resources.getString(R.string.cannot_pay)
                    val msgTitle = res.resources.getString(R.string.oops_something_went_wrong)

                    val retry = IndexedProvider(4)
                    val dialog = OtpErrorDialog()
                    // messageTitle and currentAttempt are added to the bundle after bundleOf
                    // builds it, so the dialog gets attempt 1 with 4 attempts left.
                    val args = bundleOf("attemptsLeft" to 4, "message" to msg)
                    args.putString("messageTitle", msgTitle)
                    args.putInt("currentAttempt", 1)
                    dialog.arguments = args
                    dialog.onRetryClick = retry
                    dialog.show(res.supportFragmentManager, "OtpErrorDialog")

                } else {
                    val intent = Intent(res, ActivityRepaymentPaymentOptions::class.java)
                    val paymentOptions =
                        repayObj?.loanDetails?.paymentOptions ?: emptyList()
                    // putParcelableArrayListExtra needs an ArrayList, so the list is copied into
                    // one.
                    intent.putParcelableArrayListExtra("payment_options", ArrayList(paymentOptions))
                    res.startActivity(intent)
                }
            }

            3 -> {
                val res = first as FaceVerificationFragment
                val id = second as String
                val isChecked = res.binding!!.checkBox.isChecked
                val config = DTFaceConfig()
                // A new reference id is generated on every click, even when capture does not
                // start.
                config.clientRefId = UUID.randomUUID().toString()

                if (isChecked) {
                    val connectivityManager =
                        res.requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork

                    val networkCapabilities =
                        activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                    // This needs an active network that reports both INTERNET and VALIDATED; a
                    // connected network that is not validated gives false.
                    val hasInternet =
                        networkCapabilities?.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET
                        ) == true
                                &&
                                networkCapabilities.hasCapability(
                                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                                )

                    if (hasInternet) {
                        // A disabled button ignores further taps until something enables it again.
                        res.binding!!.button.isEnabled = false
                        DTFaceActivity.start(
                            res.activity,
                            config,
                            FaceResultCallback(res, id),
                        )
                    } else {
                        val message =
                            res.resources.getString(R.string.no_internet_connection)
                        // -1 is Snackbar.LENGTH_SHORT.
                        Snackbar.make(res.binding!!.root, message, -1).show()
                    }
                } else {
                    Toast.makeText(
                        res.activity,
                        res.resources.getString(R.string.check_box_confirmation),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // Every key other than 0 to 3 reaches this branch, negative keys included.
                val res = first as LoanStatementAdapter
                val item = second as LoanContent
                res.onItemClick(item)
            }
        }
    }
}
