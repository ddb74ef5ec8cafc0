/*
 * Turns the result of a customer-state API call into the next screen of a loan journey. The two
 * entry points, routeResourceFromFragment and routeResourceFromActivity, wrap the caller's
 * StepCallbacks in a LifecycleAwareCallback bound to the caller's lifecycle. They show or dismiss
 * the loading dialog for loading and error results, and pass a success on to routeCustomerState.
 * That method reads the workflow status, state and module name from the CustomerStateResponse and
 * hands off to a terminated, processing or waiting-for-input handler, or to an error-recovery
 * dialog. The activity and fragment travel as WeakReferences and are checked again (destroyed, not
 * added) before they are used, so a result that arrives after the screen has gone does nothing.
 * Most branches skip the launch when the caller already is the target screen, and report
 * onNavigated after starting a new activity.
 */
package com.valvalor.utils

import com.valvalor.models.CustomerStateResponse
import com.valvalor.ui.AaWebViewActivity
import com.valvalor.ui.ActivityAccountAggregator
import com.valvalor.ui.ActivityAccountVerified
import com.valvalor.ui.ActivityBankAccountDetails
import com.valvalor.ui.ActivityBankList
import com.valvalor.ui.ActivityCKYC
import com.valvalor.ui.ActivityEligibilityCheck
import com.valvalor.ui.ActivityLoanRejection
import com.valvalor.ui.ActivityLoanSelecter
import com.valvalor.ui.ActivityRepayment
import com.valvalor.ui.ActivityWelcome
import com.valvalor.ui.ActivityVideoKyc
import com.valvalor.ui.ActivityVkycStatus
import com.valvalor.ui.LoanStepsActivity
import com.valvalor.ui.PermissionActivity
import com.alvatia.public_classes.AadhaarOtpFragment
import com.alvatia.public_classes.OtpVerificationFragment
import com.alvatia.public_classes.AadhaarVerificationFragment
import com.alvatia.public_classes.ApiError
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.ArrayBounds
import com.alvatia.public_classes.DigiLockerFragment
import com.alvatia.public_classes.LifecycleAwareInvocation
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoadingEvent
import com.alvatia.public_classes.PanDetailsFragment
import com.alvatia.public_classes.PanVerificationFragment
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.MessageDialogFragment
import com.alvatia.public_classes.StepCallbacks
import com.alvatia.public_classes.SuccessResult
import com.alvatia.public_classes.TaskRunner
import com.valvalor.R
import com.valvalor.ui.ActivityMarkForClosure
import com.valvalor.ui.ActivityTechnicalIssue
import com.valvalor.ui.ActivityAccountDisbursal
import com.valvalor.ui.ActivityFinalDisbursal
import com.valvalor.ui.LoanAggrementActivity
import com.alvatia.public_classes.EventHolder
import com.alvatia.public_classes.SelfieFragment
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Holds no fields of its own. The only state it writes is outside it: the journey type in
 * PreferenceStore and the bank list in ArrayBounds.banks.
 */
object WorkflowNavigator {
    /**
     * Entry point for a fragment that observes the API result. On success the fragment is passed
     * on too, so that waiting-for-input steps can swap fragments inside the same container instead
     * of opening LoanStepsActivity.
     */
    @JvmStatic
    fun routeResourceFromFragment(
        resource: ApiResult,
        productName: String?,
        financialService: LoadingDialog?,
        parentFragment: Fragment,
        callback: StepCallbacks?,
        timeout: Long
    ){
        // From here on the fragment is passed only through a weak reference. Each later use reads
        // it again and checks isAdded before touching it.
        val wFragment = WeakReference(parentFragment)
        val parentLifeCycle = parentFragment.lifecycle
        val safeCallback = LifecycleAwareCallback(callback, parentLifeCycle)

        when(resource){
            is SuccessResult -> {
                // onSuccess is reported before routing. The callback therefore hears of the
                // success even when the fragment is already detached and nothing is routed.
                safeCallback.onSuccess()
                val activeFragment = wFragment.get()
                // If the fragment is detached or its activity is destroyed, routing ends silently.
                // The callback has still received onSuccess.
                if(activeFragment != null && activeFragment.isAdded){
                    val activity = activeFragment.activity
                    if(activity != null && activity.isDestroyed.not()) {
                        val wActivity = WeakReference(activity)
                        routeCustomerState(resource, productName, financialService, wActivity, wFragment, safeCallback, timeout)
                    }
                }
            }

            is ApiError -> {
                // onError and the dialog dismissal always run. The toast with the response message
                // is shown only while the fragment is added and still has a context.
                safeCallback.onError()
                financialService?.dismissDialog()

                val activeFragment = wFragment.get()
                val activity = activeFragment?.context
                if(activeFragment?.isAdded == true && activity != null){
                    Toast.makeText(activity, resource.responseMessage, Toast.LENGTH_SHORT).show()
                }
            }

            is LoadingEvent -> {
                // The dialog shown here stays up until an error result arrives, or until
                // routeCustomerState reaches a status and state for which it dismisses the dialog.
                safeCallback.onLoading()

                financialService?.showDialog()
            }
        }
    }

    /**
     * Activity variant of the same three cases. It has no fragment, so routeCustomerState gets
     * null for wFragment. Waiting-for-input steps then go through LoanStepsActivity rather than a
     * fragment swap, and the processing coroutine runs on the activity's lifecycleScope.
     */
    @JvmStatic
    fun routeResourceFromActivity(
        resource: ApiResult,
        productName: String?,
        financialService: LoadingDialog?,
        parentActivity: FragmentActivity,
        callback: StepCallbacks?,
        timeout: Long
    ){
        val wActivity = WeakReference(parentActivity)
        val parentLifeCycle = parentActivity.lifecycle
        val safeCallback = LifecycleAwareCallback(callback, parentLifeCycle)

        when(resource){
            is SuccessResult -> {
                safeCallback.onSuccess()
                val listActivity = wActivity.get()
                // A destroyed activity skips routing, but onSuccess has already been reported.
                if(listActivity != null && listActivity.isDestroyed.not()) {
                    routeCustomerState(
                        resource,
                        productName,
                        financialService,
                        wActivity,
                        null,
                        safeCallback,
                        timeout
                    )
                }
            }

            is ApiError -> {
                financialService?.dismissDialog()
                safeCallback.onError()

                val listActivity = wActivity.get()
                // Once the activity is destroyed the toast is skipped; the dialog dismissal and
                // onError still ran.
                if (listActivity != null && listActivity.isDestroyed.not())
                    Toast.makeText(listActivity, resource.responseMessage, Toast.LENGTH_SHORT).show()
            }

            is LoadingEvent -> {
                safeCallback.onLoading()

                financialService?.showDialog()
            }
        }
    }

    /**
     * Public, so it can be called directly. Precondition: resource.data must be a
     * CustomerStateResponse, because the cast below throws otherwise. A null wFragment means the
     * caller is an activity. A null safeCallback means no validity check is made and no callbacks
     * are reported.
     */
    @JvmStatic
    fun routeCustomerState(
        resource: SuccessResult,
        productName: String?,
        financialService: LoadingDialog?,
        wActivity: WeakReference<out FragmentActivity>,
        wFragment: WeakReference<out Fragment>?,
        safeCallback: LifecycleAwareCallback?,
        timeout: Long
    ) {
        // Routing stops when the activity has been collected or is destroyed.
        val parentActivity = wActivity.get() ?: return
        if (parentActivity.isDestroyed) return

        // A fragment that is no longer added stops routing. A null fragment, whether from an
        // activity caller or a reference that has been cleared, is treated as the activity case.
        val parentFragment = wFragment?.get()
        if (parentFragment?.isAdded == false) return

        val data = resource.data as CustomerStateResponse
        val responseData = data.response?.data
        val moduleModel = responseData?.module
        val status = responseData?.state
        // A missing module name becomes "Unknown". That value matches no named branch, so it ends
        // in the rejection or reapply path for TERMINATED and in the "Unhandled Step" toast for
        // WAITING_FOR_INPUT.
        val moduleName = moduleModel?.name ?: "Unknown"
        val atrWorkflowModuleStatus = responseData?.atrWorkflowModuleStatus
        val customerJourneyType = responseData?.customerJourneyType

        // The loader is dismissed when the server is interrupted, or when the status is ALLOWED
        // and the state is anything but PROCESSING, including a null state. For example, ALLOWED
        // with WAITING_FOR_INPUT dismisses it, while ALLOWED with PROCESSING keeps it visible. Any
        // other status leaves the dialog as it is.
        val shouldDismissNonProcessingStates =
            atrWorkflowModuleStatus == "ATTR_SERVER_INTERRUPTED" || (atrWorkflowModuleStatus == "ALLOWED" && responseData?.state != "PROCESSING")

        if (shouldDismissNonProcessingStates) {
            financialService?.dismissDialog()
        }

        // When a safeCallback is given, routing continues only while its isValid() returns true. A
        // null callback skips this check.
        if (safeCallback == null || safeCallback.isValid()) {
            // Only the ALLOWED and ATTR_SERVER_INTERRUPTED statuses lead anywhere. Any other
            // status, including null, routes nowhere.
            if (atrWorkflowModuleStatus == "ALLOWED") {
                // The journey type falls back to "DEFAULT" and is stored before any state is
                // examined. It is therefore written even when the state turns out to be null or
                // unknown.
                val actualJourneyType = customerJourneyType ?: "DEFAULT"
                // Nullable. Only an explicit true is passed on as eligible; null and false both
                // count as not eligible.
                val isEligibleToReapply = responseData?.isEligibleToReapply
                val sharedPrefManager = PreferenceStore(parentActivity, 6)
                sharedPrefManager.put("customerJourneyType", actualJourneyType)

                // The expired workflow is checked before the general TERMINATED branch, so
                // handleTerminatedState never receives WORK_FLOW_EXPIRED. The dialog is shown only
                // when the activity is at least STARTED, because showing a DialogFragment after
                // its state has been saved would throw. Below STARTED, nothing happens.
                if (status == "TERMINATED" && moduleName == "WORK_FLOW_EXPIRED") {
                    financialService?.dismissDialog()
                    val lifecycleState = parentActivity.lifecycle.currentState
                    if (lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
                        showRetryDialog(
                            parentActivity,
                            "Your journey is expired, you can initiate a new journey",
                            "Journey Expired",
                            1,
                            CallbackInvoker(safeCallback, productName, 0)
                        )
                    }
                } else if (status != null) {
                    // State values other than these four fall through without any action.
                    when (status) {
                        "TERMINATED" -> {

                            handleTerminatedState(
                                resource,
                                moduleName,
                                safeCallback,
                                wActivity,
                                isEligibleToReapply == true,
                                productName
                            )

                        }

                        "PROCESSING" -> {
                            // No screen change happens here. The work is handed to a coroutine
                            // bounded by the given timeout.
                            handleProcessingState(
                                safeCallback,
                                wActivity,
                                wFragment,
                                productName,
                                timeout
                            )
                        }

                        "WAITING_FOR_INPUT" -> {
                            handleWaitingForInputState(
                                data,
                                moduleName,
                                parentActivity,
                                parentFragment,
                                actualJourneyType,
                                safeCallback
                            )

                        }
                        "WAITING_FOR_ERROR_RECOVERY" -> {
                            // The activity is read again here, and this branch also bails out when
                            // the activity is only finishing. A null error message shows nothing.
                            val activity = wActivity.get() ?: return
                            if (activity.isFinishing || activity.isDestroyed) return

                            val errorMsgApi = data.response?.data?.module?.error?.message

                            errorMsgApi?.let { message ->
                                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                    val messageTitle = activity.getString(R.string.oops_something_went_wrong)
                                    // Uses the same bundle keys as showRetryDialog, with
                                    // attemptsLeft fixed at 4 and currentAttempt at 1. It is built
                                    // inline, and the retry action receives the module name as
                                    // well as the product name.
                                    val bundle = bundleOf("attemptsLeft" to 4, "message" to message)
                                    bundle.putString("messageTitle", messageTitle)
                                    bundle.putInt("currentAttempt", 1)
                                    val bottomSheetDialog = MessageDialogFragment().apply {
                                        arguments = bundle
                                        onRetry = ValidatedCallbackInvoker(
                                            safeCallback,
                                            productName,
                                            moduleName
                                        )
                                    }
                                    bottomSheetDialog.show(activity.supportFragmentManager, "OtpErrorDialog")

                                }
                            }
                        }
                    }
                }
            }
            else if (atrWorkflowModuleStatus == "ATTR_SERVER_INTERRUPTED") {
                // The technical-issue screen is started without checking the current screen, so
                // every interrupted result starts it again.
                val intent = Intent(parentActivity, ActivityTechnicalIssue::class.java)
                parentActivity.startActivity(intent)
                safeCallback?.onNavigated()
            }
        }
    }

    /**
     * Chooses the terminal screen by module name: CLOSED shows a dialog; MARKED_FOR_CLOSURE,
     * ACTIVE and every other name start an activity unless the caller already is that activity. It
     * reads the activity again, so a destroyed caller gets nothing.
     */
    private fun handleTerminatedState(
        resource: SuccessResult,
        moduleName: String,
        safeCallback: LifecycleAwareCallback?,
        wActivity: WeakReference<out FragmentActivity>,
        isEligibleToReapply: Boolean,
        productName: String?
    ) {
        val data = resource.data as CustomerStateResponse
        // The response message is forwarded unchanged as the "mark_for_closure_message" extra.
        val markForClosureMessage = data.responseMessage
        val parentActivity = wActivity.get() ?: return
        if (parentActivity.isDestroyed) return
        when (moduleName) {
            "CLOSED" -> {
                val message = parentActivity.resources.getString(R.string.loan_closed_desc)
                val title = parentActivity.resources.getString(R.string.loan_closed)

                // A closed loan shows a dialog instead of navigating, so onNavigated is not
                // reported for this case. The retry action is a CallbackInvoker given the product
                // name.
                showRetryDialog(
                    parentActivity,
                    message,
                    title,
                    4,
                    CallbackInvoker(safeCallback, productName, 1)
                )
            }

            "MARKED_FOR_CLOSURE" -> {
                // When the caller is already on the mark-for-closure screen, nothing is started
                // and onNavigated is not reported.
                if (parentActivity is ActivityMarkForClosure) return
                val intent = Intent(parentActivity, ActivityMarkForClosure::class.java).apply {
                    putExtra("mark_for_closure_message", markForClosureMessage)
                }
                parentActivity.startActivity(intent)
                safeCallback?.onNavigated()
            }

            "ACTIVE" -> {
                // An ACTIVE loan seen from the final disbursal screen moves on to
                // ActivityAccountDisbursal. From any other screen it goes to ActivityRepayment,
                // unless the caller already is that screen.
                if (parentActivity is ActivityFinalDisbursal){
                    val intent = Intent(parentActivity, ActivityAccountDisbursal::class.java)
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                    return
                }
                if (parentActivity is ActivityRepayment) return
                val intent = Intent(parentActivity, ActivityRepayment::class.java)
                parentActivity.startActivity(intent)
                safeCallback?.onNavigated()
                return
            }

            else -> {

                // Reapply wins over rejection. An eligible customer already on ActivityWelcome
                // stays there.
                if (isEligibleToReapply) {
                    if (parentActivity is ActivityWelcome) return
                    // The extra isEligibleToReapply is always true on this path. It is the only
                    // data the welcome screen receives here.
                    val welcomeIntent = Intent(parentActivity, ActivityWelcome::class.java)
                        .putExtra("isEligibleToReapply", true)
                    parentActivity.startActivity(welcomeIntent)
                    safeCallback?.onNavigated()
                    return
                }

                // Any other module name, "Unknown" included, without reapply eligibility ends on
                // ActivityLoanRejection, which is started only once.
                if (parentActivity is ActivityLoanRejection) return

                val intent = Intent(parentActivity, ActivityLoanRejection::class.java)
                parentActivity.startActivity(intent)
                safeCallback?.onNavigated()
            }
        }
    }

    /**
     * Launches the processing work on the lifecycleScope of the fragment if there is one,
     * otherwise of the activity. That scope is cancelled when the owner is destroyed.
     * LifecycleAwareInvocation receives only a weak reference to the owner, together with the
     * timeout, the product name and a CallbackSuspendLambda wrapping safeCallback.
     */
    private fun handleProcessingState(
        safeCallback: LifecycleAwareCallback?,
        wActivity: WeakReference<out FragmentActivity>,
        wFragment: WeakReference<out Fragment>?,
        productName: String?,
        timeout: Long
    ) {
        val parentActivity = wActivity.get() ?: return
        val parentFragment = wFragment?.get()

        // The fragment is preferred, so a fragment caller's coroutine ends with the fragment even
        // when the activity lives on.
        val lifeCycleOwner: LifecycleOwner = parentFragment ?: parentActivity

        val weakOwner = WeakReference<LifecycleOwner>(lifeCycleOwner)
        val action = CallbackSuspendLambda(safeCallback, null)

        lifeCycleOwner.lifecycleScope.launch(
            block = LifecycleAwareInvocation(
                timeout,
                weakOwner,
                productName,
                action
            )
        )
    }

    /**
     * Shared by the expired, closed and selfie cases, which pass attemptsLeft values of 1, 4 and
     * 4. currentAttempt is always 1, and the given action becomes the dialog's onRetry. The caller
     * must make sure the activity can still commit fragment transactions.
     */
    private fun showRetryDialog(
        activity: FragmentActivity,
        message: String,
        messageTitle: String,
        attemptsLeft: Int,
        onRetryClick: () -> Unit
    ) {
        val bundle = bundleOf("attemptsLeft" to attemptsLeft, "message" to message)
        bundle.putString("messageTitle", messageTitle)
        bundle.putInt("currentAttempt", 1)
        val bottomSheetDialog = MessageDialogFragment().apply {
            arguments = bundle
            onRetry = onRetryClick
        }
        bottomSheetDialog.show(activity.supportFragmentManager, "OtpSuccessDialog")
    }

    /**
     * Starts LoanStepsActivity with "redirection" set to the step name, which is the module name
     * in every call from this file. "data" is added only when it is non-null. A destroyed activity
     * starts nothing.
     */
    @JvmStatic
    fun openLoanSteps(
        activity: FragmentActivity,
        redirection: String,
        data: String? = null
    ) {
        if (activity.isDestroyed) return
        val intent = Intent(activity, LoanStepsActivity::class.java).apply {
            putExtra("redirection", redirection)
            data?.let { putExtra("data", it) }
        }
        activity.startActivity(intent)
    }
    /**
     * Steps follow one of three patterns. Fragment steps open LoanStepsActivity and report
     * onNavigated when there is no fragment; when the fragment is added and is not already the
     * target, they swap it without reporting onNavigated. Activity steps start their screen unless
     * the caller already is that screen. Unknown names only toast.
     */
    private fun handleWaitingForInputState(
        data: CustomerStateResponse,
        moduleName: String,
        parentActivity: FragmentActivity?,
        parentFragment: Fragment?,
        customerJourneyType: String,
        safeCallback: LifecycleAwareCallback?
    ) {
        if (parentActivity == null || parentActivity.isDestroyed) return
        val moduleModelData = data.response?.data?.module
        val captchaData = moduleModelData?.data?.captcha

        // Null when the host is any other activity. In that case the showFragment calls below are
        // skipped without any fallback.
        val loanStepsActivity = parentActivity as? LoanStepsActivity

        // Without a hosting fragment the step is opened in LoanStepsActivity
        when (moduleName) {
            "init-okyc" -> {
                if (parentFragment == null) {
                    // When there is no captcha image, the data argument is null and no "data"
                    // extra is added.
                    openLoanSteps(parentActivity, "init-okyc", captchaData?.image)
                    safeCallback?.onNavigated()
                }
                else if (parentFragment.isAdded &&
                    parentFragment !is AadhaarOtpFragment
                ) {
                    loanStepsActivity?.showFragment(
                        2,
                        captchaData?.image,
                        "init-okyc"
                    )
                }
            }

            "aadhaar-details-display" -> {
                // The module data is serialised once and used either as the LoanStepsActivity data
                // or as the "kyc_data" argument of the fragment.
                val jsonData = Gson().toJson(moduleModelData?.data)
                if (parentFragment == null) {

                    openLoanSteps(parentActivity, "aadhaar-details-display", jsonData)
                    safeCallback?.onNavigated()
                }
                else if (parentFragment.isAdded &&
                    parentFragment !is AadhaarVerificationFragment
                ) {
                    val args = Bundle().apply {
                        putString("kyc_data", jsonData)
                    }
                    // The current fragment's parentFragmentManager replaces
                    // R.id.fragmentContainer, so that container must belong to that manager. The
                    // transaction is added to the back stack, so Back returns to the current
                    // fragment.
                    parentFragment.parentFragmentManager.beginTransaction().apply {
                        replace(
                            R.id.fragmentContainer,
                            AadhaarVerificationFragment().apply {
                                arguments = args
                            }
                        )
                        addToBackStack(null)
                        commit()
                    }
                }
            }

            "aa-institution-id" -> {
                // This step always starts an activity, whether or not a fragment is present.
                if (parentActivity !is ActivityAccountAggregator) {
                    val intent =
                        Intent(parentActivity, ActivityAccountAggregator::class.java).apply {
                            val json = Gson().toJson(moduleModelData?.data)
                            json?.let { putExtra("data", it) }
                        }
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            "create-customer" -> {
                // The journey type stored in preferences earlier is also passed as an extra,
                // together with the module's isLocationRequired flag, which may be null.
                if (parentActivity !is ActivityWelcome) {
                    val welcomeIntent =
                        Intent(parentActivity, ActivityWelcome::class.java)
                            .putExtra("customerJourneyType", customerJourneyType)
                            .putExtra(
                                "isLocationRequired",
                                moduleModelData?.data?.isLocationRequired
                            )

                    parentActivity.startActivity(welcomeIntent)
                    safeCallback?.onNavigated()
                }
            }

            "external-ckyc-linkage" -> {
                if (parentActivity !is ActivityCKYC) {
                    val intent = Intent(parentActivity, ActivityCKYC::class.java)
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            "external-bre0" -> {
                // When the caller is already PermissionActivity, it calls sendLocationUpdate
                // instead of relaunching, and onNavigated is not reported.
                if (parentActivity is PermissionActivity) parentActivity.sendLocationUpdate()
                else {
                    val intent = Intent(parentActivity, PermissionActivity::class.java)
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            "fetch-pan" -> {
                // When the caller is PermissionActivity, this step moves on to the eligibility
                // check. Otherwise it follows the fragment pattern, passing the fixed string
                // "invalid" as LoanStepsActivity data.
                if (parentActivity is PermissionActivity) {
                    val intent = Intent(parentActivity, ActivityEligibilityCheck::class.java)
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                } else if (parentFragment == null) {
                    openLoanSteps(parentActivity, "fetch-pan", "invalid")
                    safeCallback?.onNavigated()
                } else if (parentFragment.isAdded &&
                    parentFragment !is PanVerificationFragment
                ) {
                    parentFragment.parentFragmentManager.beginTransaction().apply {
                        replace(
                            R.id.fragmentContainer,
                            PanVerificationFragment()
                        )
                        addToBackStack(null)
                        commit()
                    }
                }
            }

            "digilocker-redirect" -> {
                // The redirect URL may be null. In that case openLoanSteps adds no "data" extra.
                val redirectionData = moduleModelData?.data?.redirectUrl
                if (parentFragment == null) {
                    openLoanSteps(parentActivity, "digilocker-redirect", redirectionData)
                    safeCallback?.onNavigated()
                }
                else if (parentFragment.isAdded && parentFragment !is DigiLockerFragment) {
                    loanStepsActivity?.showFragment(
                        2,
                        redirectionData,
                        "digilocker-redirect"
                    )
                }

            }

            "authenticate-okyc" -> {
                // This step carries no data, so LoanStepsActivity receives only the redirection
                // name.
                if(parentFragment == null) {
                    openLoanSteps(parentActivity, "authenticate-okyc")
                    safeCallback?.onNavigated()
                }
                else if (parentFragment.isAdded &&
                    parentFragment !is OtpVerificationFragment
                ) {

                    parentFragment.parentFragmentManager.beginTransaction().apply {
                        replace(R.id.fragmentContainer, OtpVerificationFragment())
                        addToBackStack(null)
                        commit()
                    }
                }
            }

            "selfie" -> {
                // The photo data goes either to LoanStepsActivity or to showFragment. The swap is
                // skipped when the current fragment already is SelfieFragment.
                val redirectData = moduleModelData?.data?.photo
                if (parentFragment == null) {
                    openLoanSteps(parentActivity, "selfie", redirectData)
                    safeCallback?.onNavigated()
                }
                else if (parentFragment.isAdded && parentFragment !is SelfieFragment) {
                    loanStepsActivity?.showFragment(
                        3,
                        redirectData
                    )
                }
            }

            "loan-offer-display" -> {
                // Unlike the fragment steps, the serialised offer data is computed only when the
                // screen is actually started.
                if (parentActivity !is ActivityLoanSelecter) {
                    val intent = Intent(parentActivity, ActivityLoanSelecter::class.java)
                    val json = Gson().toJson(moduleModelData?.data)
                    json?.let { intent.putExtra("data", it) }
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            "confirm-pan" -> {
                // Only the fragment path adds "redirect_from_fragment" alongside "kyc_data". The
                // LoanStepsActivity path passes the JSON as "data" instead.
                val panJson = Gson().toJson(moduleModelData?.data)
                if (parentFragment == null) {
                    openLoanSteps(parentActivity, "confirm-pan", panJson)
                    safeCallback?.onNavigated()
                }
                else if (parentFragment.isAdded &&
                    parentFragment !is PanDetailsFragment
                ) {
                    val args = Bundle().apply {
                        putString("kyc_data", panJson)
                        putString("redirect_from_fragment", "fragment")
                    }
                    parentFragment.parentFragmentManager.beginTransaction().apply {
                        replace(
                            R.id.fragmentContainer,
                            PanDetailsFragment().apply {
                                arguments = args
                            }
                        )
                        addToBackStack(null)
                        commit()
                    }
                }
            }

            "capture-bank-details" -> {
                // A null or empty list leads to manual entry in ActivityBankAccountDetails. A
                // non-empty list is handed over through ArrayBounds.banks rather than the
                // intent, and it is set only when the list screen is actually launched.
                val banks = moduleModelData?.data?.bankAccounts
                if (!banks.isNullOrEmpty()) {
                    if (parentActivity !is ActivityBankList) {
                        // While ActivityBankList is already showing, the list is not replaced, so
                        // a repeated result leaves the earlier list in place.
                        ArrayBounds.banks = banks
                        val intent =
                            Intent(parentActivity, ActivityBankList::class.java)
                        parentActivity.startActivity(intent)
                        safeCallback?.onNavigated()
                    }
                } else {
                    if (parentActivity !is ActivityBankAccountDetails) {
                        val intent =
                            Intent(
                                parentActivity,
                                ActivityBankAccountDetails::class.java
                            )
                        parentActivity.startActivity(intent)
                        safeCallback?.onNavigated()
                    }
                }
            }

            "vkyc-redirect" -> {
                // The URL is put in the extra even when it is null.
                val url = moduleModelData?.data?.redirectUrl
                if (parentActivity !is ActivityVideoKyc) {
                    val intent = Intent(parentActivity, ActivityVideoKyc::class.java).apply {
                        putExtra("vkyc_url", url)
                    }
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            "aa-redirect-url" -> {
                // As with vkyc-redirect, a null aaUrl is still passed as the "aa_url" extra.
                val aaUrl = moduleModelData?.data?.aaUrl
                if (parentActivity !is AaWebViewActivity) {
                    val intent = Intent(parentActivity, AaWebViewActivity::class.java).apply {
                        putExtra("aa_url", aaUrl)
                    }
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            "vkyc-waiting-gratification" -> {
                if (parentActivity !is ActivityVkycStatus) {
                    val intent =
                        Intent(parentActivity, ActivityVkycStatus::class.java)
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            "personal-details" -> {
                // With a fragment, nothing happens when it is an EventHolder. A SelfieFragment
                // gets a dialog whose retry action is a TaskRunner built with the activity. Any
                // other added fragment is asked to show the next fragment through
                // LoanStepsActivity.
                if (parentFragment == null) {
                    openLoanSteps(parentActivity, "personal-details")
                    safeCallback?.onNavigated()
                }
                else if (parentFragment.isAdded && parentFragment !is EventHolder) {
                    if (parentFragment is SelfieFragment) {

                        val message = parentActivity.resources.getString(R.string.selfie)
                        val title = parentActivity.resources.getString(R.string.selfie_verified)

                        // Only a dialog is shown on this path, so onNavigated is not reported.
                        showRetryDialog(
                            parentActivity,
                            message,
                            title,
                            4,
                            TaskRunner(7, parentActivity)
                        )

                    }
                    else {

                        loanStepsActivity?.showFragment(4)

                    }
                }
            }

            "external-fund-transfer" -> {
                // Starts the final disbursal screen with loan_status "process", unless it is
                // already the current screen.
                if (parentActivity !is ActivityFinalDisbursal) {
                    val intent =
                        Intent(parentActivity, ActivityFinalDisbursal::class.java)
                            .putExtra("loan_status", "process")
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            "documents-upload" -> {
                val documentData = Gson().toJson(moduleModelData?.data)
                // From the bank details screen, the bank name, account number and IFSC typed into
                // its inputs are read, trimmed and forwarded to ActivityAccountVerified with the
                // document data. From any other screen the step goes to LoanAggrementActivity,
                // unless the caller already is that screen.
                if (parentActivity is ActivityBankAccountDetails) {
                    val intent =
                        Intent(parentActivity, ActivityAccountVerified::class.java).apply {
                            if (documentData != null) {
                                putExtra("data", documentData)
                                putExtra(
                                    "bank_name",
                                    parentActivity.binding.bankNameInput.text.toString().trim()
                                )
                                putExtra(
                                    "account_number",
                                    parentActivity.binding.accountNumberInput.text.toString().trim()
                                )
                                putExtra("ifsc", parentActivity.binding.ifscInput.text.toString().trim())
                            }
                        }
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                } else if (parentActivity !is LoanAggrementActivity) {
                    val intent =
                        Intent(parentActivity, LoanAggrementActivity::class.java).apply {
                            putExtra("data", documentData)
                        }
                    parentActivity.startActivity(intent)
                    safeCallback?.onNavigated()
                }
            }

            else -> {
                // Unknown module names, including the "Unknown" fallback, only toast. Nothing is
                // navigated and no callback is reported.
                Toast.makeText(parentActivity, "Unhandled Step: $moduleName", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
