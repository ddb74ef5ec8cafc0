/*
 * Routes WebView page events to one of three host activities, chosen by the integer `variant`
 * given at construction. Variant 0 drives an `AaWebViewActivity` progress bar, variant 1 drives a
 * `WebViewActivity` loading dialog, and any other value drives a `WebViewVkyc` loading dialog.
 * Each callback casts the shared `activity` to the type its branch expects.
 * `shouldOverrideUrlLoading` watches for result URLs, opens the follow-up screen and finishes the
 * hosting activity.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.valvalor.ui.AaResultActivity
import com.valvalor.ui.AaWebViewActivity
import com.valvalor.ui.DigilockerStatusActivity
import com.valvalor.ui.SecureBaseActivity
import com.valvalor.ui.WebViewActivity
import com.valvalor.ui.WebViewVkyc

/**
 * A variant that does not match the activity's real class makes the first cast in any callback
 * throw `ClassCastException`.
 */
class SecureWebViewClient(
    private val activity: SecureBaseActivity,
    private val variant: Int
) : WebViewClient() {

    /**
     * Only variant 0 handles SSL errors itself: it cancels the load, hides the progress bar and
     * shows a toast. Other variants fall back to the default `WebViewClient` handling.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        when (variant) {
            0 -> {
                val act = activity as AaWebViewActivity
                handler?.cancel()
                act.binding.progressBar.visibility = View.GONE
                Toast.makeText(act, "Secure connection failed.", Toast.LENGTH_SHORT).show()
            }

            else -> super.onReceivedSslError(view, handler, error)
        }
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (variant) {
            1 -> {
                val act = activity as WebViewActivity
                // The finishing/destroyed guard keeps the dialog from being shown on an activity
                // that is closing or already gone.
                if (!act.isFinishing && !act.isDestroyed) {
                    act.loadingDialog.showDialog()
                }
            }

            0 -> {
                super.onPageStarted(view, url, favicon)
                val act = activity as AaWebViewActivity
                act.binding.progressBar.visibility = View.VISIBLE
            }

            else -> {
                val act = activity as WebViewVkyc
                if (!act.isFinishing && !act.isDestroyed) {
                    act.loadingDialog.showDialog()
                }
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (variant) {
            1 -> {
                val act = activity as WebViewActivity
                // The same guard applies when dismissing, since the page can finish after the
                // activity has started closing.
                if (!act.isFinishing && !act.isDestroyed) {
                    act.loadingDialog.dismissDialog()
                }
            }

            0 -> {
                super.onPageFinished(view, url)
                val act = activity as AaWebViewActivity
                act.binding.progressBar.visibility = View.GONE
            }

            else -> {
                val act = activity as WebViewVkyc
                if (!act.isFinishing && !act.isDestroyed) {
                    act.loadingDialog.dismissDialog()
                }
            }
        }
    }

    /**
     * Returning true stops the WebView from loading the URL, and returning false lets it load
     * normally.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        when (variant) {
            0 -> {
                val act = activity as AaWebViewActivity
                // The `!!` makes a null request throw here in variant 0, while the other branches
                // tolerate null.
                val uri = request!!.url

                when {
                    uri.host?.contains("lender.example") == true &&
                        uri.path == "/return" -> {
                        val status = uri.getQueryParameter("status")?.toBoolean() ?: false
                        // `webViewLoaded` makes the result screen open only once, even if the
                        // return URL is intercepted again. Later matches are still swallowed by
                        // returning true.
                        if (!act.webViewLoaded) {
                            act.webViewLoaded = true
                            act.startActivity(
                                Intent(act, AaResultActivity::class.java).apply {
                                    putExtra("is_successful", status)
                                }
                            )
                            act.finish()
                        }
                        return true
                    }
                    uri.host?.contains("bsuiprod.digitap.work") == true &&
                        uri.path == "/error" -> {
                        if (!act.webViewLoaded) {
                            act.webViewLoaded = true
                            act.startActivity(
                                Intent(act, AaResultActivity::class.java).apply {
                                    putExtra("is_successful", false)
                                }
                            )
                            act.finish()
                        }
                        return true
                    }
                }
                return false
            }

            1 -> {
                val act = activity as WebViewActivity
                val currentUrl = request?.url.toString()
                // This is a substring test on the whole URL string, so the marker path can appear
                // anywhere in it.
                if (currentUrl.contains("/successfull_digilocker_kyc")) {
                    val uri = Uri.parse(currentUrl)
                    val status = uri.getQueryParameter("status")

                    // Only `success` returns true here. For `cancel` or any other status the
                    // activity finishes but the method still falls through to return false, so the
                    // WebView is allowed to load the URL.
                    when (status) {
                        "success" -> {
                            val intent = Intent(act, DigilockerStatusActivity::class.java)
                            act.startActivity(intent)
                            act.finish()
                            return true
                        }
                        "cancel" -> {
                            Toast.makeText(act, "KYC Cancelled", Toast.LENGTH_SHORT).show()
                            act.finish()
                        }
                        else -> {
                            Toast.makeText(act, "KYC Cancelled", Toast.LENGTH_SHORT).show()
                            act.finish()
                        }
                    }
                }
                return false
            }

            else -> {
                val act = activity as WebViewVkyc
                val currentUrl = request?.url.toString()
                if (currentUrl.contains("/vkyc")) {
                    val uri = Uri.parse(currentUrl)
                    val status = uri.getQueryParameter("status")

                    when (status) {
                        "success" -> {
                            // On success the same URL is handed to an external `ACTION_VIEW`
                            // intent instead of being loaded in this WebView.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl))
                            act.startActivity(intent)
                            act.finish()
                            return true
                        }
                        "cancel" -> {
                            Toast.makeText(act, "Video KYC Cancelled", Toast.LENGTH_SHORT).show()
                            act.finish()
                        }
                        else -> {
                            Toast.makeText(act, "Video KYC Cancelled", Toast.LENGTH_SHORT).show()
                            act.finish()
                        }
                    }
                }
                return false
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        when (variant) {
            0 -> {
                val act = activity as AaWebViewActivity
                super.onReceivedError(view, request, error)
                // Only main-frame failures hide the progress bar and show the toast; failed
                // subresources such as images are passed to the default handling alone.
                if (request?.isForMainFrame == true) {
                    act.binding.progressBar.visibility = View.GONE
                    Toast.makeText(act, "Failed to load page. Check your connection.", Toast.LENGTH_SHORT).show()
                }
            }

            else -> super.onReceivedError(view, request, error)
        }

    }
}
