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
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvalor.R
import com.valvalor.viewmodel.DigilockerStatusViewmodel
import com.alvatia.public_classes.ActivityDigilockerStatusBinding
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.BackPressedHelper
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.DigilockerStatusCallback
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.MessageBar
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ViewFinder
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.WindowInsetsListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DigilockerStatusActivity : Hilt_DigilockerStatusActivity() {

    val viewModel: DigilockerStatusViewmodel by viewModels()
    lateinit var binding: ActivityDigilockerStatusBinding
    var authToken: String? = null
    var pollInterval: Long = 3000
    lateinit var loadingDialog: TaggedHolder

    /**
     * Retries only on a network that has both internet capability and system validation. A
     * connected network that fails validation shows the message instead.
     */
    fun onClickTryAgain(view: View) {
        // Retry only when the active network is connected and validated
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                // Disabled before the request is sent, so repeated taps cannot send it again while
                // it is in flight.
                binding.btnTryAgain.isEnabled = false
                viewModel.updateDigilockerStatus(authToken)
                return
            }
        }
        val message = resources.getString(R.string.no_internet_connection)
        MessageBar.make(binding.root, message, -1).show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the inflated layout, failing on the first required view that is missing
        val view = layoutInflater.inflate(R.layout.activity_digilocker_status, null, false)
        // Same first-missing-view pattern: missingId always holds the id checked last when
        // return@bind fires.
        var missingId = R.id.btnTryAgain
        run bind@{
            val button = ViewFinder.findChildView<Button>(view, R.id.btnTryAgain) ?: return@bind
            missingId = R.id.container
            if (ViewFinder.findChildView<LinearLayout>(view, R.id.container) == null) return@bind
            missingId = R.id.imageNoInternet
            if (ViewFinder.findChildView<ImageView>(view, R.id.imageNoInternet) == null) return@bind
            missingId = R.id.imageView5
            if (ViewFinder.findChildView<ImageView>(view, R.id.imageView5) == null) return@bind
            missingId = R.id.textNoInternetSubtitle
            if (ViewFinder.findChildView<TextView>(view, R.id.textNoInternetSubtitle) == null) return@bind
            missingId = R.id.textNoInternetTitle
            if (ViewFinder.findChildView<TextView>(view, R.id.textNoInternetTitle) == null) return@bind

            val root = view as ConstraintLayout
            // The binding keeps only the root and the retry button. The other views are only
            // checked for presence.
            binding = ActivityDigilockerStatusBinding(root, button)
            setContentView(root)

            EdgeToEdgeHelper.enable(this)
            val decorController = DecorViewController(window.decorView)
            val sdk = Build.VERSION.SDK_INT
            (if (sdk >= 35) Api35WindowInsetsController(window, decorController)
            else if (sdk >= 30) Api30WindowInsetsController(window, decorController)
            else LegacyWindowInsetsController(window, decorController)).setLightNavigationBars(false)
            // The insets listener is attached to the root directly, because the content is already
            // set.
            ViewInsetsCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener(25))
            BackPressedHelper.addCallback(onBackPressedDispatcher, this, DigilockerStatusCallback(this, 0))

            authToken = PreferenceStore(this, 6).getStringValue("xcc-auth")

            // All three observers are bound to this activity's lifecycle, so they stop receiving
            // after it is destroyed.
            viewModel.getStateResponse.observe(this, ObserverAdapter(20, DigilockerStatusCallback(this, 1)))

            viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(20, DigilockerStatusCallback(this, 2)))

            viewModel.updateDigilockerStatusResponse.observe(this, ObserverAdapter(20, DigilockerStatusCallback(this, 3)))

            // Assigned last. onDestroy reads it, so it is set only on a create that finished
            // binding.
            loadingDialog = TaggedHolder(this, 10)
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Dismissed on destroy so the dialog does not outlive the activity's window.
        loadingDialog.dismissDialog()
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }
}
