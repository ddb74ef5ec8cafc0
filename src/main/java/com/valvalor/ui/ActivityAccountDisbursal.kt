/*
 * Shows the account disbursal screen: it sets up an edge-to-edge window, inflates the layout,
 * reads a stored auth token and observes the view model's disbursal response through a handler.
 * Every resume shows the loading dialog and asks the view model for account details with that
 * token, and the answer comes back through the observer registered in onCreate. onCreate must run
 * before onResume and onDestroy, because it assigns the token and the dialog they use. Try Again
 * moves on to the repayment screen only when a validated internet connection exists.
 */
package com.valvalor.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.activity.viewModels

import com.valvalor.R
import com.valvalor.databinding.ActivityAmountDisbursalBinding
import com.valvalor.viewmodel.AccountDisburalViewModel
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.DisbursalHandler
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ViewInsetsCompat
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityAccountDisbursal : Hilt_ActivityAccountDisbursal() {
    private val viewModel: AccountDisburalViewModel by viewModels()
    internal lateinit var binding: ActivityAmountDisbursalBinding
    /**
     * Assigned in onCreate; onResume and onDestroy use it, so they depend on onCreate having run
     * first.
     */
    internal lateinit var loadingDialog: TaggedHolder
    /**
     * Read once in onCreate and passed as is to getAccountDetails on every resume.
     */
    private var authToken:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val decorController = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Pick the insets controller matching the platform level for the status bar appearance.
        (if (sdkInt >= 35) Api35WindowInsetsController(window, decorController)
        else if (sdkInt >= 30) Api30WindowInsetsController(window, decorController)
        else LegacyWindowInsetsController(window, decorController)).setAppearanceLightStatusBars(false)
        binding = ActivityAmountDisbursalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), PaddingInsetsListener(3))

        // This has to happen before onResume, which sends the token with the account details
        // request.
        authToken = PreferenceStore(this, 6).getString("xcc-auth")
        loadingDialog = TaggedHolder(this, 10)
        // The observer is tied to this activity's lifecycle, so responses to getAccountDetails are
        // delivered only while the activity is active.
        viewModel.loanDisbursalResponse.observe(this, ObserverAdapter(37, DisbursalHandler(this, 1)))

        // Handle the back button.
        onBackPressedDispatcher.addCallback(this, onBackPressed = DisbursalHandler(this, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the activity's window.
        loadingDialog.dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, including a return from another screen, the details
        // are fetched again each time, with the dialog shown before the request.
        loadingDialog.showDialog()
        viewModel.getAccountDetails(authToken)
    }

    fun onClickTryAgain(view:View) {
        if(isNetworkConnected()) {
            // Disabling the button stops a second tap from starting the repayment screen twice
            // before this activity finishes.
            binding.btnOkay.isEnabled = false
            val intent = Intent(this, ActivityRepayment::class.java)
            startActivity(intent)
            // finishAffinity closes this activity and those below it in the task, so pressing back
            // on the repayment screen does not return here.
            finishAffinity()
        } else {
            val msg: String = resources.getString(R.string.no_internet_connection)
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(binding.root, msg, -1).show()
        }
    }

    private fun isNetworkConnected(): Boolean {
        val connectivityManager: ConnectivityManager
        connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network: Network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Both capabilities are required, so a network that reports INTERNET but is not VALIDATED,
        // such as one behind a captive portal, counts as offline.
        return when {
            activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> true
            else -> false
        }
    }
}
