/*
 * Gson request body carrying the aadhaar and captcha values under those JSON names, both nullable.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FetchAadharRequest(
    @Expose
    @SerializedName("aadhaar")
    var aadhaar: String? = null,

    @Expose
    @SerializedName("captcha")
    var captcha: String? = null
)
