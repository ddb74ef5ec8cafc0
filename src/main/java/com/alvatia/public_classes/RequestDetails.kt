/*
 * Gson-serialized request record using single-letter JSON keys; every field has a default.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class RequestDetails(
    @SerializedName("a")
    var requestHash: String? = null,
    @SerializedName("b")
    var requestPackageName: String? = null,
    @SerializedName("c")
    var timestampMillis: Long = 0
)
