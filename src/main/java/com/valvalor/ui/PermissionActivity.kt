/*
 * Runs an onboarding screen that lists permission descriptions, asks for consent through a
 * checkbox with terms and privacy links, and requests the runtime permissions in
 * `requiredPermissions` one at a time. `permissionIndex` is shared between `requestNextPermission`
 * and `onRequestPermissionsResult`, which pass control back and forth until every entry is
 * granted. After that, the code may prompt for a battery-optimization exemption and then starts a
 * location request that stays in flight until `stopLocationRequest` runs or a 30-second timeout
 * fires. `onCreate` must run before any other method, because it assigns the `lateinit` fields
 * they use.
 */
package com.valvalor.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvalor.R
import com.valvalor.models.PermissionItem
import com.valvalor.models.UpdateLocationUpdateRequest
import com.valvalor.viewmodel.PermissionViewModel
import com.alvatia.public_classes.Api30WindowInsetsController
import com.alvatia.public_classes.Api35WindowInsetsController
import com.alvatia.public_classes.ClickableSpanHelper
import com.alvatia.public_classes.ClickableSpanSpec
import com.alvatia.public_classes.ConnectionCheckClickListener
import com.alvatia.public_classes.DecorViewController
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ItemAdapter
import com.alvatia.public_classes.LegacyWindowInsetsController
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LocationTracker
import com.alvatia.public_classes.MobileNumberBinding
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.PermissionActivityCallback
import com.alvatia.public_classes.PermissionDialogClickListener
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.UrlClickCallback
import com.alvatia.public_classes.PaddingInsetsListener
import com.alvatia.public_classes.ViewInsetsCompat
import com.alvatia.public_classes.ViewUtils

class PermissionActivity : Hilt_PermissionActivity() {
    val viewModel by viewModels<PermissionViewModel>()
    lateinit var adapter: ItemAdapter
    /**
     * Position in `requiredPermissions`. It advances only on a grant or on an already-granted
     * entry, and nothing resets it, so once it reaches 4 later calls go straight to the battery
     * and location step.
     */
    var permissionIndex = defaultPermissionIndex
    /**
     * Results carrying any other request code are ignored by `onRequestPermissionsResult`.
     */
    val permissionRequestCode = 101
    /**
     * Prevents overlapping location requests. `startLocationRequest` sets it and
     * `stopLocationRequest` clears it.
     */
    var isLocationRequesting = false
    var locationTimeoutMillis = 3000L
    /**
     * `sendLocationUpdate` sends nothing unless both coordinates are non-null.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var authToken: String? = null
    var userId: String? = null
    lateinit var loadingDialog: LoadingDialog
    lateinit var sharedPrefHelper: PreferenceStore
    lateinit var recyclerView: RecyclerView
    lateinit var locationHelper: LocationTracker
    /**
     * Permissions are requested in this order, one per dialog. With four entries, the index runs
     * from 0 to 3, and reaching 4 ends the chain.
     */
    val requiredPermissions = arrayListOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
    )
    /**
     * The handler is bound to the main looper, so the timeout runs on the UI thread, where it
     * touches the dialog and the button.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * `startLocationRequest` posts this with a 30000 ms delay, and `stopLocationRequest` removes
     * it, so it fires only if nothing stops the request first.
     */
    val timeoutRunnable = Runnable {
        stopLocationRequest()
    }

    lateinit var binding: MobileNumberBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val activityWindow = window
        val decorViewController = DecorViewController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) {
            Api35WindowInsetsController(activityWindow, decorViewController)
        } else if (sdkInt >= 30) {
            Api30WindowInsetsController(activityWindow, decorViewController)
        } else {
            LegacyWindowInsetsController(activityWindow, decorViewController)
        }).setLightNavigationBars(false)

        // Bind the layout views, failing when a required one is missing
        val view = layoutInflater.inflate(R.layout.activity_permissions, null, false)

        // Returns `Nothing`, so each elvis branch below type-checks while aborting inflation. The
        // exception message names the missing view's resource.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnAllowAccess = ViewUtils.findChildViewById(view, R.id.btnAllowAccess) as Button?
            ?: missingView(R.id.btnAllowAccess)
        val btnBack = ViewUtils.findChildViewById(view, R.id.btnBack) as ImageView?
            ?: missingView(R.id.btnBack)
        // The lookups whose results are discarded only confirm that those views exist.
        ViewUtils.findChildViewById(view, R.id.cardView) as CardView? ?: missingView(R.id.cardView)
        val confirmCheckBox = ViewUtils.findChildViewById(view, R.id.checkboxConfirm) as CheckBox?
            ?: missingView(R.id.checkboxConfirm)
        // The inflated root must be a `ConstraintLayout`, or this cast throws.
        val root = view as ConstraintLayout
        ViewUtils.findChildViewById(view, R.id.rvPermissions) as RecyclerView?
            ?: missingView(R.id.rvPermissions)
        ViewUtils.findChildViewById(view, R.id.tvHeader) as TextView? ?: missingView(R.id.tvHeader)
        ViewUtils.findChildViewById(view, R.id.tvTitle) as TextView? ?: missingView(R.id.tvTitle)
        binding = MobileNumberBinding(root, btnAllowAccess, btnBack, confirmCheckBox)
        setContentView(root)

        // This has to follow `setContentView`, because `R.id.main` is looked up in the attached
        // hierarchy.
        ViewInsetsCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main), PaddingInsetsListener(14))

        onBackPressedDispatcher.addCallback(this) { PermissionActivityCallback(this@PermissionActivity, 4).invoke(this) }
        loadingDialog = LoadingDialog(this, 10)
        sharedPrefHelper = PreferenceStore(this, 6)
        // These values are read once here, so later preference changes are not seen by this
        // activity.
        authToken = sharedPrefHelper.getString("xcc-auth")
        userId = sharedPrefHelper.getString("userId")
        PreferenceStore(this, 6).getString("google_advertising_id")
        locationHelper = LocationTracker(
            this,
            this,
            PermissionActivityCallback(this, 5)
        )
        binding.second.setOnClickListener(ConnectionCheckClickListener(this, 0))
        // Becomes the checkbox text. It falls back to an empty string when the key is absent.
        val screenTitle = sharedPrefHelper.getString("ENABLE_PERMISSIONS", "INITIAL_APP_PERMISSION") ?: ""

        recyclerView = findViewById(R.id.rvPermissions)
        val checkboxConfirm = findViewById<CheckBox>(R.id.checkboxConfirm)
        val termCondition = sharedPrefHelper.getString("ENABLE_PERMISSIONS", "TERMS_CONDITIONS_URL") ?: ""
        val privacyPolicyUrl = sharedPrefHelper.getString("ENABLE_PERMISSIONS", "PRIVACY_POLICY_URL") ?: ""

        // for checkbox
        val terms = getString(R.string.terms_of_service)
        val privacyPolicy = getString(R.string.privacy_policy)
        // Styles the terms and privacy substrings of the checkbox text in `colorSecondary`, and
        // each one opens its own configured URL through `UrlClickCallback`.
        ClickableSpanHelper.setClickableText(
            binding.third as CheckBox,
            screenTitle,
            listOf(

                ClickableSpanSpec(terms, getColor(R.color.colorSecondary), UrlClickCallback(this, termCondition, 1)),
                ClickableSpanSpec(privacyPolicy, getColor(R.color.colorSecondary), UrlClickCallback(this, privacyPolicyUrl, 0)),

                ),
        )

        // RecyclerView setup
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Each item pairs a localized title with a description stored under `ENABLE_PERMISSIONS`.
        // A missing description becomes "".
        val camera = PermissionItem(getString(R.string.camera) , sharedPrefHelper.getString("ENABLE_PERMISSIONS", "CAMERA_PERMISSION_TEXT")?:"")
        val access_location = PermissionItem(getString(R.string.access_location) , sharedPrefHelper.getString("ENABLE_PERMISSIONS", "LOCATION_PERMISSION_TEXT")?:"" )
        val user_personal_info = PermissionItem(getString(R.string.user_personal_info) , sharedPrefHelper.getString("ENABLE_PERMISSIONS", "USER_PERSONAL_INFO_TEXT")?:"")
        val installed_application = PermissionItem(getString(R.string.installed_application) , sharedPrefHelper.getString("ENABLE_PERMISSIONS", "INSTALLED_APPS_TEXT")?:"")
        val device = PermissionItem(getString(R.string.device) , sharedPrefHelper.getString("ENABLE_PERMISSIONS", "DEVICE_INFO_TEXT")?:"")
        val phone = PermissionItem(getString(R.string.phone) , sharedPrefHelper.getString("ENABLE_PERMISSIONS", "PHONE_STATE_TEXT")?:"")

        // List order sets display order. These six descriptive items are independent of the four
        // entries in `requiredPermissions`.
        val itemList = listOf(
            camera, access_location, user_personal_info,installed_application, device, phone
        )

        // Set adapter
        adapter = ItemAdapter(itemList, 2)


        recyclerView.adapter = adapter


        // These observers use the activity as lifecycle owner, so deliveries stop once it is
        // destroyed.
        viewModel.openUrl.observe(this, ObserverAdapter(27, PermissionActivityCallback(this, 0)))
        viewModel.updateCustomerLocationResponse.observe(this, ObserverAdapter(27, PermissionActivityCallback(this, 1)))
        viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(27, PermissionActivityCallback(this, 2)))
        viewModel.getStateResponse.observe(this, ObserverAdapter(27, PermissionActivityCallback(this, 3)))

        binding.first.setOnClickListener(ConnectionCheckClickListener(this, 1))
    }


    /**
     * Skips granted entries recursively, at most four levels deep, and requests the first missing
     * one. Its answer arrives in `onRequestPermissionsResult`, which advances the index and calls
     * back here. For example, with the index at 2 and `CAMERA` granted, the index moves to 3 and
     * `READ_PHONE_STATE` is requested.
     */
    fun requestNextPermission() {
        if (permissionIndex < requiredPermissions.size) {
            val permission = requiredPermissions[permissionIndex]
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), permissionRequestCode)
            } else {
                permissionIndex++
                requestNextPermission() // Recursively request the next permission
            }
        } else {
            // Reached only after every entry is granted.
            val packageName: String = this.packageName
            val pm: PowerManager =
                this.getSystemService(POWER_SERVICE) as PowerManager
            val isIgnoringBatteryOptimizations =
                pm.isIgnoringBatteryOptimizations(packageName)
            if (!isIgnoringBatteryOptimizations) {
                val intent =
                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:$packageName")
                // `startActivity` does not wait for the user, so the location request below begins
                // while the settings screen is showing.
                startActivity(intent)
            }
            startLocationRequest()
        }
    }

    /**
     * Removes the pending timeout and stops updates, so nothing runs against this activity after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopLocationRequest()
        loadingDialog.dismissDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            // Empty arrays mean the request was interrupted. The index is left unchanged, so the
            // same permission is asked again next time.
            if (permissions.isEmpty() || grantResults.isEmpty()) return

            // Only the first element is checked, because each request carries a single permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionIndex++
                requestNextPermission()
            } else {
                val deniedPermission = permissions[0]
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission)

                // Just after a denial, a false rationale flag means the user chose not to be asked
                // again, so the user is sent to app settings instead.
                if (shouldShowRationale) {
                    AlertDialog.Builder(this).apply {
                        setTitle(resources.getString(R.string.permission_required))
                        setMessage(resources.getString(R.string.permission_is_required))
                        setPositiveButton("Retry", PermissionDialogClickListener(this@PermissionActivity, 0))
                        setNegativeButton("Cancel", PermissionDialogClickListener(this@PermissionActivity, 1))
                        create()
                        show()
                    }
                } else {
                    AlertDialog.Builder(this).apply {
                        setTitle("Permissions Required")
                        setMessage("You have denied a permission permanently. Please allow it from settings.")
                        setPositiveButton("Go to Settings", PermissionDialogClickListener(this@PermissionActivity, 2))
                        // With a null listener, the button only dismisses the dialog, and the
                        // chain stays at the same index.
                        setNegativeButton("Cancel", null)
                        create()
                        show()
                    }
                }
            }
        }
    }

    /**
     * Returns immediately while a request is in flight. Otherwise it shows the loading dialog,
     * disables `binding.first` so repeated taps can't restart the request, and arms the 30-second
     * timeout.
     */
    fun startLocationRequest() {
        if (isLocationRequesting) {
            return
        }

        isLocationRequesting = true
        loadingDialog.showDialog()
        binding.first.isEnabled = false
        locationHelper.requestLocationSettings()
        handler.postDelayed(timeoutRunnable, 30000L)
    }

    /**
     * Also runs when no request is active, as it does from `onDestroy`. Clearing the flag lets the
     * next `startLocationRequest` proceed.
     */
    fun stopLocationRequest() {
        isLocationRequesting = false
        loadingDialog.dismissDialog()
        binding.first.isEnabled = true
        handler.removeCallbacks(timeoutRunnable)
        locationHelper.stopLocationUpdates()
    }

    /**
     * Without coordinates, this shows a toast and starts a location request, which does nothing if
     * one is already running, and returns without sending.
     */
    fun sendLocationUpdate() {
        // Check if location data is valid
        val lat = latitude
        // `latitude` is copied to a local for smart casting. `longitude` is a mutable property, so
        // the payload line asserts it non-null instead.
        if (lat == null || longitude == null) {
            Toast.makeText(
                this,
                resources.getString(R.string.findind_location),
                Toast.LENGTH_SHORT,
            ).show()
            startLocationRequest()
            return
        }

        // Prepare payload and send API request
        val payload = UpdateLocationUpdateRequest(lat, longitude!!)

        // The outcome arrives through the `updateCustomerLocationResponse` and
        // `updateErrorMessageResponse` LiveData observed in `onCreate`.
        viewModel.updateCustomerLocation(
            authToken,
            payload,
        )
    }

    companion object {
        /**
         * The chain starts from the first entry of `requiredPermissions`.
         */
        const val defaultPermissionIndex = 0
    }
}
