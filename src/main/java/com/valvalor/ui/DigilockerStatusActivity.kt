/*
 * Drives a status screen with a try-again button. The button first checks the active network. If
 * it is connected and validated, the button is disabled and the view model is asked to update the
 * status; otherwise a snackbar is shown. onCreate binds the layout, failing on the first missing
 * view. It then applies edge-to-edge and bar styling, reads the stored auth token and registers
 * three observers, each routed through DigilockerStatusCallback with its own selector. The loading
 * dialog is created at the end of onCreate and dismissed in onDestroy.
 */
package com.valvalor.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalor.R
import com.valvalor.viewmodel.DigilockerStatusViewmodel
import com.alvatia.public_classes.ActivityDigilockerStatusBinding
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.DigilockerStatusCallback
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ViewLookup
import com.alvatia.public_classes.ViewInsetsCompat
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DigilockerStatusActivity : Hilt_DigilockerStatusActivity() {

    val viewModel: DigilockerStatusViewmodel by viewModels()
    lateinit var binding: ActivityDigilockerStatusBinding
    var authToken: String? = null
    var pollInterval: Long = 3000
    /**
     * Created as the last step of a successful onCreate; onDestroy dismisses it.
     */
    lateinit var loadingDialog: LoadingDialog

    /**
     * After a retry is sent the button stays disabled; nothing in this method turns it back on.
     */
    fun onClickTryAgain(view: View) {
        // Retry only when the active network is connected and validated
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null when the device has no default network, which falls through to the
        // snackbar.
        val activeNetwork = manager.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            // Both capabilities are required. A network that advertises INTERNET but has not been
            // validated, such as a captive-portal Wi-Fi, still gets the snackbar.
            if (networkCapabilities != null
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                binding.btnTryAgain.isEnabled = false
                viewModel.updateDigilockerStatus(authToken)
                return
            }
        }
        // Reached when there is no active network, no capabilities, or either capability is
        // missing.
        val message = resources.getString(R.string.no_internet_connection)
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the inflated layout, failing on the first required view that is missing
        val view = layoutInflater.inflate(R.layout.activity_digilocker_status, null, false)
        // Holds the ID about to be looked up, so an early return@bind makes the throw below name
        // that view.
        var missingId = R.id.btnTryAgain
        run bind@{
            // Only the button is kept for the binding; the remaining lookups just confirm that
            // those views exist.
            val button = (ViewLookup.findChildViewById(view, R.id.btnTryAgain) as Button?) ?: return@bind
            missingId = R.id.container
            if ((ViewLookup.findChildViewById(view, R.id.container) as LinearLayout?) == null) return@bind
            missingId = R.id.imageNoInternet
            if ((ViewLookup.findChildViewById(view, R.id.imageNoInternet) as ImageView?) == null) return@bind
            missingId = R.id.imageView5
            if ((ViewLookup.findChildViewById(view, R.id.imageView5) as ImageView?) == null) return@bind
            missingId = R.id.textNoInternetSubtitle
            if ((ViewLookup.findChildViewById(view, R.id.textNoInternetSubtitle) as TextView?) == null) return@bind
            missingId = R.id.textNoInternetTitle
            if ((ViewLookup.findChildViewById(view, R.id.textNoInternetTitle) as TextView?) == null) return@bind

            // The inflated root must be a ConstraintLayout; any other type fails this cast.
            val root = view as ConstraintLayout
            binding = ActivityDigilockerStatusBinding(root, button)
            setContentView(root)

            // Here edge-to-edge and bar styling run after setContentView; the navigation bars are
            // set to non-light on every SDK band.
            EdgeToEdgeHelper.enable(this)
            val decorController = DecorViewController(window.decorView)
            val sdk = Build.VERSION.SDK_INT
            (if (sdk >= 35) Api35WindowInsetsController(window, decorController)
            else if (sdk >= 30) Api30WindowInsetsController(window, decorController)
            else LegacyWindowInsetsController(window, decorController)).setLightNavigationBars(false)
            // Applied to the root view directly instead of a lookup by ID.
            ViewInsetsCompat.setOnApplyWindowInsetsListener(binding.root, PaddingInsetsListener(25))
            onBackPressedDispatcher.addCallback(this) { DigilockerStatusCallback(this@DigilockerStatusActivity, 0)(this) }

            authToken = PreferenceStore(this, 6).getString("xcc-auth")

            // The three responses share one wrapper argument and differ only in the callback
            // selector, so each LiveData reaches its own branch.
            viewModel.getStateResponse.observe(this, ObserverAdapter(20, DigilockerStatusCallback(this, 1)))

            viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(20, DigilockerStatusCallback(this, 2)))

            viewModel.updateDigilockerStatusResponse.observe(this, ObserverAdapter(20, DigilockerStatusCallback(this, 3)))

            loadingDialog = LoadingDialog(this, 10)
            // The throw below is reached only when a required view was missing.
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Dismisses the dialog when the activity is destroyed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismissDialog()
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
