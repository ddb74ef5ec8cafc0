/*
 * Gson-mapped income band with integer min and max bounds and a string value; all three are
 * non-null.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MonthlyIncomeRangeItem(
    @SerializedName("min")
    @Expose
    val min: Int,
    @SerializedName("max")
    @Expose
    val max: Int,
    @SerializedName("value")
    @Expose
    val value: String
)
