/*
 * Wraps a face-match score payload with its response code, message and request id.
 */
package com.valvalor.models

data class FaceMatchScoreResponse(
    val response: FaceMatchScoreData,
    val responseCode: Int,
    val responseMessage: String,
    val requestId: String
)
