package com.valvalor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of /static-content/get-data/IN_APP_WEB_URLS: the pages the profile and help screens open.
 */
data class InAppURLResponse(
    @Expose @SerializedName("responseCode") var responseCode: Int? = null,
    @Expose @SerializedName("responseMessage") var responseMessage: String? = null,
    @Expose @SerializedName("data") var data: InAppURLs? = null
)

data class InAppURLs(
    @Expose @SerializedName("privacyPolicyUrl") var privacyPolicyUrl: String? = null,
    @Expose @SerializedName("termsAndConditionsUrl") var termsAndConditionsUrl: String? = null,
    @Expose @SerializedName("aboutUsUrl") var aboutUsUrl: String? = null,
    @Expose @SerializedName("grievanceRedressalPolicyUrl") var grievanceRedressalPolicyUrl: String? = null,
    @Expose @SerializedName("contactUsUrl") var contactUsUrl: String? = null,
    @Expose @SerializedName("faqUrl") var faqUrl: String? = null,
    @Expose @SerializedName("lendingPartnerUrl") var lendingPartnerUrl: String? = null,
    @Expose @SerializedName("deleteAccountUrl") var deleteAccountUrl: String? = null
)
