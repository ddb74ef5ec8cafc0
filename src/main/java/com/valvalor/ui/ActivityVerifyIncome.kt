/*
 * Lets the user continue to income verification for an institute whose ID arrives as the
 * "institute_id" string extra. onCreate binds the layout, pads the root for system bars, blocks
 * back presses and reads the auth token. Three view-model LiveData streams are each observed
 * through an ObserverAdapter wrapping a VerifyIncomeHandler on this activity. Tapping continue
 * puts the button into a processing state and calls either selectInstitute or, when no valid ID
 * was given, updateErrorMessage. The internal fields are visible to other classes in the module.
 */
package com.valvalor.ui

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBindings

import com.valvalor.R
import com.valvalor.viewmodel.VerifyIncomeViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.MobileNumberBinding
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.VerifyIncomeHandler

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityVerifyIncome : Hilt_ActivityVerifyIncome() {
    private lateinit var binding: MobileNumberBinding
    internal lateinit var loadingDialog: TaggedHolder
    internal lateinit var authToken: String
    internal val viewModel by viewModels<VerifyIncomeViewModel>()
    /**
     * Null when the extra is missing or is not a whole number.
     */
    private var instituteId: Int? = null
    internal var timeoutMillis = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_verify_income, null, false)
        // Bind the layout, failing on the first required view that is missing
        binding = run {
            // Same first-missing-view scheme: with btnBack absent, for example, the error names
            // R.id.btnBack. Only btnBack, btnContinueToVerify and cbVerifyViaAa are kept in the
            // binding; the other views are only required to exist.
            var missingId = R.id.bankStatement
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.bankStatement) != null) {
                missingId = R.id.btnBack
                val btnBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnBack)
                if (btnBack != null) {
                    missingId = R.id.btnContinueToVerify
                    val btnContinueToVerify =
                        ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnContinueToVerify)
                    if (btnContinueToVerify != null) {
                        missingId = R.id.cardInfo
                        if (ViewBindings.findChildViewById<CardView>(view, R.id.cardInfo) != null) {
                            missingId = R.id.cardSubtitle
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.cardSubtitle) != null) {
                                missingId = R.id.cardTitle
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.cardTitle) != null) {
                                    missingId = R.id.cbVerifyViaAa
                                    val cbVerifyViaAa = ViewBindings.findChildViewById<CheckBox>(view, R.id.cbVerifyViaAa)
                                    if (cbVerifyViaAa != null) {
                                        missingId = R.id.tvSubtitle
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tvSubtitle) != null) {
                                            missingId = R.id.tvTitle
                                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle) != null) {
                                                return@run MobileNumberBinding(
                                                    view as ConstraintLayout,
                                                    btnBack,
                                                    btnContinueToVerify,
                                                    cbVerifyViaAa
                                                )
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
        setContentView(binding.root as ConstraintLayout)

        enableEdgeToEdge()
        // False asks for navigation-bar icons drawn for a dark background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = false
        // Pads the root by the system-bar insets so edge-to-edge content stays clear of the status
        // and navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root as ConstraintLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Back presses do nothing; only the back button below leaves the screen.
        onBackPressedDispatcher.addCallback(this) {
            // Do nothing
        }

        // A missing token becomes an empty string, because authToken is non-null.
        authToken = PreferenceStore(this, 6).getString("xcc-auth").orEmpty()
        loadingDialog = TaggedHolder(this, 10)

        val instituteIdString = intent.getStringExtra("institute_id")
        // toIntOrNull gives 42 for "42" but null for "abc" or an out-of-range number, and it never
        // throws.
        instituteId = instituteIdString?.toIntOrNull()
        // Without a usable ID, the continue button starts disabled.
        if (instituteId == null) {
            (binding.second as MaterialButton).isEnabled = false
        }

        // Each stream gets its own handler, built on this activity and told apart only by the
        // numbers 3, 1 and 2.
        viewModel.selectedInstituteResponse.observe(this, ObserverAdapter(20, VerifyIncomeHandler(this, 3)))
        viewModel.getStateResponse.observe(this, ObserverAdapter(20, VerifyIncomeHandler(this, 1)))
        viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(20, VerifyIncomeHandler(this, 2)))

        (binding.second as MaterialButton).setOnClickListener {
            val continueButton = binding.second as MaterialButton
            // Clearing the icon, disabling the button and showing the processing text together
            // mark the request as pending and block a second tap.
            continueButton.icon = null
            continueButton.isEnabled = false
            continueButton.text = getString(R.string.processing)
            // With no ID, a fixed error message is sent instead of an institute selection.
            if (instituteId == null) {
                viewModel.updateErrorMessage(authToken, "National Skills Registry does not support bank statement providers.")
            } else {
                viewModel.selectInstitute(authToken, instituteId!!)
            }
        }

        (binding.first as ImageButton).setOnClickListener {
            // finishAffinity closes this activity and the activities below it in the same task.
            finishAffinity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog if it is still shown, so it does not outlive the activity.
        loadingDialog.dismissDialog()
    }
}
