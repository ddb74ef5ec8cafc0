/*
 * Opens the page named by the aa_url intent extra in a WebView on an edge-to-edge screen. When
 * that extra is null or empty, it shows a toast and closes at once. Back first walks the WebView's
 * own history and finishes the activity only when no earlier page is left. onDestroy runs the
 * activity's own teardown before destroying the WebView.
 */
package com.valvalor.ui

import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import com.alvatia.public_classes.ActivityAaWebviewBinding
import com.alvatia.public_classes.SecureWebViewClient
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AaWebViewActivity : BaseActivity() {

    internal lateinit var binding: ActivityAaWebviewBinding
    internal var webViewLoaded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAaWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Make Activity edge-to-edge (transparent status + nav bars)
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = false

        // Apply proper padding so views never slide under system bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }


        val url = intent.getStringExtra("aa_url")
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "Missing verification URL", Toast.LENGTH_SHORT).show()
            finish()
            // The return stops onCreate, so no WebView setup, load or back callback happens;
            // finish alone would let the remaining lines still run.
            return
        }

        // WebView setup
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = SecureWebViewClient(this, 0)

        binding.webView.loadUrl(url)


        // Because it is tied to this activity's lifecycle, the callback is removed automatically
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is always set by this point because inflate runs before the early return, so
        // this access cannot hit an uninitialized lateinit.
        binding.webView.destroy()
    }
}
