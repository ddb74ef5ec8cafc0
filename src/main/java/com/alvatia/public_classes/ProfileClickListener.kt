package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import com.valvalor.R
import com.valvalor.ui.BankAccountsActivity
import com.valvalor.ui.ActivityCommunicationPreferences
import com.valvalor.ui.ActivityHelp
import com.valvalor.ui.ActivityProfile
import com.valvalor.ui.StatementActivity
import com.valvalor.ui.WebViewActivity

/**
 * The profile screen's clicks, by index: 0 back, 1 loan history, 2 bank accounts, 3 communication
 * preferences, 4 lending partners, 5 help, 6 grievance policy, 7 about, 8 legal (terms and
 * conditions), 9 delete account. The pages open in WebViewActivity with the URLs ProfileCallback
 * stored from IN_APP_WEB_URLS.
 */
class ProfileClickListener(private val profile: ActivityProfile, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> profile.onBackPressedDispatcher.onBackPressed()
            1 -> profile.startActivity(
                Intent(profile, StatementActivity::class.java).putExtra("contact_us_url", profile.customerIdCache)
            )
            2 -> {
                profile.startActivity(Intent(profile, BankAccountsActivity::class.java))
            }
            3 -> profile.startActivity(Intent(profile, ActivityCommunicationPreferences::class.java))
            4 -> openPage(R.string.profile_lending_partners, profile.lendingPartnersUrl)
            5 -> profile.startActivity(
                Intent(profile, ActivityHelp::class.java)
                    .putExtra("faq_url", profile.inAppUrlCache)
                    .putExtra("contact_us_url", profile.customerIdCache)
            )
            6 -> openPage(R.string.profile_grievance_policy, profile.userInitialsCache)
            7 -> openPage(R.string.profile_about, profile.userPhoneCache)
            8 -> openPage(R.string.profile_legal, profile.userEmailCache)
            else -> openPage(R.string.profile_delete_account, profile.legalUrl)
        }
    }

    private fun openPage(header: Int, url: String?) {
        profile.startActivity(
            Intent(profile, WebViewActivity::class.java)
                .putExtra("header", profile.resources.getString(header))
                .putExtra("web_url", url)
        )
    }
}
