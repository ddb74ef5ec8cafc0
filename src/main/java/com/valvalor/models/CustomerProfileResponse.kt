package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of /customer/profile: the customer's name, email and phone for the profile screen.
 */
data class CustomerProfileResponse(
    @Expose @SerializedName("responseCode") var responseCode: Int? = null,
    @Expose @SerializedName("responseMessage") var responseMessage: String? = null,
    @Expose @SerializedName("response") var response: CustomerProfile? = null
)

data class CustomerProfile(
    @Expose @SerializedName("customerId") var customerId: String? = null,
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("email") var email: String? = null,
    @Expose @SerializedName("phone") var phone: String? = null,
    @Expose @SerializedName("countryCode") var countryCode: String? = null
)
