/*
 * Gson model with one nullable pan string, null by default.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdatePANRequest(
    @Expose
    @SerializedName("pan")
    var pan: String? = null
)
