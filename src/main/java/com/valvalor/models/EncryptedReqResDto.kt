package com.valvalor.models

/**
 * The body of an encrypted request or response: AES-GCM data, its IV and the RSA-wrapped key.
 */
data class EncryptedReqResDto(
    val encryptedData: String,
    val encryptedIv: String,
    val encryptedKey: String
)
