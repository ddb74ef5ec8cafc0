/*
 * Carries a face verification result with status strings plus client and request ids.
 */
package com.valvalor.models

data class FaceVerificationResponse(
    val status: String,
    val statusCode: String,
    val result: FaceMatchResult,
    val clientRefId: String,
    val reqId: String
)
