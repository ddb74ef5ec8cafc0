/*
 * Shows the eligibility check screen. onCreate calls enableEdgeToEdge, asks for light status bar
 * appearance and binds the layout into an EventListener that holds the scroll view root and
 * btnAllowAccess. It then pads R.id.main from window insets. The allow-access button is forced
 * clickable, focusable and enabled, then wired to IndexedClickListener index 2. A callback
 * intercepts back presses and invokes CallbackDispatcher2 index 2 with the callback itself.
 * binding must be set before the button is configured.
 */
package com.valvalor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.widget.NestedScrollView

import com.valvalor.R
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.CallbackDispatcher2
import com.alvatia.public_classes.EventListener
import com.alvatia.public_classes.IndexedClickListener
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewLookup

class ActivityEligibilityCheck : SecureBaseActivity() {

    lateinit var binding: EventListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Insets controller matching the running API level
        val currentWindow = window
        val decorHelper = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the controller for API 35 and above, 30 to 34, or below 30.
        val insetsController = if (sdkInt >= 35) Api35WindowInsetsController(currentWindow, decorHelper)
        else if (sdkInt >= 30) Api30WindowInsetsController(currentWindow, decorHelper)
        else LegacyWindowInsetsController(currentWindow, decorHelper)
        insetsController.setAppearanceLightStatusBars(true)

        // Bind views, failing on the first missing required view
        val rootView = layoutInflater.inflate(R.layout.activity_eligibility_check, null, false)
        // Starts at btnAllowAccess because that is the first lookup; each later lookup overwrites
        // it first, so a null result names the missing view.
        var missingId = R.id.btnAllowAccess
        val inflated: EventListener? = run bind@{
            val btnAllowAccess = ViewLookup.findChildViewById(rootView, R.id.btnAllowAccess) as MaterialButton? ?: return@bind null
            missingId = R.id.icon1
            if (ViewLookup.findChildViewById(rootView, R.id.icon1) as FrameLayout? == null) return@bind null
            missingId = R.id.icon2
            if (ViewLookup.findChildViewById(rootView, R.id.icon2) as FrameLayout? == null) return@bind null
            missingId = R.id.icon3
            if (ViewLookup.findChildViewById(rootView, R.id.icon3) as FrameLayout? == null) return@bind null
            missingId = R.id.icon4
            if (ViewLookup.findChildViewById(rootView, R.id.icon4) as FrameLayout? == null) return@bind null
            missingId = R.id.imageView3
            if (ViewLookup.findChildViewById(rootView, R.id.imageView3) as ImageView? == null) return@bind null
            missingId = R.id.linearLayout
            if (ViewLookup.findChildViewById(rootView, R.id.linearLayout) as LinearLayout? == null) return@bind null
            missingId = R.id.lottieAnimation
            if (ViewLookup.findChildViewById(rootView, R.id.lottieAnimation) as ImageView? == null) return@bind null
            // The root must be a NestedScrollView, or this cast throws ClassCastException.
            val scrollView = rootView as NestedScrollView
            missingId = R.id.tvTitle
            if (ViewLookup.findChildViewById(rootView, R.id.tvTitle) as TextView? == null) return@bind null
            missingId = R.id.verticalLine
            // verticalLine is checked without a cast, so any view type satisfies it.
            if (ViewLookup.findChildViewById(rootView, R.id.verticalLine) == null) return@bind null
            // Only the root and btnAllowAccess are kept; the other nine ids are just checked to
            // exist.
            EventListener(scrollView, btnAllowAccess)
        }
        // A missing view stops onCreate with a NullPointerException naming its resource.
        if (inflated == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflated
        setContentView(rootView)

        ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main), PaddingInsetsListener(9))

        // These flags are set in code, so the button responds to taps whatever its layout
        // attributes say.
        binding.btnAllowAccess.apply {
            isClickable = true
            isFocusable = true
            isEnabled = true
        }

        // Back press
        onBackPressedDispatcher.addCallback(this) { CallbackDispatcher2(2, this@ActivityEligibilityCheck)(this) }

        // Button click
        binding.btnAllowAccess.setOnClickListener(IndexedClickListener(2, this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
