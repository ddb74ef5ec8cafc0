/*
 * Shows a video-KYC checklist screen with a confirmation checkbox. Once the box is ticked, it
 * opens WebViewVkyc on the URL passed in the "vkyc_url" extra. onCreate turns on edge-to-edge
 * drawing, requires every checklist view to be present, keeps only the root and the checkbox in a
 * StepDispatcher used as the binding, and reads the URL. Back presses go to a CallbackDispatcher2
 * built on this activity. If starting the web view throws, the failure is wrapped in a
 * BusinessLogicException and reported to Sentry tagged with the stored user ID, and the screen
 * stays as it is.
 */
package com.valvalor.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBindings

import com.valvalor.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.AppUtils
import com.alvatia.public_classes.BusinessLogicException
import com.alvatia.public_classes.CallbackDispatcher2
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.StepDispatcher

import dagger.hilt.android.AndroidEntryPoint

import io.sentry.Sentry
import io.sentry.protocol.User

@AndroidEntryPoint
class ActivityVideoKyc : Hilt_ActivityVideoKyc() {
    private lateinit var binding: StepDispatcher

    /**
     * Null when the intent carries no "vkyc_url" extra; it is passed on unchanged.
     */
    private var vkycUrl: String? = null

    override fun touchStates() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // False asks for navigation-bar icons drawn for a dark background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = false

        val view = layoutInflater.inflate(R.layout.activity_video_kyc, null, false)
        // Bind the layout, failing on the first required view that is missing
        binding = run {
            // Same first-missing-view scheme: if img_glasses is missing, for example, the error
            // names R.id.img_glasses. The root is cast before materialButton is checked, so a root
            // that is not a ConstraintLayout fails with a cast error rather than this message.
            var missingId = R.id.VkycCard
            if (ViewBindings.findChildViewById<TextView>(view, R.id.VkycCard) != null) {
                missingId = R.id.bg_square_cap
                if (ViewBindings.findChildViewById<View>(view, R.id.bg_square_cap) != null) {
                    missingId = R.id.bg_square_glasses
                    if (ViewBindings.findChildViewById<View>(view, R.id.bg_square_glasses) != null) {
                        missingId = R.id.bg_square_mask
                        if (ViewBindings.findChildViewById<View>(view, R.id.bg_square_mask) != null) {
                            missingId = R.id.checkBox
                            val checkBox = ViewBindings.findChildViewById<CheckBox>(view, R.id.checkBox)
                            if (checkBox != null) {
                                missingId = R.id.imageView
                                if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageView) != null) {
                                    missingId = R.id.img_cap
                                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.img_cap) != null) {
                                        missingId = R.id.img_glasses
                                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.img_glasses) != null) {
                                            missingId = R.id.img_mask
                                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.img_mask) != null) {
                                                missingId = R.id.lbl_cap
                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.lbl_cap) != null) {
                                                    missingId = R.id.lbl_glasses
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.lbl_glasses) != null) {
                                                        missingId = R.id.lbl_mask
                                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.lbl_mask) != null) {
                                                            val root = view as ConstraintLayout
                                                            missingId = R.id.materialButton
                                                            if (ViewBindings.findChildViewById<MaterialButton>(view, R.id.materialButton) != null) {
                                                                missingId = R.id.textView2
                                                                if (ViewBindings.findChildViewById<TextView>(view, R.id.textView2) != null) {
                                                                    // The binding holds the root as primary and the
                                                                    // checkbox as target, which is how the casts below
                                                                    // read them back.
                                                                    return@run StepDispatcher(21, root, checkBox)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        PreferenceStore(this, 6).getString("xcc-auth")
        vkycUrl = intent.getStringExtra("vkyc_url")
        // The content must be set here, before R.id.main is looked up below.
        setContentView(binding.primary as ConstraintLayout)

        // R.id.main is found in the content just set and padded by the system-bar insets; the
        // insets pass on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Every back press is handed to a new CallbackDispatcher2 that is invoked with the
        // callback itself.
        onBackPressedDispatcher.addCallback(this) { CallbackDispatcher2(6, this@ActivityVideoKyc)(this) }
    }

    fun btnRedirectToVkyc(view: android.view.View) {
        // An unticked box stops here with a reminder, so the web view opens only after
        // confirmation.
        if (!(binding.target as CheckBox).isChecked) {
            val message = getString(R.string.check_box_confirmation)
            Snackbar.make(binding.primary as ConstraintLayout, message, Snackbar.LENGTH_SHORT).show()
            return
        }

        try {
            // The URL is passed under "web_url"; a null vkycUrl is put as a null extra.
            val intent = Intent(this, WebViewVkyc::class.java)
            intent.putExtra(
                "web_url",
                vkycUrl
            )
            startActivity(intent)
        } catch (e: Exception) {
            // The exception's message, which may be null, is formatted into the digilocker_webview
            // string and paired with a context string to build the reported exception.
            val message = getString(R.string.digilocker_webview, e.message)
            val context = getString(R.string.digilocker_webview_context)
            val apiLogException = BusinessLogicException(message, context, e)
            // Reporting must never crash the screen
            try {
                // The user ID is read through the app-wide context and set as the Sentry scope's
                // user ID, with the exception message added as an extra.
                val userId = PreferenceStore(AppUtils.appContext, 6).getString("userId")
                Sentry.captureException(apiLogException) { scope ->
                    scope.user = User().apply { id = userId }
                    scope.setExtra("message", apiLogException.message.toString())
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
