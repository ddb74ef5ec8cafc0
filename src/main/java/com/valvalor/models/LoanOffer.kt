package com.valvalor.models

/**
 * One offer of a product loan offer: its tenure, fees, disbursable amount, rate and EMI schedule.
 */
data class LoanOffer(
    val loanTenure: Tenure,
    val amountDisbursable: Double,
    val feeDetails: FeeDetails,
    val interestRateDetails: InterestRateDetails,
    val amortizationSchedules: List<AmortizationSchedule>
)

/** The offer's interest rate (per cent a year). */
data class InterestRateDetails(val interestRate: Double, val interestType: String?)

/** One EMI of the offer's schedule, due on endDate (yyyy-MM-dd). */
data class AmortizationSchedule(val endDate: String?, val emi: Double, val interest: Double, val principal: Double)
