/*
 * One repayment row with its index, keeping date, amount and status as strings.
 */
package com.valvalor.models

data class RepaymentSummaryItem(val index: Int, val date: String, val amount: String, val status: String)
