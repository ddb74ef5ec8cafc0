package com.valvalor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.valvalor.R
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.CallbackDispatcher2
import com.alvatia.public_classes.EventListener
import com.alvatia.public_classes.IndexedClickListener
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.ak3
import com.alvatia.public_classes.mc1
import com.alvatia.public_classes.po3
import com.alvatia.public_classes.qo3
import com.alvatia.public_classes.ro3
import com.alvatia.public_classes.rs3
import com.alvatia.public_classes.vm0
import com.alvatia.public_classes.wq2

/**
 * Screen whose single action button, btnAllowAccess, drives the next step.
 */
class ActivityEligibilityCheck : SecureBaseActivity() {

    lateinit var binding: EventListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm0.a(this)

        // Insets controller matching the running API level
        val currentWindow = window
        val decorHelper = wq2(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController = if (sdkInt >= 35) ro3(currentWindow, decorHelper)
        else if (sdkInt >= 30) qo3(currentWindow, decorHelper)
        else po3(currentWindow, decorHelper)
        // This screen passes true, while the CKYC and communication screens pass false.
        insetsController.E(true)

        // Bind views, failing on the first missing required view
        val rootView = layoutInflater.inflate(R.layout.activity_eligibility_check, null, false)
        // missingId starts at btnAllowAccess because that is the first lookup. Each later id is
        // set before its own lookup.
        var missingId = R.id.btnAllowAccess
        val inflated: EventListener? = run bind@{
            val btnAllowAccess = rs3.w(rootView, R.id.btnAllowAccess) as MaterialButton? ?: return@bind null
            missingId = R.id.icon1
            if (rs3.w(rootView, R.id.icon1) as FrameLayout? == null) return@bind null
            missingId = R.id.icon2
            if (rs3.w(rootView, R.id.icon2) as FrameLayout? == null) return@bind null
            missingId = R.id.icon3
            if (rs3.w(rootView, R.id.icon3) as FrameLayout? == null) return@bind null
            missingId = R.id.icon4
            if (rs3.w(rootView, R.id.icon4) as FrameLayout? == null) return@bind null
            missingId = R.id.imageView3
            if (rs3.w(rootView, R.id.imageView3) as ImageView? == null) return@bind null
            missingId = R.id.linearLayout
            if (rs3.w(rootView, R.id.linearLayout) as LinearLayout? == null) return@bind null
            missingId = R.id.lottieAnimation
            if (rs3.w(rootView, R.id.lottieAnimation) as ImageView? == null) return@bind null
            // The root must be a NestedScrollView, or this throws ClassCastException.
            val scrollView = rootView as NestedScrollView
            missingId = R.id.tvTitle
            if (rs3.w(rootView, R.id.tvTitle) as TextView? == null) return@bind null
            missingId = R.id.verticalLine
            if (rs3.w(rootView, R.id.verticalLine) == null) return@bind null
            // Only the scroll root and the button are kept. The rest are required but not
            // referenced afterwards.
            EventListener(scrollView, btnAllowAccess)
        }
        if (inflated == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflated
        setContentView(rootView)

        ak3.c(findViewById<View>(R.id.main), PaddingInsetsListener(9))

        (binding.btnAllowAccess as MaterialButton).apply {
            // These are set in code, so the button is always interactive on entry whatever the
            // layout declares.
            isClickable = true
            isFocusable = true
            isEnabled = true
        }

        // Back press
        mc1.r(onBackPressedDispatcher, this, CallbackDispatcher2(2, this))

        // Button click
        (binding.btnAllowAccess as MaterialButton).setOnClickListener(IndexedClickListener(2, this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
