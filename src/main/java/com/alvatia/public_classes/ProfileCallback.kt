package com.alvatia.public_classes

import com.valvalor.models.CustomerProfileResponse
import com.valvalor.models.InAppURLResponse
import com.valvalor.ui.ActivityProfile

/**
 * Result callbacks for an ActivityProfile.
 */
class ProfileCallback(
    private val profile: ActivityProfile,
    private val type: Int
) : ActionCallback {

    /**
     * Type 0 handles the in-app URL result, and any other type handles the customer profile.
     * Loading results change nothing here.
     */
    override fun invoke(obj: Any): Any {
        when (type) {
            0 -> {
                val inAppUrlResponse = obj as ApiResult<InAppURLResponse>
                if (inAppUrlResponse !is ApiLoading) {
                    if (inAppUrlResponse is ActivityResultSuccess) {
                        profile.loadingDialog.dismissDialog()
                        // Fields are stored only when responseCode is 0. Otherwise the dialog is
                        // dismissed and the earlier values stay.
                        if (inAppUrlResponse.data.responseCode == 0) {
                            profile.userNameCache = inAppUrlResponse.data.data?.privacyPolicyUrl
                            profile.userEmailCache =
                                inAppUrlResponse.data.data?.termsAndConditionsUrl
                            profile.userPhoneCache = inAppUrlResponse.data.data?.aboutUsUrl
                            profile.userInitialsCache =
                                inAppUrlResponse.data.data?.grievanceRedressalPolicyUrl
                            profile.customerIdCache = inAppUrlResponse.data.data?.contactUsUrl
                            profile.inAppUrlCache = inAppUrlResponse.data.data?.faqUrl
                            profile.lendingPartnersUrl =
                                inAppUrlResponse.data.data?.lendingPartnerUrl
                            profile.legalUrl = inAppUrlResponse.data.data?.deleteAccountUrl
                        }
                    } else if (inAppUrlResponse is ApiError) {
                        profile.loadingDialog.dismissDialog()
                    }
                }
            }
            else -> {
                val customerResponse = obj as ApiResult<CustomerProfileResponse>
                if (customerResponse !is ApiLoading) {
                    if (customerResponse is ActivityResultSuccess) {
                        profile.loadingDialog.dismissDialog()
                        if (customerResponse.data.responseCode == 0) {
                            // A null name shows as the text "null", because toString is applied to
                            // the nullable value.
                            profile.binding.o.text =
                                customerResponse.data.response?.name.toString()
                            // Initials: first letter of the first and last word of the name
                            val words = customerResponse.data.response?.name.toString()
                                .trim().split(Regex("\\s+"))
                            // "jane q doe" gives "JD" and "jane" gives "J". An all-blank name
                            // trims to one empty word, which gives an empty result.
                            profile.binding.n.text = when {
                                words.isEmpty() || words[0].isEmpty() -> ""
                                words.size == 1 -> words[0].first().uppercaseChar().toString()
                                else -> "" + words.first().first().uppercaseChar() +
                                        words.last().first().uppercaseChar()
                            }
                            profile.binding.m.text =
                                customerResponse.data.response?.email.toString()
                            // Country code and phone are joined with no separator, and a null part
                            // appears as "null".
                            profile.binding.p.text =
                                customerResponse.data.response?.countryCode + customerResponse.data.response?.phone
                            // The URL fetch starts only after a profile load with responseCode 0.
                            profile.profileViewModelLazy.value.getInAppURLs(profile.accessToken)
                        }
                    } else if (customerResponse is ApiError) {
                        profile.loadingDialog.dismissDialog()
                    }
                }
            }
        }
        return Unit
    }
}
