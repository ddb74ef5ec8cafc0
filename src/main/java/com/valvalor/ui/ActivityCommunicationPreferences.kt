package com.valvalor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvalor.R
import com.alvatia.public_classes.CommunicationSwitchListener
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.StepDispatcher
import com.alvatia.public_classes.ak3
import com.alvatia.public_classes.po3
import com.alvatia.public_classes.qo3
import com.alvatia.public_classes.ro3
import com.alvatia.public_classes.rs3
import com.alvatia.public_classes.vm0
import com.alvatia.public_classes.wq2

/**
 * Settings screen with two switches for promotional and loan messages.
 */
class ActivityCommunicationPreferences : SecureBaseActivity() {

    lateinit var binding: StepDispatcher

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
        insetsController.E(false)

        // Bind views, failing on the first missing required view
        val rootView = layoutInflater.inflate(R.layout.activity_communication_preferences, null, false)
        // missingId is updated before each lookup, so a failure reports the first absent view by
        // name.
        var missingId = R.id.btnBack
        val inflated: StepDispatcher? = run bind@{
            if (rs3.w(rootView, R.id.btnBack) as ImageView? == null) return@bind null
            missingId = R.id.btnBackBottom
            if (rs3.w(rootView, R.id.btnBackBottom) as Button? == null) return@bind null
            missingId = R.id.labelNotification
            if (rs3.w(rootView, R.id.labelNotification) as TextView? == null) return@bind null
            missingId = R.id.layoutLoan
            if (rs3.w(rootView, R.id.layoutLoan) as LinearLayout? == null) return@bind null
            missingId = R.id.layoutPromo
            if (rs3.w(rootView, R.id.layoutPromo) as LinearLayout? == null) return@bind null
            // The root must be a ConstraintLayout, or this throws ClassCastException.
            val layout = rootView as ConstraintLayout
            missingId = R.id.promoLabel
            if (rs3.w(rootView, R.id.promoLabel) as TextView? == null) return@bind null
            missingId = R.id.switchLoan
            val switchLoan = rs3.w(rootView, R.id.switchLoan) as Switch? ?: return@bind null
            missingId = R.id.switchPromo
            val switchPromo = rs3.w(rootView, R.id.switchPromo) as Switch? ?: return@bind null
            missingId = R.id.title
            if (rs3.w(rootView, R.id.title) as TextView? == null) return@bind null
            // Only the root and the two switches are kept. The other views are checked for
            // presence only.
            StepDispatcher(layout, switchLoan, switchPromo, 9)
        }
        if (inflated == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflated
        setContentView(rootView)

        // Switch listener index 0 is used for the promo switch and index 1 for the loan switch.
        ak3.c(findViewById<View>(R.id.main), PaddingInsetsListener(8))

        // Switch listener
        (binding.switchPromo as Switch).setOnCheckedChangeListener(
            CommunicationSwitchListener(this, 0)
        )

        (binding.switchLoan as Switch).setOnCheckedChangeListener(
            CommunicationSwitchListener(this, 1)
        )
    }

    /**
     * Takes a View so it can serve as a layout onClick handler. It only closes this screen.
     */
    fun onClickBack(view: View) {
        finish()
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
