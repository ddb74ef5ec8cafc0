/*
 * Builds a loan summary screen from a JSON string passed in the launching intent's "data" extra.
 * onCreate parses that JSON with Gson into KYCData and fills the views from the first offer of the
 * first product loan offer and that offer's first amortization schedule. When the tenure has
 * months, it shows a repayment schedule list and totals interest and EMI over every schedule.
 * Otherwise it hides the schedule card and shows only the first schedule's figures.
 * buildLoanSummaryRequest parses the same stored jsonData again, so it depends on onCreate having
 * read the extra first.
 */
package com.valvalor.ui

import com.valvalor.R
import com.valvalor.models.KYCData
import com.valvalor.models.LoanDetails
import com.valvalor.models.LoanOfferAccepted
import com.valvalor.models.LoanSummaryRequest
import com.valvalor.models.PaymentItem
import com.valvalor.models.SelectedLoanOffer
import com.valvalor.models.Tenure
import com.valvalor.viewmodel.LoanSummaryViewModel
import com.alvatia.public_classes.ItemAdapter
import com.alvatia.public_classes.LoanSummaryBinding
import com.alvatia.public_classes.LoanSummaryHandler
import com.alvatia.public_classes.MiscUtils
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SummaryClickListener
import com.alvatia.public_classes.TaggedHolder
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityLoanSummary : Hilt_ActivityLoanSummary() {

    companion object {
        /**
         * Serves both as list index 0 and as the zero fallback for missing amounts and tenure
         * values.
         */
        private const val FIRST_INDEX = 0
    }

    private lateinit var binding: LoanSummaryBinding
    private lateinit var adapter: ItemAdapter
    private val viewModel: LoanSummaryViewModel by viewModels()
    lateinit var loadingDialog: TaggedHolder
    /**
     * Kept after onCreate so buildLoanSummaryRequest can parse the same JSON again.
     */
    var jsonData : String? = null
    var authToken : String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        binding = LoanSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge drawing puts content under the system bars, so their sizes become padding.
        // The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // An enabled callback replaces the default back behaviour, so the activity is not finished
        // automatically on back.
        onBackPressedDispatcher.addCallback(this) { LoanSummaryHandler(this@ActivityLoanSummary, 0)(this) }

        loadingDialog = TaggedHolder(this, 10)

        val prefHelper = PreferenceStore(this, 6)
        authToken = prefHelper.getString("xcc-auth")

        // Both observers are tied to this activity's lifecycle, so updates arrive only while it is
        // started.
        viewModel.initiateKFAResponse.observe(this, ObserverAdapter(10, LoanSummaryHandler(this, 1)))
        viewModel.initiateSansionLetterResponse.observe(this, ObserverAdapter(10, LoanSummaryHandler(this, 2)))

        jsonData = intent.getStringExtra("data")
        if(jsonData!=null){
            var kycData= Gson().fromJson(jsonData, KYCData::class.java)
            // getOrNull avoids index exceptions on empty lists; a missing offer leaves offer null,
            // and every view below falls back to a zero or empty value.
            val offer=kycData.productLoanOffers?.getOrNull(FIRST_INDEX)?.offers?.getOrNull(FIRST_INDEX)
            val amortizationSchedule=offer?.amortizationSchedules?.getOrNull(FIRST_INDEX)
            // If loanAmount is null, the integer fallback shows "₹0".
            binding.tvApprovedLimit.setText("₹"+(kycData.productLoanOffers?.getOrNull(FIRST_INDEX)?.loanAmount ?: FIRST_INDEX))
            binding.txtRepaymentDate.setText(MiscUtils.formatDate(amortizationSchedule?.endDate ?: ""))
            binding.txtPrincipalAmount.setText("₹"+(kycData.productLoanOffers?.getOrNull(FIRST_INDEX)?.loanAmount ?: FIRST_INDEX))
            binding.txtProcessingFees.setText("₹"+(offer?.feeDetails?.processingFee?.amount ?: FIRST_INDEX))
            // This fallback is a Double, so a missing value shows "₹0.0", unlike the integer
            // fallbacks above.
            binding.txtDisbursalAmount.setText("₹"+(offer?.amountDisbursable ?: 0.0))
            binding.txtTransferToBankAmount.setText("₹"+(offer?.amountDisbursable ?: 0.0))
            val months = offer?.loanTenure?.months ?: FIRST_INDEX
            val days   = offer?.loanTenure?.days   ?: FIRST_INDEX
            // Months take precedence: months 3 and days 10 shows "3 Months". Only months 0 or
            // missing shows the day count.
            binding.txtTenure.text = when {
                months > FIRST_INDEX -> "$months Months"
                else            -> "$days Days"
            }
            if(months>FIRST_INDEX){
                binding.cardPaymentSchedule.visibility = View.VISIBLE
                binding.txtRepayment.setText("Total Repayment Amount")
                binding.txtInterest.setText("Total Interest Amount")
                // Row numbers start at 1, and the status is left empty for every row.
                val rows = offer?.amortizationSchedules?.mapIndexed { index, item ->
                    PaymentItem(
                        index  = (index + 1),
                        date       = MiscUtils.formatDate(item.endDate ?: ""),
                        amount     = MiscUtils.formatRupee(item.emi),
                        status = ""
                    )
                } ?: emptyList()
                // set repayment
                adapter= ItemAdapter(rows, 1)
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                binding.recyclerView.adapter = adapter

                var totalInterest = FIRST_INDEX.toDouble()

                // Sums interest across all schedules. For example, 120.5 plus 118.25 gives 238.75,
                // shown as "₹238.75". String.format uses the default locale, so the decimal
                // separator can differ.
                totalInterest = kycData.productLoanOffers
                ?.getOrNull(FIRST_INDEX)
                ?.offers
                ?.getOrNull(FIRST_INDEX)
                ?.amortizationSchedules
                ?.sumOf { it.interest }
                ?: 0.0

                val f2Interest = String.format("%.2f", totalInterest)
                binding.txtInterestAmount.setText("₹${f2Interest}")
                var totalEmi = FIRST_INDEX.toDouble()

                // Sums every schedule's EMI. Three EMIs of 1000.0 give "₹3000.00".
                totalEmi = offer?.amortizationSchedules
                    ?.sumOf { it.emi }
                    ?: 0.0
                val f2String = String.format("%.2f", totalEmi)
                binding.txtRepaymentAmount.setText("₹${f2String}")

            }else{
                binding.txtRepayment.setText("Repayment Amount")
                binding.txtInterest.setText("Interest Amount")
                binding.cardPaymentSchedule.visibility = View.GONE
                // A day-based tenure uses only the first schedule's interest and EMI.
                binding.txtInterestAmount.setText(MiscUtils.formatRupee(amortizationSchedule?.interest))
                binding.txtRepaymentAmount.setText(MiscUtils.formatRupee(amortizationSchedule?.emi))
            }
        }

        binding.txtKFA.setOnClickListener(SummaryClickListener(this, 0))
        binding.txtSansionLetter.setOnClickListener(SummaryClickListener(this, 1))
    }

    /**
     * Calls finish directly, so the back callback registered in onCreate is not run.
     */
    fun onClickBack(view: View) {
        finish()
    }

    fun buildLoanSummaryRequest(): LoanSummaryRequest? {
        // Parses jsonData again rather than reusing the KYCData parsed in onCreate.
        var kycData= Gson().fromJson(jsonData, KYCData::class.java)
        // Extract the first offer of the first ProductLoanOffer
        val firstProductLoanOffer= kycData.productLoanOffers?.firstOrNull() ?: return null
        val firstLoanOffer = firstProductLoanOffer.offers?.firstOrNull() ?: return null

        // Returns null when there is no schedule at all, even though only the first one is read
        // below.
        val firstAmortizationSchedule= firstLoanOffer.amortizationSchedules?.firstOrNull() ?: return null

        // Create the SelectedLoanOffer object
        val selectedLoanOffer = SelectedLoanOffer(
            firstProductLoanOffer.loanAmount,
            Tenure(
                firstLoanOffer.loanTenure.days,
                firstLoanOffer.loanTenure.months
            ),
            productCode = firstProductLoanOffer.productCode
        )

        val loanOfferAccepted = LoanOfferAccepted(selectedLoanOffer)

        val loanDetails = LoanDetails(
            amountDisbursable = firstLoanOffer.amountDisbursable,
            disbursementAmount = firstAmortizationSchedule.emi.toDouble(),
            endDateOfTerm = firstLoanOffer.amortizationSchedules.map { it.endDate },
            interest = firstAmortizationSchedule.interest.toDouble(),
            kfa = firstLoanOffer.feeDetails.processingFee.amount.toDouble(),
            loanTenure = firstLoanOffer.amortizationSchedules.size,
            rateOfInterest = firstLoanOffer.interestRateDetails.interestRate.toDouble()
        )

        // Bundles the accepted offer and the derived details into one request. The method returns
        // null instead whenever one of the three "first" lookups above fails.
        return LoanSummaryRequest(
            loanOfferAccepted = loanOfferAccepted,
            loanDetails = loanDetails
        )
    }

}
