package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

// Parts of the Play Integrity verdict the SDK server returns (AppIntegrityResult).

data class AccountDetails(
    @SerializedName("a") var appLicensingVerdict: String? = null
)

data class AppIntegrity(
    @SerializedName("a") var appRecognitionVerdict: String? = null,
    @SerializedName("b") var packageName: String? = null,
    @SerializedName("c") var certificateSha256Digest: List<String> = emptyList(),
    @SerializedName("d") var versionCode: Long = 0
)

data class DeviceActivity(
    @SerializedName("a") var deviceActivityLevel: String? = null
)
