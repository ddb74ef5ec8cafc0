/*
 * Picks its behaviour from the kind fixed at construction, and every method branches on that
 * number. Kinds 3 to 22 and the default branch serve the StepCallbacks for one screen each:
 * primary is the screen's view model and target is its activity, or its fragment for kind 4. Kind
 * 1 wraps an AbsSeekBar and rebuilds its drawables with rounded, tiled bitmaps. Kind 2 holds a
 * telemetry client and a last-failure time, and uses that time to rate-limit sendAdIdLog. Because
 * primary and target are untyped, each method casts them for its kind, so a constructor must pair
 * them the way the callbacks expect.
 */
package com.alvatia.public_classes

import com.valvalor.ui.AaResultActivity
import com.valvalor.ui.ActivityAccountAggregator
import com.valvalor.ui.ActivityCKYC
import com.valvalor.ui.ActivityVkycStatus
import com.valvalor.ui.ActivityLoanSelecter
import com.valvalor.ui.ActivityWelcome
import com.valvalor.ui.ActivityBankAccountDetails
import com.valvalor.ui.ActivityBankList
import com.valvalor.ui.ActivityRepayment
import com.valvalor.ui.ActivityVerifyIncome
import com.valvalor.ui.VideokycStatusActivity
import com.valvalor.viewmodel.AaResultViewModel
import com.valvalor.viewmodel.AccountAggregatorViewModel
import com.valvalor.viewmodel.BankListViewModel
import com.valvalor.viewmodel.CkycViewModel
import com.valvalor.viewmodel.ConfirmAadharViewModel
import com.valvalor.viewmodel.FinalDisbursalViewModel
import com.valvalor.viewmodel.LoanSummaryViewModel
import com.valvalor.viewmodel.MarkForClosureViewModel
import com.valvalor.viewmodel.PannydropViewModel
import com.valvalor.viewmodel.PaymentSuccessViewModel
import com.valvalor.viewmodel.RepaymentDashboardViewModel
import com.valvalor.viewmodel.RepaymentSummaryViewModel
import com.valvalor.viewmodel.TechnicalIssueViewModel
import com.valvalor.viewmodel.VerifyIncomeViewModel
import com.valvalor.viewmodel.VideoKYCStatusViewmodel
import com.valvalor.viewmodel.VkycStatusViewModel
import com.valvalor.viewmodel.WelcomeViewModel
import com.valvalor.ui.ActivityMarkForClosure
import com.valvalor.ui.ActivityPaymentSuccess
import com.valvalor.ui.ActivityRepaymentSummary
import com.valvalor.ui.ActivityTechnicalIssue
import com.valvalor.ui.ActivityFinalDisbursal
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.ImageDecoder
import android.graphics.Shader
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.Choreographer
import android.view.Gravity
import android.widget.AbsSeekBar
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.google.android.gms.common.internal.MethodInvocation
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.TelemetryLogging
import com.google.android.gms.common.internal.TelemetryLoggingClient
import com.google.android.gms.common.internal.TelemetryLoggingOptions

import java.io.IOException
import java.util.Arrays
import java.util.concurrent.atomic.AtomicLong

/**
 * Multi-purpose helper whose behaviour is selected by [kind]: step callbacks for the
 * onboarding and repayment screens, seek bar drawable tiling and ad id log sending.
 */
open class StepDispatcher : StepCallbacks {

    /**
     * Set once by a constructor and never changed. Each method switches on it, and any value a
     * when does not list falls to that method's else branch.
     */
    @JvmField
    val kind: Int

    /**
     * What this holds depends on kind: the screen's view model for the step kinds, the seek bar
     * for kind 1, the telemetry client for kind 2, and the Choreographer for kind 28. Readers cast
     * it without checking, so a wrong object shows up as a ClassCastException at the first call.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Holds the host activity or fragment for the step kinds, the first tiled bitmap for kind 1
     * (filled lazily by roundCornersRecursive), the AtomicLong failure time for kind 2, and the
     * Looper for kind 28.
     */
    @JvmField
    var target: Any? = null

    /**
     * Stores both references as given, with no check that they match kind. The callbacks later
     * cast primary to the view model and target to the host that kind names.
     */
    constructor(kind: Int, primary: Any?, target: Any?) {
        this.kind = kind
        this.primary = primary
        this.target = target
    }

    /**
     * The layout argument is not kept. The button becomes primary and the text view becomes
     * target.
     */
    constructor(layout: ConstraintLayout?, button: Button?, view: TextView?, kind: Int) {
        this.kind = kind
        this.primary = button
        this.target = view
    }

    /**
     * Sets up kind 2. The -1 in target means no failed send has been recorded yet, and sendAdIdLog
     * treats that as permission to send at once. A null context throws NullPointerException at the
     * !! below.
     */
    constructor(context: Context?) {
        this.kind = 2
        this.target = AtomicLong(-1L)
        // Scopes the telemetry client to a single API name. Every log sent through this client is
        // attributed to that API.
        val options = TelemetryLoggingOptions.builder().setApi("ads_identifier:api").build()
        this.primary = TelemetryLogging.getClient(context!!, options)
    }

    /* Not in the build: Play Services internal (no public API) -- the AppSet.API descriptor (EntryHandler, EntryOptions), built only by the kept-out AppSetClient copy
    /**
     * options is not stored.
     */
    constructor(key: String?, handler: EntryHandler?, options: EntryOptions?) {
        this.kind = 29
        this.target = key
        this.primary = handler
    }
    */

    constructor(bar: AbsSeekBar?) {
        // Only the seek bar is stored. target stays null until the first BitmapDrawable passes
        // through roundCornersRecursive.
        this.kind = 1
        this.primary = bar
    }

    /**
     * Only kind 28 fills the fields; every other value, including the kind 0 that getInstance
     * uses, leaves primary and target null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            28 -> {
                // Choreographer.getInstance is per thread and throws IllegalStateException on a
                // thread without a Looper. Looper.myLooper returns null in that same case.
                primary = Choreographer.getInstance()
                target = Looper.myLooper()
            }
        }
    }

    /* Not in the build: needs TaskHolder (kept out) -- the kind 27 holder
    /**
     * kind 27 leaves primary null.
     */
    constructor(holder: TaskHolder?) {
        this.kind = 27
        this.target = holder
    }
    */

    private fun onCreateHook() {}

    private fun onDestroyHook() {}

    private fun onStepStarted(event: String) {}

    private fun onStepCompleted(event: String) {}

    private fun onStepSkipped(event: String) {}

    private fun onStepFailed(event: String) {}

    private fun onStepRetried(event: String) {}

    private fun onStepCancelled(event: String) {}

    private fun onStepResumed(event: String) {}

    private fun onStepPaused(event: String) {}

    private fun onStepTimedOut(event: String) {}

    private fun onStepLogged(event: String) {}

    private fun onStartHook() {}

    private fun onStopHook() {}

    private fun onPauseHook() {}

    private fun onResumeHook() {}

    private fun onAttachHook() {}

    private fun onDetachHook() {}

    /**
     * Returns a converted copy of the drawable tree and leaves the input untouched. A
     * LayerDrawable is rebuilt layer by layer through recursion. A BitmapDrawable becomes a
     * rounded ShapeDrawable painted with its bitmap. Any other drawable, or null, is returned
     * unchanged. As a side effect it may store the first bitmap it sees in target, so it must run
     * on an instance whose target is null or already a Bitmap.
     */
    fun roundCornersRecursive(drawable: Drawable?, clip: Boolean): Drawable? {
        if (drawable is LayerDrawable) {
            val numberOfLayers: Int
            val childDrawables: Array<Drawable?>
            numberOfLayers = drawable.numberOfLayers
            childDrawables = arrayOfNulls(numberOfLayers)
            for (i in 0..<numberOfLayers) {
                val id = drawable.getId(i)
                // Only the progress and secondaryProgress layers get clip set to true. In a
                // standard bar with background, secondaryProgress and progress layers, the
                // background is drawn at full width while the other two are wrapped so that their
                // level controls how much shows.
                val clipChildren = id == android.R.id.progress || id == android.R.id.secondaryProgress
                childDrawables[i] = roundCornersRecursive(drawable.getDrawable(i), clipChildren)
            }
            // The LayerDrawable constructor takes only the drawables, so per-layer settings are
            // copied in the next loop. Without that copy, every layer would fill the bounds with
            // no gravity, size or insets.
            val result = LayerDrawable(childDrawables)
            for (i in 0..<numberOfLayers) {
                // Copying the ids lets ProgressBar find the progress layers through
                // findDrawableByLayerId and set their levels. Without them the converted bar would
                // stop showing progress.
                result.setId(i, drawable.getId(i))
                result.setLayerGravity(i, drawable.getLayerGravity(i))
                result.setLayerWidth(i, drawable.getLayerWidth(i))
                result.setLayerHeight(i, drawable.getLayerHeight(i))
                result.setLayerInsetLeft(i, drawable.getLayerInsetLeft(i))
                result.setLayerInsetRight(i, drawable.getLayerInsetRight(i))
                result.setLayerInsetTop(i, drawable.getLayerInsetTop(i))
                result.setLayerInsetBottom(i, drawable.getLayerInsetBottom(i))
                result.setLayerInsetStart(i, drawable.getLayerInsetStart(i))
                result.setLayerInsetEnd(i, drawable.getLayerInsetEnd(i))
            }
            return result
        } else if (drawable is BitmapDrawable) {
            // This bitmap is used for both the tiling shader and the cached reference below.
            val b = drawable.bitmap
            // Remember the first tiled bitmap only
            if (target as Bitmap? == null) {
                target = b
            }

            // ShapeDrawable works in pixels, so each corner is a 5 px radius regardless of screen
            // density.
            val radius = 5f
            // RoundRectShape takes eight values, an x and y radius for each corner in the order
            // top-left, top-right, bottom-right, bottom-left.
            val radii = floatArrayOf(
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
            )

            // Null inset and inner radii produce a solid rounded rectangle with no cut-out.
            val roundRectShape = RoundRectShape(radii, null, null)
            var shapeDrawable: ShapeDrawable? = ShapeDrawable(roundRectShape)
            // Create bitmap shader with required bitmap
            val shader = BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            shapeDrawable!!.paint.setShader(shader)
            // Carries over any color filter, such as a tint, from the original drawable so the
            // converted one keeps its coloring.
            shapeDrawable.paint.colorFilter = drawable.paint.colorFilter

            // A horizontal ClipDrawable anchored left shows a share of the width set by its level,
            // from 0 to 10000. Level 5000 shows the left half and 0 shows nothing.
            if (clip) {
                return ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            } else {
                return shapeDrawable
            }
        } else {
            // Types other than LayerDrawable and BitmapDrawable are returned as is, not copied.
            return drawable
        }
    }

    /**
     * Synchronized on this instance, so the time check and the send decision cannot interleave
     * between threads. Only kind 2 works here, because target must be the AtomicLong and primary
     * the telemetry client. It packs the four arguments into one MethodInvocation with fixed key
     * 35401 and sends it.
     */
    @Synchronized
    fun sendAdIdLog(
        adErrorCause: Int,
        aaSuccOp: Int,
        aaLast: Long,
        aaLat: Long
    ) {
        val conn = target as AtomicLong
        // elapsedRealtime counts from boot, including sleep, and ignores wall-clock changes, so
        // the 30-minute window cannot be skewed by a clock adjustment.
        val now = SystemClock.elapsedRealtime()
        // String interpolation of an AtomicLong prints its current value.
        Log.i(TAG, "shouldSendLog $conn")
        // A log goes out only if none has been sent yet (the -1 set by the Context constructor) or
        // more than NrError ms have passed since the stored time. For example, stored 1,000,000
        // and now 2,900,000 gives 1,900,000 > 1,800,000, so it sends. This method never writes the
        // stored time itself; the failure listener stores now, so a failed send holds off the next.
        if (conn.get() == -1L || now - conn.get() > NrError) {
            // With no client in primary, nothing is sent and no time is stored, so the next call
            // checks again.
            val adapter = primary as TelemetryLoggingClient?
            if (adapter != null) {
                // log returns a Task and the send runs asynchronously. This method returns, and
                // releases its lock, before the outcome is known.
                adapter.log(
                    TelemetryData(
                        0,
                        Arrays.asList(
                            MethodInvocation(
                                35401,
                                adErrorCause,
                                0,
                                aaLast,
                                aaLat,
                                null,
                                null,
                                0,
                                aaSuccOp
                            )
                        ),
                    )
                ).addOnFailureListener {
                    // Runs only if the send fails. It stores the time captured when the call
                    // began, not the time of the failure. A successful send stores nothing, so
                    // while the value is still -1 every call sends.
                    conn.set(now)
                }
            }
        }
    }

    /**
     * kind picks the screen. In every callback, primary must be that screen's view model and
     * target its activity, or AadhaarVerificationFragment for kind 4. Kinds not listed, such as 0, 9,
     * 11, 14 and 15, fall to the Welcome casts.
     */
    override fun showError(message: String?, stepName: String) {
        // Each branch casts primary to that screen's view model before forwarding. A mismatched
        // primary throws before any message is handed on.
        when (kind) {
            3 -> (primary as AaResultViewModel).updateErrorMessage(message, stepName)
            4 -> (primary as ConfirmAadharViewModel).updateErrorMessage(message, stepName)
            5 -> (primary as AccountAggregatorViewModel).updateErrorMessage(message, stepName)
            6 -> (primary as PannydropViewModel).updateErrorMessage(message, stepName)
            7 -> (primary as BankListViewModel).updateErrorMessage(message, stepName)
            8 -> (primary as CkycViewModel).updateErrorMessage(message, stepName)
            10 -> (primary as FinalDisbursalViewModel).updateErrorMessage(message, stepName)
            12 -> (primary as LoanSummaryViewModel).updateErrorMessage(message, stepName)
            13 -> (primary as MarkForClosureViewModel).updateErrorMessage(message, stepName)
            16 -> (primary as PaymentSuccessViewModel).updateErrorMessage(message, stepName)
            17 -> (primary as RepaymentDashboardViewModel).updateErrorMessage(message, stepName)
            18 -> (primary as RepaymentSummaryViewModel).updateErrorMessage(message, stepName)
            19 -> (primary as TechnicalIssueViewModel).updateErrorMessage(message, stepName)
            20 -> (primary as VerifyIncomeViewModel).updateErrorMessage(message, stepName)
            21 -> (primary as VideoKYCStatusViewmodel).updateErrorMessage(message, stepName)
            22 -> (primary as VkycStatusViewModel).updateErrorMessage(message, stepName)
            else -> (primary as WelcomeViewModel).updateErrorMessage(message, stepName)
        }
    }

    /**
     * Closes the host screen through Activity.finish for every kind except 4.
     */
    override fun finishHost() {
        when (kind) {
            3 -> (target as AaResultActivity).finish()
            // For kind 4, target is a fragment, which has no finish, so nothing is closed.
            4 -> {}
            5 -> (target as ActivityAccountAggregator).finish()
            6 -> {
                (target as ActivityBankAccountDetails).finish()
            }
            7 -> {
                (target as ActivityBankList).finish()
            }
            8 -> {
                (target as ActivityCKYC).finish()
            }
            10 -> {
                (target as ActivityFinalDisbursal).finish()
            }
            12 -> {
                (target as ActivityLoanSelecter).finish()
            }
            13 -> {
                (target as ActivityMarkForClosure).finish()
            }
            16 -> {
                (target as ActivityPaymentSuccess).finish()
            }
            17 -> (target as ActivityRepayment).finish()
            18 -> {
                (target as ActivityRepaymentSummary).finish()
            }
            19 -> {
                (target as ActivityTechnicalIssue).finish()
            }
            20 -> (target as ActivityVerifyIncome).finish()
            21 -> (target as VideokycStatusActivity).finish()
            22 -> {
                (target as ActivityVkycStatus).finish()
            }
            else -> {
                (target as ActivityWelcome).finish()
            }
        }
    }

    /**
     * Reports whether the host is still usable. For an activity that means it is not destroyed,
     * and for the kind 4 fragment it means the fragment is not detached.
     */
    override fun isValid(): Boolean {
        val destroyed: Boolean = when (kind) {
            3 -> (target as AaResultActivity).isDestroyed
            // For the fragment kind the test is isDetached, the state a FragmentTransaction detach
            // sets.
            4 -> (target as AadhaarVerificationFragment).isDetached
            5 -> (target as ActivityAccountAggregator).isDestroyed
            6 -> {
                (target as ActivityBankAccountDetails).isDestroyed
            }
            7 -> {
                (target as ActivityBankList).isDestroyed
            }
            8 -> {
                (target as ActivityCKYC).isDestroyed
            }
            10 -> {
                (target as ActivityFinalDisbursal).isDestroyed
            }
            12 -> {
                (target as ActivityLoanSelecter).isDestroyed
            }
            13 -> {
                (target as ActivityMarkForClosure).isDestroyed
            }
            16 -> {
                (target as ActivityPaymentSuccess).isDestroyed
            }
            17 -> (target as ActivityRepayment).isDestroyed
            18 -> {
                (target as ActivityRepaymentSummary).isDestroyed
            }
            19 -> {
                (target as ActivityTechnicalIssue).isDestroyed
            }
            20 -> (target as ActivityVerifyIncome).isDestroyed
            21 -> (target as VideokycStatusActivity).isDestroyed
            22 -> {
                (target as ActivityVkycStatus).isDestroyed
            }
            else -> {
                (target as ActivityWelcome).isDestroyed
            }
        }
        // Inverts the result, so an activity whose onDestroy has run gives isDestroyed true and
        // this returns false.
        return !destroyed
    }

    /**
     * Disables the screen's main action control so it cannot be pressed again while a step runs.
     * Kinds 3, 5 and 20 touch nothing. enableButtons switches the same controls back on, kind by
     * kind.
     */
    override fun disableButtons() {
        when (kind) {
            3 -> {}
            // The fragment's binding is nullable. The !! throws NullPointerException if this runs
            // while the fragment has no view, so calls must come while its view exists.
            4 -> {
                val fragment = target as AadhaarVerificationFragment
                (fragment._binding!!.continueButton as Button).setEnabled(false)
                (fragment._binding!!.verifyAadhaarText as TextView).setEnabled(false)
            }
            6 -> {
                ((target as ActivityBankAccountDetails).binding.button as Button).setEnabled(false)
            }
            5 -> {}
            7 -> {
                (target as ActivityBankList).binding.confirmAndVerifyBank.setEnabled(false)
            }
            8 -> {
                ((target as ActivityCKYC).binding.actionButton as Button).setEnabled(false)
            }
            10 -> {
                ((target as ActivityFinalDisbursal).binding.actionButton as MaterialButton).setEnabled(false)
            }
            12 -> {
                (target as ActivityLoanSelecter).binding.actionButton.setEnabled(false)
            }
            13 -> {
                ((target as ActivityMarkForClosure).binding.confirmAndVerifyBank as MaterialButton).setEnabled(false)
            }
            16 -> {
                (target as ActivityPaymentSuccess).binding.btnGoHome.setEnabled(false)
            }
            17 -> ((target as ActivityRepayment).binding.btnMakePayment as MaterialButton).setEnabled(false)
            18 -> {
                (target as ActivityRepaymentSummary).binding.btnMakePayment.setEnabled(false)
            }
            19 -> {
                (target as ActivityTechnicalIssue).binding.btnTryAgain.setEnabled(false)
            }
            22 -> {
                ((target as ActivityVkycStatus).binding.target as MaterialButton).setEnabled(false)
            }
            20 -> {}
            21 -> (target as VideokycStatusActivity).binding.btnTryAgain.setEnabled(false)
            else -> {
                ((target as ActivityWelcome).binding.actionText as TextView).setEnabled(false)
            }
        }
    }

    /**
     * Asks the view model to fetch state again with the token, then doubles the host's retry
     * delay, capped at 60000 ms. Starting from the 3000 ms that enableButtonsResetDelay sets, the
     * delay goes 6000, 12000, 24000, 48000, then 60000, and stays there. Each host keeps its delay
     * in its own field, and kind 5 only refetches without changing a delay.
     */
    override fun retryWithBackoff(authToken: String) {
        when (kind) {
            3 -> {
                (primary as AaResultViewModel).getState(authToken)
                val activity = target as AaResultActivity
                val delay = activity.retryDelay * 2
                // The cap is checked before storing, so the delay never goes above 60000. Doubling
                // a value held at or below that cap cannot overflow a Long.
                activity.retryDelay = if (delay > 60000L) 60000L else delay
            }
            4 -> {
                (primary as ConfirmAadharViewModel).getState(authToken)
                val fragment = target as AadhaarVerificationFragment
                val delay = fragment.timeOut * 2
                fragment.timeOut = if (delay > 60000L) 60000L else delay
            }
            5 -> {
                (primary as AccountAggregatorViewModel).getState(authToken)
            }
            6 -> {
                (primary as PannydropViewModel).getState(authToken)
                val details = target as ActivityBankAccountDetails
                val delay = details.timeoutMillis * 2
                details.timeoutMillis = if (delay > 60000L) 60000L else delay
            }
            7 -> {
                (primary as BankListViewModel).getState(authToken)
                val list = target as ActivityBankList
                val delay = list.delayMillis * 2
                list.delayMillis = if (delay > 60000L) 60000L else delay
            }
            8 -> {
                (primary as CkycViewModel).getState(authToken)
                val ckyc = target as ActivityCKYC
                val delay = ckyc.retryDelay * 2
                ckyc.retryDelay = if (delay > 60000L) 60000L else delay
            }
            10 -> {
                (primary as FinalDisbursalViewModel).getState(authToken)
                val disbursal = target as ActivityFinalDisbursal
                val delay = disbursal.retryDelay * 2
                disbursal.retryDelay = if (delay > 60000L) 60000L else delay
            }
            12 -> {
                (primary as LoanSummaryViewModel).getState(authToken)
                val selecter = target as ActivityLoanSelecter
                val delay = selecter.retryDelay * 2
                selecter.retryDelay = if (delay > 60000L) 60000L else delay
            }
            13 -> {
                (primary as MarkForClosureViewModel).getState(authToken)
                val closure = target as ActivityMarkForClosure
                val delay = closure.delayMillis * 2
                closure.delayMillis = if (delay > 60000L) 60000L else delay
            }
            16 -> {
                (primary as PaymentSuccessViewModel).getState(authToken)
                val success = target as ActivityPaymentSuccess
                val delay = success.delayMillis * 2
                success.delayMillis = if (delay > 60000L) 60000L else delay
            }
            17 -> {
                (primary as RepaymentDashboardViewModel).getState(authToken)
                val repayment = target as ActivityRepayment
                val delay = repayment.pollDelayMillis * 2
                repayment.pollDelayMillis = if (delay > 60000L) 60000L else delay
            }
            18 -> {
                (primary as RepaymentSummaryViewModel).getState(authToken)
                val summary = target as ActivityRepaymentSummary
                val delay = summary.delayMillis * 2
                summary.delayMillis = if (delay > 60000L) 60000L else delay
            }
            19 -> {
                (primary as TechnicalIssueViewModel).getState(authToken)
                val issue = target as ActivityTechnicalIssue
                val delay = issue.timeoutMillis * 2
                issue.timeoutMillis = if (delay > 60000L) 60000L else delay
            }
            20 -> {
                (primary as VerifyIncomeViewModel).getState(authToken)
                val income = target as ActivityVerifyIncome
                val delay = income.timeoutMillis * 2
                income.timeoutMillis = if (delay > 60000L) 60000L else delay
            }
            21 -> {
                (primary as VideoKYCStatusViewmodel).getState(authToken)
                val video = target as VideokycStatusActivity
                val delay = video.pollIntervalMillis * 2
                video.pollIntervalMillis = if (delay > 60000L) 60000L else delay
            }
            22 -> {
                (primary as VkycStatusViewModel).getState(authToken)
                val status = target as ActivityVkycStatus
                val delay = status.retryDelay * 2
                status.retryDelay = if (delay > 60000L) 60000L else delay
            }
            else -> {
                (primary as WelcomeViewModel).getState(authToken)
                val welcome = target as ActivityWelcome
                val delay = welcome.retryDelay * 2
                welcome.retryDelay = if (delay > 60000L) 60000L else delay
            }
        }
    }

    /**
     * Re-enables the action controls and puts the retry delay back to 3000 ms, so the next backoff
     * sequence starts from the bottom again. Kind 5 does nothing. Kind 20 resets only its delay,
     * with no control enabled.
     */
    override fun enableButtonsResetDelay() {
        when (kind) {
            3 -> {
                val activity = target as AaResultActivity
                // Unlike enableButtons, where kind 3 does nothing, this branch enables the
                // screen's button.
                activity.binding.button.setEnabled(true)
                // 3000 is the base for doubling: the next retryWithBackoff turns it into 6000.
                activity.retryDelay = 3000L
            }
            4 -> {
                val fragment = target as AadhaarVerificationFragment
                (fragment._binding!!.continueButton as Button).setEnabled(true)
                (fragment._binding!!.verifyAadhaarText as TextView).setEnabled(true)
                fragment.timeOut = 3000L
            }
            5 -> {}
            6 -> {
                val details = target as ActivityBankAccountDetails
                (details.binding.button as Button).setEnabled(true)
                details.timeoutMillis = 3000L
            }
            7 -> {
                val list = target as ActivityBankList
                list.binding.confirmAndVerifyBank.setEnabled(true)
                list.delayMillis = 3000L
            }
            8 -> {
                val ckyc = target as ActivityCKYC
                (ckyc.binding.actionButton as Button).setEnabled(true)
                ckyc.retryDelay = 3000L
            }
            10 -> {
                val disbursal = target as ActivityFinalDisbursal
                (disbursal.binding.actionButton as MaterialButton).setEnabled(true)
                disbursal.retryDelay = 3000L
            }
            12 -> {
                val selecter = target as ActivityLoanSelecter
                selecter.binding.actionButton.setEnabled(true)
                selecter.retryDelay = 3000L
            }
            13 -> {
                val closure = target as ActivityMarkForClosure
                (closure.binding.confirmAndVerifyBank as MaterialButton).setEnabled(true)
                closure.delayMillis = 3000L
            }
            16 -> {
                val success = target as ActivityPaymentSuccess
                success.binding.btnGoHome.setEnabled(true)
                success.delayMillis = 3000L
            }
            17 -> {
                val repayment = target as ActivityRepayment
                (repayment.binding.btnMakePayment as MaterialButton).setEnabled(true)
                repayment.pollDelayMillis = 3000L
            }
            18 -> {
                val summary = target as ActivityRepaymentSummary
                summary.binding.btnMakePayment.setEnabled(true)
                summary.delayMillis = 3000L
            }
            19 -> {
                val issue = target as ActivityTechnicalIssue
                issue.binding.btnTryAgain.setEnabled(true)
                issue.timeoutMillis = 3000L
            }
            20 -> {
                val income = target as ActivityVerifyIncome
                /* Not in the build: needs ActivityVerifyIncome.binding (private there) -- enables the verify income screen's action button
                (income.binding.actionButton as MaterialButton).setEnabled(true)
                */
                income.timeoutMillis = 3000L
            }
            21 -> {
                val video = target as VideokycStatusActivity
                video.binding.btnTryAgain.setEnabled(true)
                video.pollIntervalMillis = 3000L
            }
            22 -> {
                val status = target as ActivityVkycStatus
                (status.binding.target as MaterialButton).setEnabled(true)
                status.retryDelay = 3000L
            }
            else -> {
                val welcome = target as ActivityWelcome
                (welcome.binding.actionText as TextView).setEnabled(true)
                welcome.retryDelay = 3000L
            }
        }
    }

    /**
     * Forwards the workflow state, including a null, to updateCustomerWorkFlow, but only for kinds
     * 10, 13, 16, 17, 18 and 19. Every other kind, including the default, ignores it.
     */
    override fun updateWorkflow(state: String?) {
        when (kind) {
            3, 4, 5, 6, 7, 8 -> {}
            10 -> (primary as FinalDisbursalViewModel).updateCustomerWorkFlow(state)
            13 -> (primary as MarkForClosureViewModel).updateCustomerWorkFlow(state)
            12 -> {}
            16 -> (primary as PaymentSuccessViewModel).updateCustomerWorkFlow(state)
            17 -> (primary as RepaymentDashboardViewModel).updateCustomerWorkFlow(state)
            18 -> (primary as RepaymentSummaryViewModel).updateCustomerWorkFlow(state)
            19 -> (primary as TechnicalIssueViewModel).updateCustomerWorkFlow(state)
            else -> {}
        }
    }

    /**
     * Re-enables the same controls that disableButtons turned off, without touching any retry
     * delay.
     */
    override fun enableButtons() {
        when (kind) {
            3 -> {}
            4 -> {
                val fragment = target as AadhaarVerificationFragment
                (fragment._binding!!.continueButton as Button).setEnabled(true)
                (fragment._binding!!.verifyAadhaarText as TextView).setEnabled(true)
            }
            6 -> {
                ((target as ActivityBankAccountDetails).binding.button as Button).setEnabled(true)
            }
            5 -> {}
            7 -> {
                (target as ActivityBankList).binding.confirmAndVerifyBank.setEnabled(true)
            }
            8 -> {
                ((target as ActivityCKYC).binding.actionButton as Button).setEnabled(true)
            }
            10 -> {
                ((target as ActivityFinalDisbursal).binding.actionButton as MaterialButton).setEnabled(true)
            }
            12 -> {
                (target as ActivityLoanSelecter).binding.actionButton.setEnabled(true)
            }
            13 -> {
                ((target as ActivityMarkForClosure).binding.confirmAndVerifyBank as MaterialButton).setEnabled(true)
            }
            16 -> {
                (target as ActivityPaymentSuccess).binding.btnGoHome.setEnabled(true)
            }
            17 -> ((target as ActivityRepayment).binding.btnMakePayment as MaterialButton).setEnabled(true)
            18 -> {
                (target as ActivityRepaymentSummary).binding.btnMakePayment.setEnabled(true)
            }
            19 -> {
                (target as ActivityTechnicalIssue).binding.btnTryAgain.setEnabled(true)
            }
            22 -> {
                ((target as ActivityVkycStatus).binding.target as MaterialButton).setEnabled(true)
            }
            20 -> {}
            21 -> (target as VideokycStatusActivity).binding.btnTryAgain.setEnabled(true)
            else -> {
                ((target as ActivityWelcome).binding.actionText as TextView).setEnabled(true)
            }
        }
    }

    /**
     * Works only for kind 1, because primary must be the AbsSeekBar. It reads the indeterminate
     * and progress drawables from the view's attributes and default style, converts them through
     * roundCornersRecursive, and installs them on the bar. Index 0 and 1 follow the order in
     * SEEKBAR_DRAWABLE_ATTRS.
     */
    fun applySeekBarDrawables(ebit: AttributeSet?, defStyle: Int) {
        val snode = primary as AbsSeekBar
        // A default style resource of 0 means only the attribute set, the theme and the defStyle
        // attribute supply values.
        val attributes =
            snode.context.obtainStyledAttributes(
                ebit, SEEKBAR_DRAWABLE_ATTRS,
                defStyle, 0
            )
        var indeterminateDrawable: Drawable? = attributes.getDrawable(0)
        if (indeterminateDrawable != null) {
            // roundCornersRecursive returns an AnimationDrawable unchanged, so its frames are
            // rebuilt here one by one. An indeterminate drawable of any other type is installed as
            // read.
            if (indeterminateDrawable is AnimationDrawable) {
                val ad = indeterminateDrawable as AnimationDrawable
                val count = ad.numberOfFrames
                indeterminateDrawable = AnimationDrawable()
                (indeterminateDrawable as AnimationDrawable).isOneShot = ad.isOneShot
                for (i in 0 until count) {
                    var frame: Drawable? = ad.getFrame(i)
                    // Each frame is converted with clip set, and its level is raised to 10000. A
                    // BitmapDrawable frame then becomes a ClipDrawable that shows its full width;
                    // at level 0 it would show nothing.
                    frame = roundCornersRecursive(frame, true)
                    frame!!.level = 10000
                    (indeterminateDrawable as AnimationDrawable).addFrame(
                        frame, ad.getDuration(i)
                    )
                }
                (indeterminateDrawable as AnimationDrawable).level = 10000
            }
            snode.indeterminateDrawable = indeterminateDrawable
        }

        var progressDrawable: Drawable? = attributes.getDrawable(1)
        if (progressDrawable != null) {
            // The top-level progress drawable is not clipped itself. Clipping applies only to its
            // progress and secondaryProgress layers inside a LayerDrawable.
            progressDrawable = roundCornersRecursive(progressDrawable, false)

            snode.progressDrawable = progressDrawable
        }

        // Returns the TypedArray to the system pool, so attributes must not be read after this
        // line. An exception thrown earlier in the method would skip this call.
        attributes.recycle()
    }

    /**
     * Tag for the sendAdIdLog log line.
     */
    private val TAG = "AdvertisingIdClient"
    /**
     * Measured in the same milliseconds as SystemClock.elapsedRealtime differences.
     */
    private val NrError = 1800000L // 0.5 hours

    companion object {

        /**
         * Created lazily by getInstance, but public and mutable, so any caller can replace or
         * clear it.
         */
        @JvmField
        var instance: StepDispatcher? = null

        /**
         * Marked volatile, so a write from one thread is seen by later reads on others without
         * locking.
         */
        @Volatile
        @JvmField
        var sharedInstance: StepDispatcher? = null

        /**
         * The position of each attribute here is the index applySeekBarDrawables reads: 0 for the
         * indeterminate drawable and 1 for the progress drawable.
         */
        @JvmField
        val SEEKBAR_DRAWABLE_ATTRS = intArrayOf(
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable
        )

        @JvmField
        val LOCK = Any()

        /**
         * Synchronized on the companion object, so two threads calling at once still create only
         * one instance. That instance has kind 0 and null primary and target.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): StepDispatcher {
            if (instance == null) {
                instance = StepDispatcher(0)
            }
            // Returns the same object on every call unless some other code reassigns instance.
            return instance!!
        }

        /* Not in the build: Glide internal (no public API) -- wraps an animated ImageDecoder image as Glide's AnimatedImageDrawableResource (LoadOptions, OverlayType, DrawableHolder)
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(
            source: ImageDecoder.Source,
            writeLong: Int,
            fdebug: Int,
            ds: LoadOptions?,
        ): DrawableHolder {
            // An IOException is thrown when the result is not an AnimatedImageDrawable, for
            // example a still image. ImageDecoder also throws IOException when it cannot decode
            // the source.
            val drawable = ImageDecoder.decodeDrawable(source, OverlayType(writeLong, fdebug, ds))
            return if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: " + drawable)
            } else DrawableHolder(0, drawable)
        }
        */
    }
}
