package com.valvalor.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import com.valvalor.R
import com.valvalor.models.ErrorMessageRequest
import com.valvalor.viewmodel.AaResultViewModel
import com.alvatia.public_classes.AaResultBinding
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AaResultActivity : BaseActivity() {
    private lateinit var binding: AaResultBinding
    private val viewModel: AaResultViewModel by viewModels()
    private var authToken: String? = null
    private lateinit var loadingDialog: LoadingDialog
        private var isSuccessful = false
        private var autoDismissDelayMs = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AaResultBinding.inflate(layoutInflater)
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

        // The token may be absent. Then the error-message update below never runs and this
        // observer chain never opens the next step.
        authToken = PreferenceStore(this).read("xcc-auth")
        loadingDialog = LoadingDialog(this)

        // A missing extra is treated as a failed result.
        isSuccessful = intent.getBooleanExtra("is_successful", false)

        // Back never leaves this screen directly; it shows the exit dialog instead.
        onBackPressedDispatcher.addCallback(this) {
            showExitActivationDialog()
        }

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

        // The callback result itself is ignored here.
        viewModel.callbackResponse.observe(this) { }

        // Each state response sends a "No error" message. Its response then triggers navigation,
        // so the steps run in order: state, then error message, then next step.
        viewModel.getStateResponse.observe(this) { response ->
            authToken?.let { token ->
                viewModel.updateErrorMessageResponse(token, ErrorMessageRequest("No error"))
            }
        }

        viewModel.updateErrorMessageResponse.observe(this) { response ->
            startActivityWithAnimation(Intent(this, NextVerificationStepActivity::class.java).apply {
                // Reuses an existing NextVerificationStepActivity in the task and clears the
                // activities above it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            })
        }

        // This is called after the observers are registered, so their responses are handled. The
        // token may be null.
        viewModel.submitCallback(authToken, isSuccessful)


        // Buttons
        binding.btnPrimaryAction.setOnClickListener {
            // The task is finished first. The posted runnable is not tied to this activity, so it
            // still runs afterwards.
            finishAffinity()
            if (isSuccessful) {
                val handler = Handler(Looper.getMainLooper())
                // Navigation waits autoDismissDelayMs (3000 ms by default).
                handler.postDelayed({
                    startActivityWithAnimation(
                        Intent(
                            this@AaResultActivity,
                            NextVerificationStepActivity::class.java
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }
                    )
                    finishAffinity()
                }, autoDismissDelayMs)
            } else {
                startActivityWithAnimation(Intent(this, AaInstructionActivity::class.java))
                finishAffinity()
            }
        }
    }

}
