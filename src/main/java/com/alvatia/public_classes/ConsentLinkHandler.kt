package com.alvatia.public_classes

import com.valvalor.ui.ActivityCKYC

/**
 * A link inside the CKYC consent text: 0 terms and conditions, 1 privacy policy, 2 data usage
 * policy. Each opens the lender's page (under the lender base URL setting) in the browser.
 */
class ConsentLinkHandler(private val activity: ActivityCKYC, private val index: Int) : () -> Unit {
    override fun invoke() {
        val page = when (index) {
            0 -> "termsAndConditions"
            1 -> "privacyPolicy"
            else -> "ckycDataUsagePolicy"
        }
        activity.openLink(System.getProperty("valvalor.lender.url", "http://127.0.0.1:18080/") + "web/" + page)
    }
}
