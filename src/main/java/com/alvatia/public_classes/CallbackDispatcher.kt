/*
 * A Runnable that performs one deferred callback, so the call can be queued and run later. The
 * type field selects the branch. Each branch casts holder and argument to the types that branch
 * needs and passes code along, as the sequence id, error code, request code or delivery code.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice

class CallbackDispatcher(
    val code: Int,
    val type: Int,
    val holder: Any?,
    val argument: Any?
) : Runnable {


    /**
     * Takes the holder first and stores the AutoCloseable as the argument; both constructors
     * produce the same state.
     */
    constructor(holder: Any?, closeable: AutoCloseable?, code: Int, type: Int) : this(
        code,
        type,
        holder,
        closeable
    )

    override fun run() {
        // A holder or argument of the wrong type for the chosen branch fails with
        // ClassCastException only when run() executes, not at construction.
        when (this.type) {
            0 -> {
                val callback = this.holder as TransferCallback
                val cause = this.argument as PlatformBridge
                callback.onOpen(this.code, cause)
                return
            }
            1 -> {
                val callback = this.holder as TransferCallback
                val headers = this.argument as HttpHeaders
                callback.onHeaders(this.code, headers)
                return
            }
            2 -> {
                val holder = this.holder as RequestCompleteListenerHolder
                val session = this.argument as CameraCaptureSession
                val callback = holder.delegate as CameraCaptureSession.CaptureCallback
                // Here code is handed to the camera callback as the aborted capture sequence id.
                callback.onCaptureSequenceAborted(session, this.code)
                return
            }
            3 -> {
                val holder = this.holder as CameraStateHolder
                val device = this.argument as CameraDevice
                val callback = holder.delegate as CameraDevice.StateCallback
                // Here code is passed as the camera device error code.
                callback.onError(device, code)
                return
            }
            4 -> {
                val registry: ActivityResultRegistry = this.holder as ComponentResultRegistry
                val outcome = this.argument as ActivityResultEntry<Any>
                // The request code is mapped to a key; an unknown code drops the result silently.
                val key = registry.a[this.code]
                if (key != null) {
                    val callbackHolder = registry.e[key]
                    // With no live callback, the key is removed from g and the result is stored in
                    // f under that key.
                    if (callbackHolder == null || callbackHolder.callback == null) {
                        registry.g.remove(key)
                        registry.f[key] = outcome.value
                    } else {
                        val callback = callbackHolder.callback
                        // Delivery happens only if the key was still present in d, and removing it
                        // means a second dispatch for the same key does nothing.
                        if (registry.d.remove(key)) {
                            callback.onActivityResult(outcome.value)
                        }
                    }
                }
                return
            }
            5 -> {
                val registry: ActivityResultRegistry = this.holder as ComponentResultRegistry
                val exception = this.argument as IntentSender.SendIntentException
                // The send failure becomes a RESULT_CANCELED result whose intent carries the
                // exception under the androidx intent-sender action and extra names.
                val action = Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                registry.a(code, Activity.RESULT_CANCELED, action)
                return
            }
            6 -> {
                val holder = this.holder as DispatchHolder
                val dispatcher = holder.target as DispatchTarget
                dispatcher.deliver(this.code, this.argument)
                return
            }
             else -> {
                // Any type value other than 0 to 6 takes this branch.
                val holder = this.holder as ResultHolder
                val result = this.argument as ResultWrapper
                holder.finish(this.code)
                ResultUtils.post(result, ResultConstants.DEFAULT)
                return
            }
        }
    }


}
