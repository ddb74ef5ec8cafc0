/*
 * Gson-mapped pay-in request holding type, amount, permission flag, title, description and payment
 * frequency.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so callers may set only some of them.
 */
data class PayInRequest(
    @SerializedName("type")
    @Expose
    var type: String? = null,
    @SerializedName("amount")
    @Expose
    var amount: Double? = null,
    @SerializedName("isAllowed")
    @Expose
    var isAllowed: Boolean? = null,
    @SerializedName("title")
    @Expose
    var title: String? = null,
    @SerializedName("description")
    @Expose
    var description: String? = null,
    @SerializedName("paymentFrequency")
    @Expose
    var paymentFrequency: String? = null
)
