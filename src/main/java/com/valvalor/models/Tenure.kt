/*
 * Immutable pair of a day count and a month count.
 */
package com.valvalor.models

data class Tenure(
    val days: Int,
    val months: Int
)
