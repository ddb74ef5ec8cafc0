/*
 * Hosts a WebView that loads the "web_url" intent extra and puts the "header" extra in the title
 * bar. System back and onClickBack act alike: each steps back through the WebView's history and
 * closes the activity only when no history is left. The client and settings are all in place
 * before loadUrl, so the first page load already uses them.
 */
package com.valvalor.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.valvalor.R
import com.alvatia.public_classes.ActivityAaWebviewBinding
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SecureWebViewClient

class WebViewActivity : SecureBaseActivity() {
    lateinit var binding: ActivityAaWebviewBinding
    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.setup(this)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightNavigationBars = false
        }

        binding = ActivityAaWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Same padding as the other screens: system bars on left, top and right, nothing at the
        // bottom.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, 0)
            insets
        }

        // Example: after following two links, two backs return to the first page and a third
        // finishes the activity.
        onBackPressedDispatcher.addCallback(this) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }

        var googleAdvertisingId = PreferenceStore(this, 6).getString("google_advertising_id")


        loadingDialog = LoadingDialog(this, 10)// 1. Basic WebViewClient to handle redirects
        binding.webView.webViewClient = WebViewClient()// 2. Disable JavaScript execution
        binding.webView.settings.javaScriptEnabled = false// 3. Block file and content access
        binding.webView.settings.allowFileAccess = false
        binding.webView.settings.allowContentAccess = false

        binding.webView.settings.domStorageEnabled = true

        binding.webView.settings.useWideViewPort = true

        // The last assignment wins, so SecureWebViewClient(this, 1) is the client for every page
        // load.
        binding.webView.webViewClient = SecureWebViewClient(this, 1)

        var webUrl = intent.getStringExtra("web_url")

        binding.webView.settings.javaScriptEnabled = true

        // With no "web_url" extra nothing is loaded, though the title below is still set.
        if (webUrl != null) {
            binding.webView.loadUrl("${webUrl}")
        }

        // Without a "header" extra the title keeps its layout text.
        intent.getStringExtra("header")?.let {
            binding.titleText.text = it
        }

    }

    fun onClickBack(view: View) {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog window does not outlive the activity.
        loadingDialog.dismissDialog()
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
