package com.alvatia.public_classes

import com.valvalor.ui.PermissionActivity

/**
 * A consent link of the permission screen: hands its page to the view model, whose openUrl
 * observer opens it. The index names the link (0 privacy policy, 1 terms of service).
 */
class UrlClickCallback(
    private val activity: PermissionActivity,
    private val url: String,
    @Suppress("UNUSED_PARAMETER") index: Int
) : () -> Unit {
    override fun invoke() = activity.viewModel.setOpenUrl(url)
}
