package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Result of an app integrity check.
 */
data class AppIntegrityResult(
    @SerializedName("a")
    private var accountDetails: AccountDetails? = AccountDetails(0),
    @SerializedName("b")
    private var appIntegrity: AppIntegrity? = AppIntegrity(0),
    @SerializedName("c")
    private var deviceIntegrity: DeviceIntegrity? = DeviceIntegrity(0),
    @SerializedName("d")
    private var requestDetails: RequestDetails? = RequestDetails(0),
    @SerializedName("e")
    private var environmentDetails: EnvironmentDetails? = null
)
