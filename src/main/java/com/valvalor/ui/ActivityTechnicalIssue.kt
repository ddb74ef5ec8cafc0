/*
 * Keeps the user on a technical-issue screen until the backend state allows moving on. A Try Again
 * tap first checks for a validated internet connection, then disables the button, shows the
 * loading dialog and asks TechnicalIssueViewModel for the current state. Three LiveData observers
 * react to the view model, and each one re-enables the button and dismisses the dialog before it
 * acts. Outside debug builds, a successful state check or any error-message update result
 * schedules updateCustomerWorkFlow after timeoutMillis. That call's result is then handed to
 * WorkflowNavigator to route onward, while back presses are swallowed throughout.
 */
package com.valvalor.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.valvalor.BuildConfig
import com.valvalor.R
import com.valvalor.viewmodel.TechnicalIssueViewModel
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.StepDispatcher
import com.alvatia.public_classes.SuccessResult
import com.valvalor.utils.WorkflowNavigator
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.TechnicalGlitchBinding

import dagger.hilt.android.AndroidEntryPoint

/**
 * Blocks the user on a technical-issue screen until a state check succeeds, then hands off to the
 * workflow (a workflow update routed by WorkflowNavigator).
 */
@AndroidEntryPoint
class ActivityTechnicalIssue : Hilt_ActivityTechnicalIssue() {
    lateinit var binding: TechnicalGlitchBinding
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Read once in onCreate from PreferenceStore under "xcc-auth"; it stays null if nothing is
     * stored and is passed to the view model as is.
     */
    private var authToken: String? = null
    private val viewModel by viewModels<TechnicalIssueViewModel>()
    /**
     * Delay in milliseconds before each scheduled workflow update; the same value is also handed
     * to WorkflowNavigator.
     */
    var timeoutMillis = 3000L

    fun onClickTryAgain(view: View) {
        // A network counts as usable only if the active network reports both INTERNET and
        // VALIDATED; no active network, no capabilities or an unvalidated link all give false.
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
        val isConnected = capabilities?.run {
            hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false

        if (isConnected) {
            // Stays disabled until one of the observers re-enables it, which blocks repeat state
            // requests while one is pending.
            binding.btnTryAgain.isEnabled = false
            loadingDialog.showDialog()
            viewModel.getState(authToken)
        } else {
            // Offline taps only show a short message, and no request is made.
            val message = resources.getString(R.string.no_internet_connection)
            Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_technical_glitch, null, false)
        // Bind the layout, failing on the first required view that is missing
        binding = run {
            // missingId is moved to the next ID just before each lookup, so the thrown message
            // names the first view not found; for example, if container is absent the chain stops
            // at its check and the error reports R.id.container.
            var missingId = R.id.btnTryAgain
            val btnTryAgain = ViewBindings.findChildViewById<Button>(view, R.id.btnTryAgain)
            if (btnTryAgain != null) {
                missingId = R.id.container
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.container) != null) {
                    missingId = R.id.imageNoInternet
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.imageNoInternet) != null) {
                        missingId = R.id.textNoInternetSubtitle
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.textNoInternetSubtitle) != null) {
                            missingId = R.id.textNoInternetTitle
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.textNoInternetTitle) != null) {
                                return@run TechnicalGlitchBinding(view as ConstraintLayout, btnTryAgain)
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        setContentView(binding.root)

        // An empty callback consumes every back press, keeping the user on this screen.
        onBackPressedDispatcher.addCallback(this) {
            // Do nothing
        }

        authToken = PreferenceStore(this, 6).getString("xcc-auth")

        // Each observer turns off the loading UI first, so the button is usable again whatever the
        // result.
        viewModel.getStateResponse.observe(this) { result ->
            binding.btnTryAgain.isEnabled = true
            loadingDialog.dismissDialog()
            when (result) {
                is SuccessResult -> {
                    // In debug builds a successful state check stops here, and no workflow update
                    // is scheduled.
                    if (BuildConfig.DEBUG)
                        return@observe

                    // Updates the workflow after timeoutMillis (3000 ms).
                    Handler(Looper.getMainLooper()).postDelayed(
                        { viewModel.updateCustomerWorkFlow(authToken) },
                        timeoutMillis
                    )
                }

                is ApiError -> {
                    // An error only shows the server's message; the user can retry with the
                    // re-enabled button.
                    Snackbar.make(
                        binding.root,
                        result.responseMessage,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Success and error schedule the same delayed workflow update.
        viewModel.updateErrorMessageResponse.observe(this) { result ->
            binding.btnTryAgain.isEnabled = true
            loadingDialog.dismissDialog()
            when (result) {
                is SuccessResult -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        viewModel.updateCustomerWorkFlow(authToken)
                    }, timeoutMillis);
                }

                is ApiError -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        viewModel.updateCustomerWorkFlow(authToken)
                    }, timeoutMillis);
                }
            }
        }

        viewModel.updateCustomerWorkFlowResponse.observe(this) { result ->
            binding.btnTryAgain.isEnabled = true
            loadingDialog.dismissDialog()
            // The result is cast to ApiResult and routed by WorkflowNavigator, which receives the
            // token, the dialog, this activity, a StepDispatcher built on the view model, and the
            // same delay.
            WorkflowNavigator.routeResourceFromActivity(
                result as ApiResult, authToken, loadingDialog, this@ActivityTechnicalIssue,
                StepDispatcher(19, viewModel, this@ActivityTechnicalIssue), timeoutMillis
            )
        }

        // LiveData delivers to these observers only once the activity is at least started, which
        // is after onCreate returns, so creating the dialog last still comes before any observer
        // uses it.
        loadingDialog = LoadingDialog(this, 10)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog if it is still shown, so it does not outlive the activity window.
        loadingDialog.dismissDialog()
    }
}
