/*
 * Shows a success or failure result screen, chosen by the is_successful intent extra, and reports
 * that same outcome through the view model as soon as the screen is created. onCreate inflates the
 * layout, pads it for the system bars and reads a stored token. It then installs a back handler
 * and the observers, and only after that calls submitCallback with the token and the outcome. The
 * primary button's label depends on the outcome, while its click is handed to a shared listener.
 */
package com.valvalor.ui

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import com.valvalor.R
import com.valvalor.viewmodel.AaResultViewModel
import com.alvatia.public_classes.AaResultBinding
import com.alvatia.public_classes.AaResultCallback
import com.alvatia.public_classes.IndexedClickListener
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AaResultActivity : BaseActivity() {
    internal lateinit var binding: AaResultBinding
    /**
     * The viewModels delegate scopes this to the activity, so it outlives configuration changes
     * and is created on first access.
     */
    internal val viewModel: AaResultViewModel by viewModels()
    internal var authToken: String? = null
    internal lateinit var loadingDialog: TaggedHolder
        /**
         * Set from the intent in onCreate; a missing extra reads as false, so the failure screen
         * is the default.
         */
        internal var isSuccessful = false
        internal var autoDismissDelayMs = 3000L
        internal var retryDelay = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AaResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Make Activity edge-to-edge (transparent status + nav bars)
        enableEdgeToEdge()
        // With light appearance turned off, navigation bar icons are drawn light, which suits the
        // dark edge-to-edge background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = false

        // Apply proper padding so views never slide under system bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Each side's padding equals that side's system bar inset, and the insets are returned
            // unconsumed so child views still receive them.
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }

        // The token may be absent; the calls below then go without it and are refused.
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        loadingDialog = TaggedHolder(this, 10)

        isSuccessful = intent.getBooleanExtra("is_successful", false)

        // Back closes the task's screens.
        onBackPressedDispatcher.addCallback(this, onBackPressed = AaResultCallback(this, 0))

        // Example: when the extra is absent, isSuccessful is false, so this takes the else branch
        // and shows the failure icon, heading, text and the try_again label.
        if (isSuccessful) {
            binding.ivStatusIcon.setImageResource(R.drawable.aa_success)
            binding.tvTitle.text = getString(R.string.aa_success_heading)
            binding.tvSubtitle.text = getString(R.string.aa_success_text)
            binding.btnPrimaryAction.text = getString(R.string.aa_proceed_now)

        } else {
            binding.ivStatusIcon.setImageResource(R.drawable.aa_failure)
            binding.tvTitle.text = getString(R.string.aa_failure_heading)
            binding.tvSubtitle.text = getString(R.string.aa_failure_text)
            binding.btnPrimaryAction.text = getString(R.string.try_again)
        }

        // Observed with an empty handler, so the values it emits are received here but have no
        // effect on the screen.
        viewModel.callbackResponse.observe(this) { }

        viewModel.getStateResponse.observe(this, ObserverAdapter(3, AaResultCallback(this, 2)))
        viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(3, AaResultCallback(this, 1)))

        // The token passed here may be null. Because this runs in every onCreate, a recreation
        // such as a rotation sends the outcome again.
        viewModel.submitCallback(authToken, isSuccessful)


        binding.btnPrimaryAction.setOnClickListener(IndexedClickListener(0, this))
    }

}
