/*
 * Describes one fee by code, with amount, tax amount, tax-inclusive amount and rate.
 */
package com.valvalor.models

data class Fee(
    val feeCode: String,
    val amount: Int,
    val taxAmount: Int,
    val amountInclusiveOfTax: Int,
    val taxRate: Int
)
