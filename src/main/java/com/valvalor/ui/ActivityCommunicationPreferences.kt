/*
 * Shows the communication preferences screen. onCreate enables edge-to-edge drawing, binds the
 * layout into a StepDispatcher and pads R.id.main from window insets. The binding's target and
 * primary views are cast to Switch and given CommunicationSwitchListener indices 0 and 1, so
 * toggling either switch runs its own listener. onClickBack closes the screen with finish.
 */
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
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ArrayUtils
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.ViewInsetsCompat

class ActivityCommunicationPreferences : SecureBaseActivity() {

    lateinit var binding: StepDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EdgeToEdgeHelper.enable(this)

        // Insets controller matching the running API level
        val currentWindow = window
        val decorHelper = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController = if (sdkInt >= 35) Api35WindowInsetsController(currentWindow, decorHelper)
        else if (sdkInt >= 30) Api30WindowInsetsController(currentWindow, decorHelper)
        else LegacyWindowInsetsController(currentWindow, decorHelper)
        // Passing false selects the non-light navigation bar appearance on whichever controller
        // was picked for the API level.
        insetsController.setAppearanceLightNavigationBars(false)

        // Bind views, failing on the first missing required view
        val rootView = layoutInflater.inflate(R.layout.activity_communication_preferences, null, false)
        // Updated before each lookup so a failed bind names the first missing view; if switchPromo
        // is absent, the exception reports the switchPromo resource name.
        var missingId = R.id.btnBack
        val inflated: StepDispatcher? = run bind@{
            if (ArrayUtils.findChildViewById(rootView, R.id.btnBack) as ImageView? == null) return@bind null
            missingId = R.id.btnBackBottom
            if (ArrayUtils.findChildViewById(rootView, R.id.btnBackBottom) as Button? == null) return@bind null
            missingId = R.id.labelNotification
            if (ArrayUtils.findChildViewById(rootView, R.id.labelNotification) as TextView? == null) return@bind null
            missingId = R.id.layoutLoan
            if (ArrayUtils.findChildViewById(rootView, R.id.layoutLoan) as LinearLayout? == null) return@bind null
            missingId = R.id.layoutPromo
            if (ArrayUtils.findChildViewById(rootView, R.id.layoutPromo) as LinearLayout? == null) return@bind null
            // The root itself must be a ConstraintLayout, or this cast throws ClassCastException
            // before the remaining ids are checked.
            val layout = rootView as ConstraintLayout
            missingId = R.id.promoLabel
            if (ArrayUtils.findChildViewById(rootView, R.id.promoLabel) as TextView? == null) return@bind null
            missingId = R.id.switchLoan
            val switchLoan = ArrayUtils.findChildViewById(rootView, R.id.switchLoan) as Switch? ?: return@bind null
            missingId = R.id.switchPromo
            val switchPromo = ArrayUtils.findChildViewById(rootView, R.id.switchPromo) as Switch? ?: return@bind null
            missingId = R.id.title
            if (ArrayUtils.findChildViewById(rootView, R.id.title) as TextView? == null) return@bind null
            // Only the root and the two switches are kept; the other seven ids are verified to
            // exist and then dropped.
            StepDispatcher(layout, switchLoan, switchPromo, 9)
        }
        // A missing view throws NullPointerException carrying the resource name, so the activity
        // never runs with a partial binding.
        if (inflated == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflated
        // setContentView has to run before findViewById on R.id.main below, which searches only
        // the installed content.
        setContentView(rootView)

        ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main), PaddingInsetsListener(8))

        // Switch listener
        (binding.target as Switch).setOnCheckedChangeListener(
            CommunicationSwitchListener(this, 0)
        )

        (binding.primary as Switch).setOnCheckedChangeListener(
            CommunicationSwitchListener(this, 1)
        )
    }

    /**
     * Ends the activity with finish; the view argument is not read.
     */
    fun onClickBack(view: View) {
        finish()
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
