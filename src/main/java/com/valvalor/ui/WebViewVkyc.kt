/*
 * Answers the web page's WebView permission and geolocation requests from the results of Android
 * runtime permission dialogs, while hosting the page full screen. onCreate sets up edge-to-edge
 * layout, the back handler and the title from intent extras, then configures the WebView and loads
 * the URL from the "web_url" extra. Each of the two launchers answers one pending WebView callback
 * kept in a field, and clears that field once it has answered. The lifecycle overrides forward
 * pause and resume to the WebView and tear it down on destroy.
 */
package com.valvalor.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.WebView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.valvalor.R
import com.alvatia.public_classes.ActivityAaWebviewBinding
import com.alvatia.public_classes.CallbackDispatcher2
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.SecureWebViewClient
import com.alvatia.public_classes.VkycWebChromeClient

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebViewVkyc : Hilt_WebViewVkyc() {

    /**
     * Pending WebView request waiting for the permissionLauncher result; null when nothing is
     * waiting.
     */
    var permissionRequest: PermissionRequest? = null
    /**
     * Geolocation callback waiting for the secondaryLauncher result, with pendingTitle as the
     * origin it is answered for; both are reset to null after use.
     */
    var geolocationCallback: GeolocationPermissions.Callback? = null
    var pendingTitle: String? = null

    /**
     * Registered in a field initializer, so registration happens before the activity starts, which
     * registerForActivityResult requires.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        permissionRequest?.let {
            // An empty result map, which a cancelled dialog gives, counts as refusal; with camera
            // granted and microphone refused, for example, the whole request is denied rather than
            // partly granted.
            if (permissions.isNotEmpty() && permissions.values.all { isGranted -> isGranted }) {
                it.grant(it.resources)
            } else {
                it.deny()
            }
            // Clearing the field means a request is answered only once, and a later result finds
            // nothing to answer.
            permissionRequest = null
        }
    }

    val secondaryLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.isNotEmpty() && permissions.values.all { it }
        // Passing false as the last argument stops WebView from retaining the decision, so the
        // page is asked again on its next geolocation request.
        geolocationCallback?.invoke(pendingTitle, allGranted, false)
        geolocationCallback = null
        pendingTitle = null
    }

    internal lateinit var binding: ActivityAaWebviewBinding
    internal lateinit var loadingDialog: LoadingDialog

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // False asks for light icons on the navigation bar, which the content now draws under.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = false

        binding = ActivityAaWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat
            .setOnApplyWindowInsetsListener(findViewById(R.id.main), PaddingInsetsListener(1))


        onBackPressedDispatcher.addCallback(
            this,
        ) { CallbackDispatcher2(28, this@WebViewVkyc)(this) }

        loadingDialog = LoadingDialog(this, 10)

        // Falls back to "Video KYC" when the "header" extra is absent.
        binding.titleText.text = intent.getStringExtra("header") ?: "Video KYC"

        // Without a URL, the activity stays open with only the title and the WebView never loads;
        // binding is already set, so onDestroy still works.
        val webUrl = intent.getStringExtra("web_url") ?: return

        // With mediaPlaybackRequiresUserGesture off, page media can start without a tap, and
        // geolocation requests from the page reach the chrome client only when geolocation is
        // enabled here.
        with(binding.webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            setGeolocationEnabled(true)
        }
        binding.webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)

        binding.webView.webViewClient = SecureWebViewClient(this, 2)
        binding.webView.webChromeClient = VkycWebChromeClient(this)

        binding.webView.loadUrl(webUrl)
    }

    /**
     * Steps back only within the WebView's history; on the first page it does nothing and the
     * activity stays open.
     */
    fun onClickBack(view: View) {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        }
    }

    /**
     * The WebView is cleared and destroyed before super.onDestroy; clearCache(true) also deletes
     * files cached on disk.
     */
    override fun onDestroy() {
        binding.webView.apply {
            clearCache(true)
            clearHistory()
            stopLoading()
            destroy()
        }
        super.onDestroy()
    }

    /**
     * Pausing the WebView before super and resuming it after super mirrors the activity's own
     * lifecycle order.
     */
    override fun onPause() {
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }
}
