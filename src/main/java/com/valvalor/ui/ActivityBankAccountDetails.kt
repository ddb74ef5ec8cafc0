/*
 * Collects a new bank account (IFSC, account number entered twice, bank name and a confirmation
 * checkbox), checks it on the device and sends it to PannydropViewModel.initiatePanny as a
 * CREATE_NEW savings account request. onCreate inflates the layout by hand and fills an
 * ActivityBankAccountDetailsBinding from the views it finds. It then reads the stored auth token,
 * asks the view model for the bank list, and passes every value from the view model's four
 * LiveData streams to a BankDetailsCallback. redirectToSetAutoDebit checks the fields in a fixed
 * order and stops at the first failure. The bank name check compares against bankList, which
 * starts empty, and the request needs the loadingDialog and authToken set in onCreate.
 */
package com.valvalor.ui

import com.valvalor.R
import com.valvalor.databinding.ActivityBankAccountDetailsBinding
import com.valvalor.models.AccountDetails
import com.valvalor.models.AccountRequest
import com.valvalor.viewmodel.PannydropViewModel
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.BankDetailsCallback
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ThreatLevel
import com.alvatia.public_classes.ViewUtils
import com.alvatia.public_classes.ViewInsetsCompat
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern

@AndroidEntryPoint
class ActivityBankAccountDetails : BaseActivity() {

    /**
     * Filled field by field in onCreate instead of by the binding class's own inflate, and every
     * field is cast back to its widget type when read.
     */
    lateinit var binding: ActivityBankAccountDetailsBinding
    /**
     * Created in onCreate; redirectToSetAutoDebit and onDestroy use it, so as a lateinit it throws
     * if either runs before that assignment.
     */
    lateinit var loadingDialog: TaggedHolder
    val viewModel: PannydropViewModel by viewModels()
    var authToken: String? = null
    /**
     * Starts empty, so until something assigns the fetched names, no typed bank name passes the
     * submit check.
     */
    var bankList: List<String> = emptyList()
    var timeoutMillis = 3000L

    override fun touchStates() {
        ThreatLevel.values()
    }

    /**
     * finishAffinity closes this activity together with the activities below it in the task that
     * share its affinity, unlike the back press callback registered in onCreate, which closes only
     * this one.
     */
    fun onClickBack(view: View) {
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val activityWindow = window
        val decorController = DecorViewController(window.decorView)
        // Picks the insets controller by API level (35 and up, 30 to 34, older), and each one gets
        // the same setLightStatusBars(false) call.
        val sdk = Build.VERSION.SDK_INT
        (if (sdk >= 35) Api35WindowInsetsController(activityWindow, decorController)
        else if (sdk >= 30) Api30WindowInsetsController(activityWindow, decorController)
        else LegacyWindowInsetsController(activityWindow, decorController)).setLightStatusBars(false)

        // Inflated with no parent and not attached, because the root itself becomes the content
        // view once the binding is filled.
        val view = layoutInflater.inflate(R.layout.activity_bank_account_details, null, false)
        // These lookups are kept only for their check: requireChildView throws if an id is absent
        // even though the view is discarded, so the layout must keep every one of these ids.
        requireChildView(view, R.id.backArrow) as ImageView
        requireChildView(view, R.id.bottom) as ConstraintLayout
        val button = requireChildView(view, R.id.btnSendOTP) as Button
        val checkBox = requireChildView(view, R.id.checkboxConfirm) as CheckBox
        val bankName = requireChildView(view, R.id.etAccountHolderBank) as AutoCompleteTextView
        val accountNumber = requireChildView(view, R.id.etAccountNumber) as EditText
        val confirmAccountNumber = requireChildView(view, R.id.etConfirmAccountNumber) as EditText
        val ifsc = requireChildView(view, R.id.etIFSC) as EditText
        requireChildView(view, R.id.headerLayout) as LinearLayout
        requireChildView(view, R.id.layIFSC) as ConstraintLayout
        // The inflated root must be a ConstraintLayout, or this cast throws before the content
        // view is set.
        val layout = view as ConstraintLayout
        requireChildView(view, R.id.titleText) as TextView
        requireChildView(view, R.id.tvAccountHolderName) as TextView
        requireChildView(view, R.id.tvAccountNumber) as TextView
        requireChildView(view, R.id.tvConfirmAccountNumber) as TextView
        requireChildView(view, R.id.tvIFSC) as TextView
        requireChildView(view, R.id.tvIFSCNote) as TextView

        // Each field set here is later read with a cast to the same widget type, so a field given
        // another kind of view would throw at its first use.
        val newBinding = ActivityBankAccountDetailsBinding()
        newBinding.layout = layout
        newBinding.button = button
        newBinding.checkBox = checkBox
        newBinding.bankName = bankName
        newBinding.accountNumber = accountNumber
        newBinding.confirmAccountNumber = confirmAccountNumber
        newBinding.ifsc = ifsc
        binding = newBinding
        setContentView(binding.layout as ConstraintLayout)

        // Must come after setContentView, because findViewById only sees the views once they are
        // the activity's content.
        ViewInsetsCompat.setInsetsListener(findViewById<View>(R.id.main), PaddingInsetsListener(5))

        // When no token is stored, neither the bank list request below nor the penny drop request
        // on submit is sent.
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        PreferenceStore(this, 6).getString("google_advertising_id")

        // If no text is stored under these keys, the checkbox keeps the label from the layout.
        PreferenceStore(this, 6).getText("ADD_BANK", "BANK_ACCOUNT_DETAILS_CONFIRMATION")?.let {
            (binding.checkBox as CheckBox).text = it
        }

        // Each observer is bound to this activity's lifecycle, so values arrive only while it is
        // started and the observers go away when it is destroyed.
        viewModel.getStateResponse.observe(this) {
            BankDetailsCallback(this, 2)(it)
        }
        viewModel.updateErrorMessageResponse.observe(this) {
            BankDetailsCallback(this, 1)(it)
        }
        viewModel.getBankResponse.observe(this) {
            BankDetailsCallback(this, 3)(it)
        }
        viewModel.initiatePannydropResponse.observe(this) {
            BankDetailsCallback(this, 4)(it)
        }

        loadingDialog = TaggedHolder(this, 10)

        authToken?.let {
            viewModel.getBankList(it)
        }

        // A system back press closes only this screen, while the back arrow handler onClickBack
        // closes the whole affinity.
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

    }

    // Finds a child of the inflated layout and fails the same way generated view binding does when it is absent.
    private fun requireChildView(root: View, id: Int): View {
        val child: View? = ViewUtils.findChildViewById(root, id)
        return child
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /* Not in the build: needs DataState, DataStateBankList, DataStatePannydrop, LoginResponse, ActivityVerifyBankDetails (unwritten) -- the screen's inline bank list, penny drop and state callbacks (BankDetailsCallback kinds 3, 4 and 2 handle these answers)
    private fun bankListCallback(it: DataStateBankList) {
        when (it) {
            is DataStateBankList.Success -> {
                // A null list or any non-success state keeps the previous list and adapter.
                if (it.data != null) {
                    // This list is the one the bank name is validated against on submit.
                    bankList = it.data
                    (binding.bankName as AutoCompleteTextView).apply {
                        setAdapter(
                            ArrayAdapter(
                                this@ActivityBankAccountDetails,
                                R.layout.item_filter_popup,
                                it.data
                            )
                        )
                    }
                }
            }

            else -> {

            }
        }
    }

    private fun initiatePannydropCallback(it: DataStatePannydrop) {
        when (it) {
            is DataStatePannydrop.Success -> {
                loadingDialog.dismissDialog()
                startActivity(
                    Intent(
                        this,
                        com.valvalor.ui.ActivityVerifyBankDetails::class.java
                    ).apply {
                        // The success payload is handed to the next screen under the "data" extra.
                        putExtra("data", it.data)
                    }
                )

            }

            else -> {
                (binding.button as Button).isEnabled = true
                // Re-enables the submit button disabled before the request, so the user can retry.
                loadingDialog.dismissDialog()
            }
        }
    }


    /**
     * Only Success and Loading change the dialog. Other states leave it as it is.
     */
    private fun stateCallback(it: DataState<LoginResponse?>) {
        when (it) {
            is DataState.Success -> {
                loadingDialog.dismissDialog()
            }

            is DataState.Loading -> {
                loadingDialog.showDialog()
            }
        }
    }
    */

    private fun errorCallback(message: String) {
        // A null or empty message shows nothing; -1 is Snackbar.LENGTH_SHORT.
        if (!message.isNullOrEmpty()) {
            Snackbar.make(
                binding.layout as ConstraintLayout,
                message,
                -1
            ).show()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog so it is not left open after the activity ends.
        loadingDialog.dismissDialog()
    }

    /**
     * All four inputs are trimmed first, so "  ABCD0123456 " is checked as "ABCD0123456". Each
     * check sets an error on its own field, focuses it and returns, so only the first failing
     * field is flagged per tap.
     */
    fun redirectToSetAutoDebit(view: View) {
        val ifsc = (binding.ifsc as EditText).text.toString().trim()
        val accountNumber = (binding.accountNumber as EditText).text.toString().trim()
        val bankName = (binding.bankName as AutoCompleteTextView).text.toString().trim()
        val confirmAccountNumber =
            (binding.confirmAccountNumber as EditText).text.toString().trim()
        if (ifsc.isEmpty()) {
            (binding.ifsc as EditText).error = getResources().getString(R.string.enter_your_ifsc)
            (binding.ifsc as EditText).requestFocus()
            return
        }

        // Eleven characters: four capital letters, a zero, then six capital letters or digits.
        // "ABCD0123456" matches, while "abcd0123456" fails because the text is not uppercased
        // before matching.
        val ptr = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}\$")
        if (!ptr.matcher(ifsc).matches()) {
            (binding.ifsc as EditText).error = getResources().getString(R.string.invalid_ifsc)
            (binding.ifsc as EditText).requestFocus()
            return
        }

        if (accountNumber.isEmpty()) {
            (binding.accountNumber as EditText).error =
                getResources().getString(R.string.enter_your_account_number)
            (binding.accountNumber as EditText).requestFocus()
            return
        }

        // Only the trimmed length is counted, so "12345678" (8 characters) is rejected and
        // "123456789" (9) passes this step.
        if (accountNumber.length < 9) {
            (binding.accountNumber as EditText).error = getResources().getString(R.string.short_account_number)
            (binding.accountNumber as EditText).requestFocus()
            return
        }

        if (bankName.isEmpty()) {
            (binding.bankName as AutoCompleteTextView).error = getResources().getString(R.string.enter_your_bank_name)
            (binding.bankName as AutoCompleteTextView).requestFocus()
            return
        }

        // The typed name must equal an entry of the fetched list, ignoring case.
        // Free text not in the list is rejected.
        val isValidBank = bankList.any { it.equals(bankName, ignoreCase = true) }

        // Matching ignores case, so a typed "bank a" is accepted when the list holds "Bank A".
        if (!isValidBank) {
            (binding.bankName as AutoCompleteTextView).error = "Please select a valid bank from the list"
            (binding.bankName as AutoCompleteTextView).requestFocus()
            return
        }

        if (confirmAccountNumber.isEmpty()) {
            (binding.confirmAccountNumber as EditText).error =
                getResources().getString(R.string.please_confirm_account_number)
            (binding.confirmAccountNumber as EditText).requestFocus()
            return
        }

        // An exact string compare of the trimmed texts, so "123456789" and "0123456789" do not
        // match even though their digits agree.
        if (confirmAccountNumber != accountNumber) {
            (binding.confirmAccountNumber as EditText).error =
                getResources().getString(R.string.not_match_account_number)
            (binding.confirmAccountNumber as EditText).requestFocus()
            return
        }

        // The checkbox is checked last, so its snackbar appears only when every field is already
        // valid.
        if (!(binding.checkBox as CheckBox).isChecked ) {
            val mw =
                resources.getString(R.string.check_box_confirmation)
            Snackbar.make(
                binding.layout as ConstraintLayout,
                mw,
                -1
            ).show()
            return
        }
        // Selection type and account type are fixed values, and the bank name is sent as the user
        // typed it, not in the list's casing.
        val accountRequest = AccountRequest(
            selectionType = "CREATE_NEW",
            accountDetails = AccountDetails(
                accountNumber = accountNumber,
                ifscCode = ifsc,
                bankAccountType = "SAVINGS",
                bankName = bankName,
            )
        )
        (binding.button as Button).isEnabled = false
        // The button is disabled and the dialog shown before the request is sent, so repeated taps
        // cannot send a second request while the first is pending.
        loadingDialog.showDialog()
        authToken?.let {
            viewModel.initiatePanny(
                it,
                accountRequest
            )
        }
    }
}
