/*
 * Groups the loan offers for one product code and loan amount.
 */
package com.valvalor.models

data class ProductLoanOffer(
    val productCode: String,
    val loanAmount : Int,
    val offers: List<LoanOffer>
)
