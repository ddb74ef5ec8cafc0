/*
 * Plain payment row; date, amount and status are kept as strings.
 */
package com.valvalor.models

data class PaymentItem(
    val index: Int,
    val date: String,
    val amount: String,
    val status: String
)
