/*
 * Receives results for a profile screen, and the constructor's type chooses which response to
 * expect. Type 0 takes an in-app URL response and copies its URLs into fields on the profile. Any
 * other type takes a customer profile response, fills the name, initials, email and phone views,
 * then asks the profile view model for the in-app URLs. Loading events are ignored, and both
 * success and error results dismiss the loading dialog. Every call returns Unit.
 */
package com.alvatia.public_classes

import com.valvalor.models.CustomerProfileResponse
import com.valvalor.models.InAppURLResponse
import com.valvalor.ui.ActivityProfile
import com.valvalor.viewmodel.ProfileViewModel

/**
 * Result callbacks for an ActivityProfile.
 */
class ProfileCallback(
    private val profile: ActivityProfile,
    private val type: Int
) : ActionCallback {

    override fun invoke(obj: Any?): Any {
        when (type) {
            0 -> {
                val inAppUrlResponse = obj as ApiResult
                if (inAppUrlResponse !is LoadingEvent) {
                    if (inAppUrlResponse is SuccessResult) {
                        profile.loadingDialog.dismissDialog()
                        // Fields change only when the response code is 0; any other code leaves
                        // the earlier values in place after the dialog closes.
                        if ((inAppUrlResponse.data as InAppURLResponse).responseCode == 0) {
                            profile.userNameCache = (inAppUrlResponse.data as InAppURLResponse).data?.privacyPolicyUrl
                            profile.userEmailCache =
                                (inAppUrlResponse.data as InAppURLResponse).data?.termsAndConditionsUrl
                            profile.userPhoneCache = (inAppUrlResponse.data as InAppURLResponse).data?.aboutUsUrl
                            profile.userInitialsCache =
                                (inAppUrlResponse.data as InAppURLResponse).data?.grievanceRedressalPolicyUrl
                            profile.customerIdCache = (inAppUrlResponse.data as InAppURLResponse).data?.contactUsUrl
                            profile.inAppUrlCache = (inAppUrlResponse.data as InAppURLResponse).data?.faqUrl
                            profile.lendingPartnersUrl =
                                (inAppUrlResponse.data as InAppURLResponse).data?.lendingPartnerUrl
                            profile.legalUrl = (inAppUrlResponse.data as InAppURLResponse).data?.deleteAccountUrl
                        }
                    } else if (inAppUrlResponse is ApiError) {
                        profile.loadingDialog.dismissDialog()
                    }
                }
            }
            else -> {
                val customerResponse = obj as ApiResult
                if (customerResponse !is LoadingEvent) {
                    if (customerResponse is SuccessResult) {
                        profile.loadingDialog.dismissDialog()
                        // Only a response code of 0 updates the views and starts the URL request;
                        // otherwise the screen keeps what it already showed.
                        if ((customerResponse.data as CustomerProfileResponse).responseCode == 0) {
                            profile.binding.userName.text =
                                (customerResponse.data as CustomerProfileResponse).response?.name.toString()
                            // Initials: first letter of the first and last word of the name
                            val words = (customerResponse.data as CustomerProfileResponse).response?.name.toString()
                                .trim().split(Regex("\\s+"))
                            // For example, "ada king lovelace" splits into three words and gives
                            // "AL", while "  cher " trims to one word and gives "C". A blank name
                            // splits into a single empty word and gives an empty string.
                            profile.binding.userInitials.text = when {
                                words.isEmpty() || words[0].isEmpty() -> ""
                                words.size == 1 -> words[0].first().uppercaseChar().toString()
                                else -> "" + words.first().first().uppercaseChar() +
                                        words.last().first().uppercaseChar()
                            }
                            profile.binding.userEmail.text =
                                (customerResponse.data as CustomerProfileResponse).response?.email.toString()
                            // The country code and phone number are joined with no separator, so
                            // "+91" and "9876543210" give "+919876543210".
                            profile.binding.userPhone.text =
                                (customerResponse.data as CustomerProfileResponse).response?.countryCode + (customerResponse.data as CustomerProfileResponse).response?.phone
                            (profile.profileViewModelLazy.value as ProfileViewModel).getInAppURLs(profile.accessToken)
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
