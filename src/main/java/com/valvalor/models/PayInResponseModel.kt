/*
 * Gson envelope wrapping a PayInResponse under the key "response", alongside a response code, a
 * message and an error string.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Any of the four fields may be null, independently of the others.
 */
data class PayInResponseModel(
    @SerializedName("responseCode")
    @Expose
    var responseCode: Int? = null,
    @SerializedName("responseMessage")
    @Expose
    var responseMessage: String? = null,
    @SerializedName("response")
    @Expose
    var response: PayInResponse? = null,
    @SerializedName("error")
    @Expose
    var error: String? = null
)
