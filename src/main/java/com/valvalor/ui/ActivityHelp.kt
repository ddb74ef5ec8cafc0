package com.valvalor.ui

import android.os.Bundle
import android.view.View
import com.valvalor.R
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.HelpClickListener
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.ViewInsetsCompat

/**
 * Help screen: the FAQ and Contact-us rows open the pages the profile screen got from
 * IN_APP_WEB_URLS (extras "faq_url" and "contact_us_url"); HelpClickListener does the clicks.
 */
class ActivityHelp : SecureBaseActivity() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmField
    var faqUrl: String? = null

    @JvmField
    var contactUsUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        setContentView(R.layout.activity_help)
        ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), PaddingInsetsListener(19))

        faqUrl = intent.getStringExtra("faq_url")
        contactUsUrl = intent.getStringExtra("contact_us_url")

        findViewById<View>(R.id.faq).setOnClickListener(HelpClickListener(this, 0))
        findViewById<View>(R.id.contactUs).setOnClickListener(HelpClickListener(this, 1))
        findViewById<View>(R.id.btnBack).setOnClickListener(HelpClickListener(this, 2))
    }
}
