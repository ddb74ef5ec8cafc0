/*
 * Gson-mapped pay-in result holding a nullable integer status and a nullable data string.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PayInResponse(
    @SerializedName("status")
    @Expose
    var status: Int? = null,
    @SerializedName("data")
    @Expose
    var data: String? = null
)
