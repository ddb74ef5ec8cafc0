/*
 * Runs the welcome screen, which shows the stored loan amount and NBFC name and starts the next
 * workflow step. Tapping apply either calls getState directly or, when location is required, walks
 * the permission list, asks for a battery-optimization exemption and waits up to 30 seconds for a
 * location fix. The fix is sent through createCustomerState, whose success triggers getState, and
 * every getState result is handed to WorkflowNavigator. isReapplyPending follows the loading,
 * success and error events of three view-model streams. startLocationWait and stopLocationWait own
 * the waiting state: the flag, the loading dialog, apply-button enablement, the timeout and
 * location updates.
 */
package com.valvalor.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.location.Location
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import com.valvalor.R
import com.valvalor.databinding.ActivityWelcomeBinding
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.UpdateLocationUpdateRequest
import com.valvalor.utils.WorkflowNavigator
import com.valvalor.viewmodel.WelcomeViewModel
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.LocationTracker
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.RejectedCustomerDialogFragment
import com.alvatia.public_classes.StepDispatcher
import com.alvatia.public_classes.SuccessResult
import com.alvatia.public_classes.TaggedHolder
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityWelcome : Hilt_ActivityWelcome(){

    val viewModel: WelcomeViewModel by viewModels()

   private lateinit var loadingDialog: TaggedHolder

    var authToken: String? = null

    /**
     * Read from the intent in onCreate, where true shows the rejected-customer dialog; a later
     * getState success sets it to true.
     */
    private var isEligibleToReapply: Boolean? = null

    /**
     * Chooses the apply button's path. It comes from the intent extra and is cleared by any
     * getState success, so once a state has been fetched, later taps call getState directly.
     */
    var isLocationRequired: Boolean? = null

    /**
     * Only the value REPEAT_CUSTOMER_JOURNEY makes the profile icon visible; a failed read yields
     * an empty string, which hides it.
     */
    private var customerJourneyType: String? = null

    /**
     * Checked one at a time in list order by checkPermissionsAndBattery.
     */
    private val requiredPermissions = arrayListOf(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Points at the next permission to check and is only ever incremented, so once every entry has
     * been granted, later calls go straight to the battery check.
     */
    private var permissionIndex = 0

    /**
     * Matched in onRequestPermissionsResult to pick out this activity's own request.
     */
    private val PERMISSION_REQUEST_CODE = 101

    // Holds the inflated views: first the root layout, then the amount text, the apply button,
    // the bottom layout, the profile icon and the NBFC name.
    lateinit var binding: ActivityWelcomeBinding

    /**
     * Set to true while any of the three workflow calls is loading (getState only while the
     * location is required). When a getState success arrives with this set, the permission and
     * location flow starts again.
     */
    private var isReapplyPending = false

    /**
     * Main-looper handler for the location timeout, so startLocationWait and stopLocationWait post
     * and cancel the same runnable.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * True from startLocationWait until stopLocationWait. It keeps a second start from stacking
     * another timeout and tells onResume whether to restart the wait.
     */
    var isWaitingForLocation = false

    lateinit var locationHelper: LocationTracker

    /**
     * Runs when no usable fix ended the wait within 30 seconds. submitLocation sends the last
     * stored coordinates if there are any; with none it shows a toast and starts a new wait, so
     * the cycle repeats every 30 seconds until a fix arrives or the activity is destroyed.
     */
    private val timeoutRunnable = Runnable {
        stopLocationWait()
        submitLocation()
    }

    /**
     * Passed to WorkflowNavigator with every getState result.
     */
    var retryDelay: Long = 3000

    /**
     * Set only by the location callback and never cleared, so a later submit reuses the most
     * recent fix.
     */
    var latitude: Double? = null

    var longitude: Double? = null

    fun onClickProfileIcon(view: View) {
        startActivity(Intent(this, ActivityProfile::class.java))
    }

    fun onClickBack(view: View) {
        finishAffinity()
    }

    companion object {

      const val START_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EdgeToEdgeHelper.enable(this)
        val activityWindow = window
        val decorController = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) Api35WindowInsetsController(activityWindow, decorController)
        else if (sdkInt >= 30) Api30WindowInsetsController(activityWindow, decorController)
        else LegacyWindowInsetsController(activityWindow, decorController)).setLightStatusBars(false)

        // Inflate the layout and make sure every required view is present.
        binding = run {
            val view = layoutInflater.inflate(R.layout.activity_welcome, null, false)
            // missingId follows each lookup so the exception names the first view not found; for
            // example, a layout without ctaLayout throws with that name even though amountText,
            // applyButton and bottomLayout were found.
            var missingId = R.id.amountText
            val amountText = ViewUtils.findChildViewById(view, R.id.amountText) as TextView?
            if (amountText != null) {
                missingId = R.id.applyButton
                val applyButton = ViewUtils.findChildViewById(view, R.id.applyButton) as TextView?
                if (applyButton != null) {
                    missingId = R.id.bottomLayout
                    val bottomLayout = ViewUtils.findChildViewById(view, R.id.bottomLayout) as LinearLayout?
                    if (bottomLayout != null) {
                        missingId = R.id.ctaLayout
                        if ((ViewUtils.findChildViewById(view, R.id.ctaLayout) as CardView?) != null) {
                            missingId = R.id.howItWorks
                            if ((ViewUtils.findChildViewById(view, R.id.howItWorks) as ImageView?) != null) {
                                missingId = R.id.howItWorkstxt
                                if ((ViewUtils.findChildViewById(view, R.id.howItWorkstxt) as TextView?) != null) {
                                    missingId = R.id.ivCard
                                    if ((ViewUtils.findChildViewById(view, R.id.ivCard) as ImageView?) != null) {
                                        missingId = R.id.ivProfile
                                        val ivProfile = ViewUtils.findChildViewById(view, R.id.ivProfile) as ImageView?
                                        if (ivProfile != null) {
                                            val root = view as ConstraintLayout
                                            missingId = R.id.nbfcWelcome
                                            val nbfcWelcome = ViewUtils.findChildViewById(view, R.id.nbfcWelcome) as TextView?
                                            if (nbfcWelcome != null) {
                                                missingId = R.id.topBackground
                                                if ((ViewUtils.findChildViewById(view, R.id.topBackground) as View?) != null) {
                                                    // Views used later go into the holder; ctaLayout,
                                                    // howItWorks, howItWorkstxt, ivCard and
                                                    // topBackground are only checked for presence.
                                                    val holder = ActivityWelcomeBinding()
                                                    holder.first = root
                                                    holder.second = amountText
                                                    holder.third = applyButton
                                                    holder.fourth = bottomLayout
                                                    holder.fifth = ivProfile
                                                    holder.sixth = nbfcWelcome
                                                    return@run holder
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }

        setContentView(binding.first as ConstraintLayout)

        ViewInsetsCompat.setInsetsListener(
           findViewById(R.id.main), PaddingInsetsListener(24)
        )

        onBackPressedDispatcher.addCallback(this) {
            finishAffinity()
        }

        val preferenceStore = PreferenceStore(this, 6)

        val loanAmount = preferenceStore.getString(
               "APPLY_NOW", "LOAN_AMOUNT"
           )

           val loanNBFCName = preferenceStore.getString(
               "APPLY_NOW", "NBFC_NAME"
           )

           // The layout's own NBFC text stays when no name is stored, while the amount is always
           // written with a rupee prefix.
           if (loanNBFCName != null) {
               (binding.sixth as TextView).text = loanNBFCName
           }
           (binding.second as TextView).text = "₹ ${loanAmount}"


         authToken = PreferenceStore(this, 6).getString("xcc-auth")

        PreferenceStore(this, 6).getString("google_advertising_id")

        // Any exception while reading falls back to an empty string, which counts as a non-repeat
        // journey below.
        customerJourneyType = try {
            PreferenceStore(this, 6).getString("customerJourneyType")
        } catch (e: Exception) {
            ""
        }
        // getBooleanExtra already returns false when the extra is missing; the catch gives the
        // same false for any other failure.
        isEligibleToReapply = try {
            intent.getBooleanExtra("isEligibleToReapply", false)
        } catch (e: Exception) {
            false
        }
        isLocationRequired = try {
            intent.getBooleanExtra("isLocationRequired", false)
        } catch (e: Exception) {
            false
        }


        if (isEligibleToReapply == true) {
            val onContinueClick: () -> Unit = {
                val inAppLink =
                    "market://details?id=$packageName"
                val externalIntent = Intent(Intent.ACTION_VIEW)
                externalIntent.data = Uri.parse(inAppLink)
                startActivity(externalIntent)
            }
            val dialog = RejectedCustomerDialogFragment()
            dialog.onContinueClick = onContinueClick
            dialog.show(
                supportFragmentManager,
                "UpdateAppFragment"
            )
        }


        if (customerJourneyType == "REPEAT_CUSTOMER_JOURNEY") (binding.fifth as ImageView).visibility =
            View.VISIBLE
        else (binding.fifth as ImageView).visibility = View.GONE

        // Called with each location result. A fix with both coordinates is stored and submitted at
        // once, and stopping first cancels the timeout so the same fix is not sent twice. A
        // missing location ends the wait without submitting, which re-enables the apply button for
        // another try.
        locationHelper = LocationTracker(
            this,this
        ) { location -> val lat = (location as Location?)?.latitude; val lon = location?.longitude
            if (lat != null && lon != null) {
                latitude = lat
                longitude = lon
                stopLocationWait()
                submitLocation()
            } else {
                stopLocationWait()
            }
        }

        // Shown by startLocationWait, dismissed by stopLocationWait and onDestroy, and also given
        // to WorkflowNavigator with each getState result.
        loadingDialog = TaggedHolder(this, 10)

         // Every getState result, including loading and errors, goes to WorkflowNavigator first;
         // the branches below only adjust local state.
         viewModel.getStateResponse.observe(this) { result ->
            showLocationDialog(result as ApiResult, authToken, loadingDialog, viewModel)
            when (result) {
               is SuccessResult -> {
                  if (isReapplyPending) {
                     isReapplyPending = false
                     checkPermissionsAndBattery()
                  }
                  stopLocationWait()
                  isLocationRequired = false
                  isEligibleToReapply = true
               }

               is ApiError -> {
                  // On error the wait ends, the apply button is enabled again, and nothing stays
                  // pending.
                  stopLocationWait()
                  isReapplyPending = false
               }

               is LoadingEvent -> {
                  isReapplyPending = isLocationRequired == true
               }
            }

         }

        // This stream only moves the pending flag: set while loading, cleared on either outcome.
        viewModel.updateCustomerWorkFlowResponse.observe(this) { result ->
         when (result) {
            is SuccessResult -> {
               isReapplyPending = false
            }

            is ApiError -> {
               isReapplyPending = false
            }

            is LoadingEvent -> {
               isReapplyPending = true
            }
         }
      }

        viewModel.createCustomerStateResponse.observe(this) { result ->
         when (result) {
            is SuccessResult -> {
               isReapplyPending = false


               // Once createCustomerState has stored the location, getState fetches the new state,
               // whose result passes through the observer above to WorkflowNavigator.
               viewModel.getState(authToken)

            }

            is ApiError -> {
               isReapplyPending = false
            }

            is LoadingEvent -> {
               isReapplyPending = true
            }
         }
      }

        // Success without data shows nothing. Otherwise the server message is shown, and its
        // button closes this activity and those below it with the same affinity.
        viewModel.updateErrorMessageResponse.observe(this) { messageResult ->
         when (messageResult) {
            is SuccessResult -> {
               val response = messageResult.data as CustomerStateResponse?
               if (response != null) {
                  showAlertDialog(response.responseMessage,
                     object : AlertCallback {
                        override fun onButtonClick(which: Int) {
                           finishAffinity()
                        }
                     }
                  )

               }
            }

            is ApiError -> {
               showAlertDialog(messageResult.responseMessage,
                  object : AlertCallback {
                     override fun onButtonClick(which: Int) {
                        finishAffinity()
                     }
                  }


               )
            }

            is LoadingEvent -> {
            }
         }
      }

        (binding.third as TextView).setOnClickListener {
            // With location required, the tap starts the permission, battery and location steps,
            // which end in createCustomerState; otherwise it asks for the state directly.
            if (isLocationRequired == true) {
                checkPermissionsAndBattery()
            } else {
                viewModel.getState(authToken)
            }
        }

        val slideUp: Animation =
            AnimationUtils.loadAnimation(this, R.anim.pulse)
        (binding.fourth as LinearLayout).startAnimation(slideUp)
    }

    fun welcomeViewModel(): WelcomeViewModel {
        return viewModel
    }

    /**
     * The tag parameter receives the auth token from the getState observer. Each call builds a new
     * StepDispatcher with this activity and the view model and passes it on with retryDelay.
     */
    fun showLocationDialog(
        sendResponse: ApiResult,
        tag: String?,
        loadingDialog: TaggedHolder,
        viewModel: WelcomeViewModel
    ) {
        WorkflowNavigator.routeResourceFromActivity(
            sendResponse,
            tag,
            loadingDialog,
            this,
            StepDispatcher(24, viewModel, this),
            retryDelay
        )
    }

    /**
     * Walks requiredPermissions recursively. For the single entry: index 0 already granted, the
     * index becomes 1, and the recursive call finds 1 equal to the size and moves on to the
     * battery check. A missing permission is requested and the method returns;
     * onRequestPermissionsResult re-enters it once the user answers.
     */
    fun checkPermissionsAndBattery() {

        if (permissionIndex < requiredPermissions.size) {
            val permission = requiredPermissions[permissionIndex]

            if (ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(permission), PERMISSION_REQUEST_CODE
                )
            } else {
                permissionIndex++
                checkPermissionsAndBattery()
                return
            }
            return
        }

        val pm = getSystemService(POWER_SERVICE) as PowerManager
        val packageName = packageName
        // The exemption request screen is launched if needed, but the location wait starts right
        // after, without waiting for the user's answer there.
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            val intent =
                Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = "package:$packageName".toUri()
            startActivity(intent)
        }

        startLocationWait()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending timeout and stops location updates, so neither runs after the
        // activity is gone.
        stopLocationWait()
        loadingDialog.dismissDialog()
    }

  @Deprecated("Deprecated in Java")
   override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Empty arrays mean the request was interrupted; nothing happens then, and the flow
            // stays at the same permission.
            if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {

                // Only one permission is requested at a time, so index 0 is the whole answer; a
                // grant advances to the next permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionIndex++
                    checkPermissionsAndBattery()
                } else {

                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // system will no longer show the prompt, so the user is sent to the app's
                    // settings page instead of being asked again.
                    val directPermanentlyDenied =
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            this, permissions[0]
                        )

                    if (directPermanentlyDenied) {
                        val builder = AlertDialog.Builder(this)
                        val params = builder
                        params.setTitle("Permissions Required")
                        params.setMessage(
                            "You have denied a permission permanently. Please allow it from settings.")
                        builder.setPositiveButton("Go to Settings") { _, _ ->
                            val intent = Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                "package:$packageName".toUri()
                            )
                            startActivity(intent)
                        }
                        builder.setNegativeButton("Cancel", null)
                        builder.create()
                        builder.show()

                    } else {
                        // Retry re-runs the flow with the same index, which asks for the same
                        // permission again; Cancel opens the app's details settings.
                        val onRetry: () -> Unit = {
                            checkPermissionsAndBattery()
                        }
                        val builder = AlertDialog.Builder(this)
                        val title = getString(R.string.permission_required)
                        val params = builder
                        params.setTitle(title)
                        params.setMessage(getString(R.string.permission_is_required))
                        builder.setPositiveButton("Retry") { _, _ -> onRetry() }
                        builder.setNegativeButton("Cancel") { _, _ ->
                            val intent = Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                "package:$packageName".toUri()
                            )
                            startActivity(intent)
                        }
                        builder.create()
                        builder.show()
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Coming back while a wait is active, for example from a location settings screen,
        // restarts the wait once the GPS or network provider is on. The stop is needed because
        // startLocationWait returns early while the flag is set, and the restart also resets the
        // 30-second timeout.
        if (isWaitingForLocation) {
            val lm = ((locationHelper.context as SecureBaseActivity).getSystemService(LOCATION_SERVICE) as LocationManager)

            val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)

            val netEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            if (gpsEnabled || netEnabled) {
                stopLocationWait()
                startLocationWait()
            }
        }
    }

    fun startLocationWait() {
        // The early return keeps a second call from stacking another timeout. The apply button
        // stays disabled for the whole wait, so taps cannot start the flow again.
        if (isWaitingForLocation) return

        isWaitingForLocation = true
        loadingDialog.showDialog()
        (binding.third as TextView).isEnabled = false

        locationHelper.requestLocationSettings()

        // If neither the location callback nor another stop ends the wait within 30 seconds,
        // timeoutRunnable runs.
        mainHandler.postDelayed(timeoutRunnable, 30_000L)
    }

    /**
     * Called from the location callback, the timeout, getState results, onResume and onDestroy.
     * Each call resets the flag, re-enables the apply button, cancels the timeout and stops
     * location updates, whether or not a wait was running.
     */
    fun stopLocationWait() {
        isWaitingForLocation = false
        loadingDialog.dismissDialog()
        (binding.third as TextView).isEnabled = true

        mainHandler.removeCallbacks(timeoutRunnable)

        locationHelper.stopLocationUpdates()
    }

    /**
     * Sends the stored coordinates through createCustomerState; with none stored, it shows a toast
     * and starts another wait.
     */
    fun submitLocation() {
        val lat = latitude
        val lon = longitude
        if (lat != null && lon != null) {
            viewModel.createCustomerState(
                authToken, UpdateLocationUpdateRequest(
                    lat, lon
                )
            )
        } else {
            Toast.makeText(
                this, getResources().getString(R.string.findind_location), Toast.LENGTH_SHORT
            ).show()
            startLocationWait()
        }
    }
}
