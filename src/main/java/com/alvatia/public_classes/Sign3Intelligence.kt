/*
 * A process-wide entry point that wraps one `IdentityManager` core built from the application
 * context. `initAsync` publishes the core, options and callback to `SourceTracker` and starts
 * pending initialisation on the IO dispatcher. Behaviour capture runs through shared singletons
 * (`CaptureFlags`, `BehaviourTracker`, `BehaviouralStateMachine`, `FileManager`): starting capture
 * arms a timeout and, if nothing is recording, creates a `CaptureSession`. `setCaptureContext`
 * tags later capture chunks. `updateOptions` merges new values into `Options`, treating the text
 * "UNDEFINED" as "keep the current value". The screen-capture helpers only toggle `FLAG_SECURE` on
 * a window.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.SystemClock
import android.view.WindowManager
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.intelligence.behavioural.model.CaptureContext
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.common.OtpInputType
import com.alvatia.public_classes.common.PhoneInputType
import com.alvatia.public_classes.common.UpdateOptions
import com.alvatia.public_classes.common.UserEventType
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class Sign3Intelligence private constructor(context: Context) {

    private val core: IdentityManager = IdentityManagerProvider.get(context)

    /**
     * Initialize Sign3 library.
     * @param options: necessary details provided by Sign3
     * @param actionCallback: to handle callbacks from the library
     */
    @JvmOverloads
    fun initAsync(
        options: Options,
        actionCallback: ActionCallback? = null
    ) {
        val core = this.core
        // The pending init is launched before the fields below are assigned, so it can start
        // running before they are set.
        CoroutineScope(Dispatchers.IO).launch { SourceTracker.runPendingInit() }
        // Core, options and action callback are assigned together under the SourceTracker lock,
        // so code that also locks SourceTracker sees all three from the same call.
        synchronized(SourceTracker) {
            SourceTracker.listener = core
            SourceTracker.options = options
            SourceTracker.config = actionCallback
        }
    }

    @JvmOverloads
    fun setCaptureContext(name: String? = null, attributes: Map<String, String>? = null) {
        // A blank name counts as no name. Blank attribute keys are dropped, and an empty result
        // counts as no attributes.
        val contextName = name?.takeUnless { it.isBlank() }
        val contextAttributes: Map<String, String>? = try {
            (attributes ?: emptyMap()).entries.asSequence()
                .mapNotNull { (key, value) -> if (key.isBlank()) null else key to value }
                .toMap()
                .takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            SdkError("TAG_setContext", e.message.toString())
            null
        }
        // When both parts are absent the context is cleared to null. For example, name " " with
        // attributes {"": "x"} clears it.
        FileManager.captureContext.set(
            if (contextName == null && contextAttributes == null) null
            else CaptureContext(contextName, contextAttributes)
        )
        val currentName = FileManager.captureContext.get()?.name
        val captureId = FileManager.currentCapture?.id ?: "(none running)"
        val message = "context set to $currentName; applies from the next chunk of capture $captureId"
    }

    fun protectScreenCapture(activity: Activity) {
        activity.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun stopScreenCaptureProtection(activity: Activity) {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun protectScreenCapture(dialog: Dialog) {
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun stopScreenCaptureProtection(dialog: Dialog) {
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Retrieve intelligence of user.
     * @param listener: implementation of [IntelligenceListener] to get callback
     */
    fun getIntelligence(listener: IntelligenceListener) {
        val core = this.core
        // The listener is wrapped first, and the core's result is attached on the IO dispatcher,
        // so the callback does not arrive on the caller's thread.
        val pendingUpdate = PendingUpdateManager(listener)
        CoroutineScope(Dispatchers.IO).launch(CoroutineName("IdentityInternal_getIntelligence")) {
            pendingUpdate.attach(core.getIntelligence())
        }
    }

    /**
     * Session id of the current options, or an empty string.
     */
    fun getSessionId(): String {
        // An empty string means no options have been set on the core.
        return core.options?.sessionId ?: ""
    }

    /**
     * Starts behaviour capture manually. Returns the id of the running capture, or an empty string.
     */
    fun startAnalyzingBehaviour(): String {
        CaptureFlags.manualCaptureStarted = true
        BehaviourTracker.manualCaptureStarted = true
        // The manual-start flags and the monitor start are set even when capture is disabled
        // below.
        IdentityManager.behaviourMonitor?.start()
        val config = ConfigManager.settings
        val enabled = ConfigManager.isBehaviouralEnabled()
        var trackingId = ""
        // Capture is armed only when behavioural capture is enabled and at least one of the five
        // input channels is on. Otherwise the method just reports the current capture id.
        if (enabled && (config.touchEnabled() || config.keystrokeEnabled() || config.scrollEnabled() ||
                config.sensorEnabled() || config.clickEnabled())
        ) {
            BehaviouralStateMachine.captureStartedAt = SystemClock.elapsedRealtime()
            // Cancelling the previous job before launching a new one leaves a single client
            // timeout running, measured from `captureStartedAt`.
            BehaviouralStateMachine.timeoutJob?.cancel()
            BehaviouralStateMachine.timeoutJob = BehaviouralStateMachine.scope.launch(
                CoroutineName("BehaviouralStateMachine_clientCaptureTimeout")
            ) {
                BehaviouralStateMachine.onClientCaptureTimeout()
            }
            if (!FileManager.isCapturing) {
                // With the dashes removed the id is 32 hex characters, which the split below cuts
                // at 8, 12, 16 and 20.
                val raw = UUID.randomUUID().toString().replace("-", "")
                // regroup the dash-less UUID into the 8-4-4-4-12 form
                val captureId = raw.substring(0, 8) + "-" + raw.substring(8, 12) + "-" +
                    raw.substring(12, 16) + "-" + raw.substring(16, 20) + "-" + raw.substring(20)
                // The tracking id stays empty when the identity manager has none.
                FileManager.identityManager.value?.trackingId?.let { trackingId = it }
                val session = CaptureSession(captureId, System.currentTimeMillis(), trackingId)
                FileManager.currentCapture = session
                // The flag is set before the async start, so a second call made meanwhile returns
                // this same id instead of opening another session.
                FileManager.isCapturing = true
                CoroutineScope(Dispatchers.IO).launch(CoroutineName("FileManager_startClientCapture")) {
                    FileManager.startClientCapture(session)
                }
                return captureId
            }
        }
        // If a capture was already running, or capture is not armed, this returns the existing id,
        // or an empty string when there is none.
        return FileManager.currentCapture?.id ?: ""
    }

    /**
     * Stops capture session manually.
     */
    fun stopAnalyzingBehaviour() {
        IdentityManager.stopCapture()
    }

    fun updateOptions(options: UpdateOptions) {
        val core = this.core
        // Every value is resolved before any assignment, so an unknown enum name makes `valueOf`
        // throw, the failure is caught here, and no field of `Options` changes.
        runCatching {
            // "UNDEFINED" keeps the core's current value, while a null passed in clears the field.
            // For example, phoneNumber "UNDEFINED" keeps the stored number.
            val phoneNumber = if (options.phoneNumber == "UNDEFINED") core.options?.phoneNumber
            else options.phoneNumber
            val phoneInputType = if (options.phoneInputType == "UNDEFINED") core.options?.phoneInputType
            else options.phoneInputType?.let { PhoneInputType.valueOf(it) }
            val otpInputType = if (options.otpInputType == "UNDEFINED") core.options?.otpInputType
            else options.otpInputType?.let { OtpInputType.valueOf(it) }
            val userId = if (options.userId == "UNDEFINED") core.options?.userId
            else options.userId
            val userEventType = if (options.userEventType == "UNDEFINED") core.options?.userEventType
            else options.userEventType?.let { UserEventType.valueOf(it) }
            val merchantId = if (options.merchantId == "UNDEFINED") core.options?.merchantId
            else options.merchantId
            val additionalAttributes = options.additionalAttributes
            // An empty attribute map keeps the existing attributes, so this call cannot clear them
            // to empty.
            val attributes = if (additionalAttributes.isEmpty()) core.options?.additionalAttributes
            else additionalAttributes
            // The merged values are written only when the core already has options, so calling
            // this before options exist has no effect.
            if (core.options != null) {
                Options.phoneNumber = phoneNumber
                Options.phoneInputType = phoneInputType
                Options.otpInputType = otpInputType
                Options.userId = userId
                Options.userEventType = userEventType
                Options.merchantId = merchantId
                Options.additionalAttributes = attributes ?: emptyMap()
            }
        }.exceptionOrNull()?.let { e ->
            SdkError("Sign3Intelligence", "UpdateOptionFailed: ${e.message}")
        }
    }

    companion object {
        const val TAG = "Sign3Intelligence"

        /**
         * Holds the single instance created by `getInstance`.
         */
        internal var sdk: Sign3Intelligence? = null

        /** The running SDK's core, as the SDK's own classes reach it. */
        val instance: IdentityManager? get() = IdentityManager.instance

        @JvmStatic
        fun getInstance(context: Context): Sign3Intelligence {
            // This is double-checked locking: the unlocked check skips the monitor once the
            // instance exists, and the locked check stops two threads from both constructing one.
            // Passing the application context keeps the singleton from holding an activity.
            if (sdk == null) {
                synchronized(Sign3Intelligence::class.java) {
                    if (sdk == null) {
                        sdk = Sign3Intelligence(context.applicationContext)
                    }
                }
            }
            return sdk!!
        }
    }
}
