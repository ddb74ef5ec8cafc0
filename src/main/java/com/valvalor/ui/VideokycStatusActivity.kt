/*
 * Shows how a video KYC session ended, taken from the "status" query parameter of the launching
 * intent's data URI, and lets the user send a status update from the try-again button. Three
 * LiveData of VideoKYCStatusViewmodel are observed. getStateResponse shows or dismisses the
 * loading dialog and, on a success carrying data, sends the status update. The other two are
 * handed to VideoKycStatusHandler kinds 2 and 3 through ObserverAdapter. Every status update
 * carries the auth token read from preferences, and onClickContinue sends one only once the device
 * has a validated internet connection.
 */
package com.valvalor.ui

import com.valvalor.R
import com.valvalor.viewmodel.VideoKYCStatusViewmodel
import com.valvalor.databinding.ActivityVkycResponseStatusBinding
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SuccessResult
import com.alvatia.public_classes.VideoKycStatusHandler
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.google.android.material.snackbar.Snackbar

class VideokycStatusActivity : Hilt_VideokycStatusActivity() {

    lateinit var binding: ActivityVkycResponseStatusBinding
    lateinit var loadingDialog: LoadingDialog
    var authToken: String? = null
    var pollIntervalMillis = 3000L
    private val statusViewModel: VideoKYCStatusViewmodel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_vkyc_response_status, null, false)
        // Look up the layout's required views; the first missing one is reported
        val btnTryAgain = ViewBindings.findChildViewById<Button>(view, R.id.btnTryAgain)
        val imageVkyc = ViewBindings.findChildViewById<ImageView>(view, R.id.imageVkyc)
        val textTitle = ViewBindings.findChildViewById<TextView>(view, R.id.textTitle)
        val txtStatus = ViewBindings.findChildViewById<TextView>(view, R.id.txtStatus)
        // container is only checked for presence; the four views kept are the ones passed to the
        // binding below.
        val missingId = when {
            btnTryAgain == null -> R.id.btnTryAgain
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.container) == null -> R.id.container
            imageVkyc == null -> R.id.imageVkyc
            textTitle == null -> R.id.textTitle
            txtStatus == null -> R.id.txtStatus
            else -> null
        }
        if (missingId != null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val layout = view as ConstraintLayout
        // The !! assertions hold because any of these views being null has already thrown above.
        binding = ActivityVkycResponseStatusBinding(layout, btnTryAgain!!, imageVkyc!!, textTitle!!, txtStatus!!)
        setContentView(layout)

        // Back closes the task (VideoKycStatusHandler kind 0); the home screen it was written to
        // open (CLEAR_TOP, so this screen cannot be returned to) exists nowhere.
        onBackPressedDispatcher.addCallback(this) {
            VideoKycStatusHandler(this@VideokycStatusActivity, 0)(this)
            /* Not in the build: needs HomeActivity (exists nowhere) -- back to the home screen
            val intent = Intent(this@VideokycStatusActivity, HomeActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
            */
        }

        // Null when the key is not stored; it is passed unchanged to each updateVideoKYCStatus
        // call.
        authToken = PreferenceStore(this, 6).getString("xcc-auth")

        getViewModel().getStateResponse.observe(this, Observer {
            when (it) {
                is SuccessResult -> {
                    loadingDialog.dismissDialog()
                    // A SuccessResult with null data only dismisses the dialog and sends no
                    // update.
                    it.data?.let {
                        // Sends the same status update that onClickContinue sends from the button.
                        getViewModel().updateVideoKYCStatus(authToken)

                    }
                }

                is ApiError -> {
                    loadingDialog.dismissDialog()
                    /* Not in the build: needs BaseViewModel.utils (exists nowhere) -- unauthorised-user handling
                    statusViewModel.utils.hanadleUnAuthorisedUser(this, it.message)
                    */
                }

                is LoadingEvent -> {
                    loadingDialog.showDialog()
                }
            }

        })
        getViewModel().updateErrorMessageResponse.observe(this, ObserverAdapter(6, VideoKycStatusHandler(this, 2)))

        getViewModel().updateVkycStatusResponse.observe(this, ObserverAdapter(6, VideoKycStatusHandler(this, 3)))

        // Assigned after the observers above that use it, which works because LiveData delivers to
        // them only once the activity is started, after onCreate returns.
        loadingDialog = LoadingDialog(this, 10)


        // Without a data URI the views keep their layout defaults; with one, any status other than
        // exactly "success", a missing one included, shows the failure screen.
        intent?.data?.let { uri ->
            val status = uri.getQueryParameter("status")
            if (status == "success") {
                binding.imageVkyc.setImageResource(R.drawable.img)
                binding.textTitle.text = getString(R.string.digilocker_kyc_success)
                binding.txtStatus.text = getString(R.string.vkyc_success_desc)
                // The try-again button is visible only on the success screen and hidden on
                // failure.
                binding.btnTryAgain.visibility = View.VISIBLE
            } else {
                binding.imageVkyc.setImageResource(R.drawable.image_failure)
                binding.textTitle.text = getString(R.string.vkyc_fail)
                binding.txtStatus.text = getString(R.string.vkyc_fail_desc)
                binding.btnTryAgain.visibility = View.GONE
            }
        }
    }

    fun onClickContinue(view: View) {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network leaves capabilities null, so isConnected falls back to false.
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        val isConnected = capabilities?.run {
            // Needs both INTERNET and VALIDATED, so a network that is connected but has not passed
            // the system's validation counts as offline.
            hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false

        if (!isConnected) {
            Snackbar.make(
                binding.root,
                resources.getString(R.string.no_internet_connection),
                Snackbar.LENGTH_SHORT
            ).show()
            return //fun stop here
        }

        // Disabled before the request so repeated taps cannot send duplicate updates.
        binding.btnTryAgain.isEnabled = false
        getViewModel().updateVideoKYCStatus(authToken)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog window does not outlive the activity.
        loadingDialog.dismissDialog()
    }

    /**
     * Returns the same instance as statusViewModel, created on first use by viewModels().
     */
    fun getViewModel(): VideoKYCStatusViewmodel {
        return statusViewModel
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
