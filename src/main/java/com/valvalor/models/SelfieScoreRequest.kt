/*
 * Pairs a face-match score with a Base64 selfie image; both are mutable and default to null.
 */
package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SelfieScoreRequest(
    @SerializedName(value = "faceMatchScore")
    @Expose
    var faceMatchScore: Double? = null,

    @SerializedName(value = "selfieImageBase64")
    @Expose
    var selfieImageBase64: String? = null
)
