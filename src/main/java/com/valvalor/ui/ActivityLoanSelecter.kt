package com.valvalor.ui

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.alvatia.public_classes.LoanDocumentHandler
import com.alvatia.public_classes.MiscUtils
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.TaggedHolder
import com.google.gson.Gson
import com.valvalor.R
import com.valvalor.databinding.ActivityLoanSelecterBinding
import com.valvalor.models.KYCData
import com.valvalor.models.LoanDetails
import com.valvalor.models.LoanOfferAccepted
import com.valvalor.models.LoanSummaryRequest
import com.valvalor.models.SelectedLoanOffer
import com.valvalor.viewmodel.LoanSummaryViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The loan offer (module loan-offer-display, extra "data" = the offer as KYCData JSON): the first
 * offer of the first product, its Key Fact Statement and sanction letter, and Accept. Results go
 * through LoanDocumentHandler; back closes the app and leaves the offer open on the server.
 */
@AndroidEntryPoint
class ActivityLoanSelecter : Hilt_ActivityLoanSelecter() {
    lateinit var binding: ActivityLoanSelecterBinding
    lateinit var loadingDialog: TaggedHolder
    var authToken: String? = null
    var timeoutMillis = 3000L
    var retryDelay = 3000L
    private val model: LoanSummaryViewModel by viewModels()
    private var kycData: KYCData? = null

    fun getViewModel() = model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityLoanSelecterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        onBackPressedDispatcher.addCallback(this) { LoanDocumentHandler(this@ActivityLoanSelecter, 2)(this) }
        loadingDialog = TaggedHolder(this, 10)
        authToken = PreferenceStore(this, 6).getString("xcc-auth")

        model.initiateKFAResponse.observe(this, ObserverAdapter(12, LoanDocumentHandler(this, 0)))
        model.initiateSansionLetterResponse.observe(this, ObserverAdapter(12, LoanDocumentHandler(this, 1)))
        model.openUrl.observe(this, ObserverAdapter(12, LoanDocumentHandler(this, 3)))
        model.initiateAcceptanceResponse.observe(this, ObserverAdapter(12, LoanDocumentHandler(this, 4)))
        model.getStateResponse.observe(this, ObserverAdapter(12, LoanDocumentHandler(this, 5)))
        model.updateErrorMessageResponse.observe(this, ObserverAdapter(12, LoanDocumentHandler(this, 6)))

        kycData = intent.getStringExtra("data")?.let { Gson().fromJson(it, KYCData::class.java) }
        val product = kycData?.productLoanOffers?.firstOrNull()
        val offer = product?.offers?.firstOrNull()
        if (product != null && offer != null) {
            binding.tvLoanAmount.text = "₹" + product.loanAmount
            binding.tvOfferTerms.text = getString(R.string.offer_terms, offer.loanTenure.months,
                MiscUtils.formatRupee(offer.amortizationSchedules.firstOrNull()?.emi),
                offer.feeDetails.processingFee.amountInclusiveOfTax, MiscUtils.formatRupee(offer.amountDisbursable))
        }

        // The document buttons stay disabled, under the loading dialog, until their handler has the answer.
        binding.kfsButton.setOnClickListener {
            val request = loanSummaryRequest() ?: return@setOnClickListener
            binding.kfsButton.isEnabled = false
            loadingDialog.showDialog()
            model.initiateKFA(authToken.orEmpty(), request)
        }
        binding.sanctionLetterButton.setOnClickListener {
            val request = loanSummaryRequest() ?: return@setOnClickListener
            binding.sanctionLetterButton.isEnabled = false
            loadingDialog.showDialog()
            model.initiateSansionLetter(authToken.orEmpty(), request)
        }
        binding.actionButton.setOnClickListener {
            val request = loanSummaryRequest() ?: return@setOnClickListener
            model.initiateAcceptanceLetter(authToken.orEmpty(), request)
        }
    }

    /** The offer shown, whole amount and tenure, as the documents and the acceptance take it; null without an offer. */
    private fun loanSummaryRequest(): LoanSummaryRequest? {
        val product = kycData?.productLoanOffers?.firstOrNull() ?: return null
        val offer = product.offers.firstOrNull() ?: return null
        val first = offer.amortizationSchedules.firstOrNull() ?: return null
        return LoanSummaryRequest(
            LoanOfferAccepted(SelectedLoanOffer(product.loanAmount, offer.loanTenure, product.productCode)),
            LoanDetails(offer.amountDisbursable, first.emi, offer.amortizationSchedules.map { it.endDate }, first.interest,
                offer.feeDetails.processingFee.amount.toDouble(), offer.amortizationSchedules.size, offer.interestRateDetails.interestRate)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismissDialog()
    }
}
