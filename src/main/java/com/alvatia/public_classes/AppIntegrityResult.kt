package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Result of an app integrity check.
 */
data class AppIntegrityResult(
    @SerializedName("a")
    private var accountDetails: AccountDetails? = AccountDetails(),
    @SerializedName("b")
    private var appIntegrity: AppIntegrity? = AppIntegrity(),
    @SerializedName("c")
    private var deviceIntegrity: DeviceIntegrity? = DeviceIntegrity(),
    @SerializedName("d")
    private var requestDetails: RequestDetails? = RequestDetails(),
    @SerializedName("e")
    private var environmentDetails: EnvironmentDetails? = null
)
