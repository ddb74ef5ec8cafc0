/*
 * Shows bank details that passed verification, taken from intent extras, with the account number
 * run through MiscUtils.maskAccountNumber before display. Continue forwards the "data" extra to
 * the loan agreement screen and finishes this one. The back button goes through a dispatcher
 * callback.
 */
package com.valvalor.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback

import com.valvalor.R
import com.valvalor.databinding.ActivitySuccessfullyVerifiedBinding
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.CallbackDispatcher2
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.MiscUtils
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.ThreatLevel
import com.alvatia.public_classes.ViewInsetsCompat

class ActivityAccountVerified : SecureBaseActivity() {
    private var loanData: String? = null
    private var ifscCode: String? = null
    private var bankName: String? = null
    private var accountNumber: String? = null
    private lateinit var binding: ActivitySuccessfullyVerifiedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val decorController = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Pick the insets controller matching the platform level for the status bar appearance.
        (if (sdkInt >= 35) Api35WindowInsetsController(window, decorController)
        else if (sdkInt >= 30) Api30WindowInsetsController(window, decorController)
        else LegacyWindowInsetsController(window, decorController)).setAppearanceLightStatusBars(false)
        binding = ActivitySuccessfullyVerifiedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), PaddingInsetsListener(4))

        // Handle the back button.
        onBackPressedDispatcher.addCallback(this) { CallbackDispatcher2(1, this@ActivityAccountVerified)(this) }

        // A missing extra gives null here, and setText(null) leaves the field empty.
        loanData = intent.getStringExtra("data")
        bankName = intent.getStringExtra("bank_name")
        accountNumber = intent.getStringExtra("account_number")
        ifscCode = intent.getStringExtra("ifsc")

        binding.txtIFSC.setText(ifscCode)
        binding.txtAccountNumber.setText(MiscUtils.maskAccountNumber(accountNumber))
        binding.txtBankName.setText(bankName)
    }

    fun onClickBack(view: View) {
        // Finishing without starting anything returns to the previous screen in the stack.
        finish()
    }

    fun redirectToContinue(view: View) {
        // Disabling the button blocks repeated taps that would open the agreement screen more than
        // once.
        binding.confirmAndVerifyBank.isEnabled = false
        val intent = Intent(this, LoanAggrementActivity::class.java)
        // The extra is forwarded only when present, so without it the next screen receives no
        // "data" extra.
        loanData?.let {
            intent.putExtra("data", it)
        }
        startActivity(intent)
        // Finishing here means back from the agreement screen skips this one.
        finish()
    }

    override fun touchStates() {
        ThreatLevel.values()
    }
}
