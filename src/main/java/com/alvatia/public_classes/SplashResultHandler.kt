/*
 * Handles results observed by the splash screen, one kind per instance and chosen by mode:
 * customer state, two results routed the same way, an app version check, dynamic UI content and an
 * SSL pin configuration. Each branch casts the value to ApiResult and lets the activity's
 * handleForbidden claim it first. Otherwise the branch acts on the loading, success or error case.
 * Routing branches hand the result to WorkflowNavigator with the activity's token, loading dialog
 * and splashDelay. The customer-state branch sets splashDelay, and modes 1 and 2 pass on whatever
 * value it holds. Other branches write preferences, update a label or show a retry dialog on the
 * activity's fragment manager.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.widget.TextView
import com.valvalor.R
import com.valvalor.models.AppUpdate
import com.valvalor.models.CustomerStateResponse
import com.valvalor.models.DynamicContentResponse
import com.valvalor.models.SslConfigResponse
import com.valvalor.ui.SplashActivity
import com.valvalor.utils.WorkflowNavigator
import com.google.gson.Gson

/**
 * Mode is checked on every invoke, so one instance always runs the same branch. Values 0 to 4 each
 * pick a result kind, and every other value, negatives included, goes to the SSL configuration
 * branch.
 */
class SplashResultHandler(
    private val activity: SplashActivity,
    private val mode: Int // selects which observed result this instance handles
) : (Any?) -> Unit {
    /**
     * Every branch runs its work inside activity.run, so bare names such as splashDelay,
     * viewModel, resources and supportFragmentManager are the activity's members.
     */
    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                // The cast throws for null or for any value that is not an ApiResult, so the
                // observer must deliver only ApiResult values; the same holds in every branch.
                val nbfcResult = result as ApiResult
                activity.run {
                // When handleForbidden returns true, the result is dropped here: there is no
                // routing and splashDelay does not change.
                if (handleForbidden(nbfcResult)) {
                    // Already handled
                } else {
                    if (nbfcResult is SuccessResult) {
                        val response = nbfcResult.data
                        // Only a success updates the delay. A response whose module timeout is
                        // missing at any level gives 3000, and a timeout of 5000 gives 5000. On
                        // loading or error the previous splashDelay stays and is passed on below.
                        // The cast throws if the success data is not a CustomerStateResponse.
                        splashDelay =
                            (response as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                    }
                    val authToken = this@SplashResultHandler.activity.authToken
                    val loadingDialog = this@SplashResultHandler.activity.loadingDialog
                    // Every result that is not forbidden reaches the navigator, loading and error
                    // states included. The navigator receives the same result both directly and
                    // inside the callback built from it.
                    WorkflowNavigator.routeResourceFromActivity(
                        nbfcResult,
                        authToken,
                        loadingDialog,
                        this@SplashResultHandler.activity,
                        ScreenActionCallback(this@SplashResultHandler.activity, viewModel, nbfcResult, 17),
                        splashDelay
                    )
                    }
                }
            }
            // Routes like mode 0 but never touches splashDelay, so it passes on whatever delay the
            // activity holds when the result arrives.
            1 -> {
                val loanDetailsState = result as ApiResult
                activity.run {
                if (handleForbidden(loanDetailsState)) {
                    // Already handled
                } else {
                    val authToken = this@SplashResultHandler.activity.authToken
                    val loadingDialog = this@SplashResultHandler.activity.loadingDialog
                    WorkflowNavigator.routeResourceFromActivity(
                        loanDetailsState,
                        authToken,
                        loadingDialog,
                        this@SplashResultHandler.activity,
                        ScreenActionCallback(this@SplashResultHandler.activity, viewModel, loanDetailsState, 17),
                        splashDelay
                    )
                    }
                }
            }
            // Routes exactly as mode 1 does, including reuse of the current splashDelay.
            2 -> {
                val loanDetailsState = result as ApiResult
                activity.run {
                if (handleForbidden(loanDetailsState)) {
                    // Already handled
                } else {
                    val authToken = this@SplashResultHandler.activity.authToken
                    val loadingDialog = this@SplashResultHandler.activity.loadingDialog
                    WorkflowNavigator.routeResourceFromActivity(
                        loanDetailsState,
                        authToken,
                        loadingDialog,
                        this@SplashResultHandler.activity,
                        ScreenActionCallback(this@SplashResultHandler.activity, viewModel, loanDetailsState, 17),
                        splashDelay
                    )
                    }
                }
            }
            3 -> {
                val appVersionState = result as ApiResult
                activity.run {
                if (handleForbidden(appVersionState)) {
                    // Already handled
                } else {
                    // A loading state does nothing, so the splash waits here until a success or an
                    // error arrives.
                    when (appVersionState) {
                        is LoadingEvent -> {}
                        is SuccessResult -> {
                            val response = appVersionState.data as AppUpdate
                            // A missing download link is stored as an empty string, replacing any
                            // earlier value.
                            secondaryText = response.downloadNowRedirectionLink ?: ""
                            // Only an explicit true counts as server down; false or null moves on
                            // to the version checks.
                            if (response.serverDown == true) {
                                val message = response.serverDownMessage
                                    ?: resources.getString(R.string.oops_something_went_wrong)
                                val title = resources.getString(R.string.server_down)
                                val retryAction = RetryHandler(this@SplashResultHandler.activity, 22)
                                val dialog = MessageDialogFragment()
                                val bundle = Bundle()
                                // All three dialogs in this branch fill the same four argument
                                // keys and use the same fragment tag. They differ only in message,
                                // title and retry handler.
                                bundle.putInt("attemptsLeft", 4)
                                bundle.putString("message", message)
                                bundle.putString("messageTitle", title)
                                bundle.putInt("currentAttempt", 1)
                                dialog.arguments = bundle
                                dialog.onRetry = retryAction
                                dialog.show(supportFragmentManager, "OtpErrorDialog")
                            } else {
                                // Both sides of each comparison are strings built with toString,
                                // so the checks depend on how these fields render.
                                val currentVersion = appVersion.toString()
                                val minRequiredForce =
                                    response.minimumForceUpdateAllowedAndroidAppVersion.toString()
                                val minRequiredSoft =
                                    response.minimumSoftUpdateAllowedAndroidAppVersion.toString()

                                // The force minimum is checked first. A negative compareVersions
                                // result against it shows the non-optional dialog and skips the
                                // soft check. A negative result only against the soft minimum
                                // shows the optional dialog. Otherwise the splash proceeds.
                                if (SplashActivity.compareVersions(currentVersion, minRequiredForce) < 0) {
                                    showAppUpdateDialog(true)
                                } else if (SplashActivity.compareVersions(currentVersion, minRequiredSoft) < 0) {
                                    showAppUpdateDialog(false)
                                } else {
                                    proceedAfterSplash()
                                }
                            }
                        }
                        is ApiError -> {
                            val errorMessage = appVersionState.responseMessage
                            // A 403 replaces the server's message with the app_support text under
                            // an alert title. Any other code shows the server's own message, which
                            // may be whatever responseMessage holds, under a generic title.
                            if (appVersionState.responseCode == 403) {
                                val message = resources.getString(R.string.app_support)
                                val title = resources.getString(R.string.alert)
                                val retryAction = RetryHandler(this@SplashResultHandler.activity, 4)
                                val dialog = MessageDialogFragment()
                                val bundle = Bundle()
                                bundle.putInt("attemptsLeft", 4)
                                bundle.putString("message", message)
                                bundle.putString("messageTitle", title)
                                bundle.putInt("currentAttempt", 1)
                                dialog.arguments = bundle
                                dialog.onRetry = retryAction
                                dialog.show(supportFragmentManager, "OtpErrorDialog")
                            } else {
                                val title =
                                    resources.getString(R.string.oops_something_went_wrong)
                                val retryAction = RetryHandler(this@SplashResultHandler.activity, 5)
                                val dialog = MessageDialogFragment()
                                val bundle = Bundle()
                                bundle.putInt("attemptsLeft", 4)
                                bundle.putString("message", errorMessage)
                                bundle.putString("messageTitle", title)
                                bundle.putInt("currentAttempt", 1)
                                dialog.arguments = bundle
                                dialog.onRetry = retryAction
                                dialog.show(supportFragmentManager, "OtpErrorDialog")
                            }
                        }
                    }
                    }
                }
            }
            4 -> {
                val appUiDataState = result as ApiResult
                activity.run {
                if (handleForbidden(appUiDataState)) {
                    // Already handled
                } else {
                    when (appUiDataState) {
                        is LoadingEvent -> {}
                        is SuccessResult -> {
                            // The catch covers the cast, the JSON write and the name lookup. A
                            // failure after apply keeps the stored content but skips the label
                            // update.
                            try {
                                val preferenceHelper =
                                    PreferenceStore(this@SplashResultHandler.activity, 6)
                                val response = appUiDataState.data as DynamicContentResponse
                                val gson = Gson()
                                // The whole response is serialized back to JSON with Gson and
                                // stored as one string under dynamic_content, overwriting any
                                // earlier copy.
                                val dataString = gson.toJson(response)
                                val editor = preferenceHelper.sharedPreferences.edit()
                                editor.putString("dynamic_content", dataString)
                                // apply returns without waiting for the write to reach disk.
                                editor.apply()
                                // A second PreferenceStore is built just for this read, which
                                // looks the name up with the two keys shown.
                                val nbfcName = PreferenceStore(
                                    this@SplashResultHandler.activity,
                                    6
                                ).getString(
                                    "SPLASH_SCREEN",
                                    "NBFC_NAME"
                                )
                                // A missing name leaves the label's existing text.
                                if (nbfcName != null) {
                                    (binding.tvNbfcName as TextView).text = nbfcName
                                }
                            } catch (e: Exception) {
                                // Failures while storing the content are ignored
                            }
                        }
                        is ApiError -> {
                            // Same 403 rule as the version branch, but the strings come through
                            // getString and the dialog is built by the activity's
                            // showOtpErrorDialog helper.
                            val serverMessage =
                                if (appUiDataState.responseCode == 403)
                                    getString(R.string.app_support)
                                else
                                    appUiDataState.responseMessage
                            val title =
                                if (appUiDataState.responseCode == 403)
                                    getString(R.string.alert)
                                else
                                    getString(R.string.oops_something_went_wrong)
                            showOtpErrorDialog(
                                serverMessage,
                                title,
                                RetryHandler(this@SplashResultHandler.activity, 1)
                            )
                        }
                    }
                    }
                }
            }
            else -> {
                val sslConfigState = result as ApiResult
                activity.run {
                if (handleForbidden(sslConfigState)) {
                    // Already handled
                } else {
                    when (sslConfigState) {
                        is LoadingEvent -> {}
                        is SuccessResult -> {
                            // This cast sits outside any try, so success data that is not an
                            // SslConfigResponse throws out of invoke.
                            val response = sslConfigState.data as SslConfigResponse
                            // Pins are stored only when the response reports success and carries
                            // config data. Otherwise nothing is written, but the message update
                            // below still runs.
                            if (response.success && response.configData != null) {
                                val preferenceHelper =
                                    PreferenceStore(this@SplashResultHandler.activity, 6)
                                // Returns the input as given, not the prefixed form, when the
                                // prefixed form matches PIN_PATTERN; null, empty or non-matching
                                // input gives null. For example, "abc=" is checked as
                                // "sha256/abc=" and stored as "abc=", while "sha256/abc=" is
                                // checked and stored unchanged.
                                fun sanitizeHashValue(hashValue: String?): String? {
                                    if (hashValue == null) return null
                                    if (hashValue.isEmpty()) return null

                                    val fullHash = if (hashValue.startsWith(
                                            "sha256"
                                        )
                                    ) hashValue else "sha256/$hashValue"
                                    return if (PinResolver.PIN_PATTERN.matches(fullHash)) {
                                        hashValue
                                    } else {
                                        null
                                    }
                                }
                                // Leaf and intermediate values are checked separately. A valid
                                // leaf is saved even when the intermediate is rejected, and a
                                // rejected value writes nothing for its key.
                                sanitizeHashValue(response.configData.sslPinLeaf)?.let { validHash ->
                                    preferenceHelper.putString("ssl_leaf_sha256_hash", validHash)
                                }
                                sanitizeHashValue(response.configData.sslPinIntermediate)?.let { validHash ->
                                    preferenceHelper.putString(
                                        "ssl_intermediate_sha256_hash",
                                        validHash
                                    )
                                }
                            }
                            // isErrorShown gates the message update on both success and error, so
                            // while it is true this branch requests no update.
                            if (!isErrorShown) {
                                viewModel.updateAppMessage()
                            }
                        }
                        is ApiError -> {
                            // An error skips pin storage entirely but still updates the message
                            // under the same gate.
                            if (!isErrorShown) {
                                viewModel.updateAppMessage()
                            }
                        }
                    }
                    }
                }
            }
        }
    }
}
