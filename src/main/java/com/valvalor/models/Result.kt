/*
 * Holds a liveness check result for Gson; SerializedName maps the hyphenated and underscored JSON
 * keys onto these fields.
 */
package com.valvalor.models

import com.google.gson.annotations.SerializedName

data class Result(
    val live: String,
    @SerializedName("liveness-prediction-confidence") val livenessPredictionConfidence: String?,
    @SerializedName("face-aligned") val faceAligned: String?,
    @SerializedName("api_response") val apiResponse: ApiResponse?
)
