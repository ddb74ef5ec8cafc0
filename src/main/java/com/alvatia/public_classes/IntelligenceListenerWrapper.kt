/*
 * Adapts the IntelligenceListener callbacks to one of two receivers, chosen by the constructor
 * used: a forwarded IntelligenceListener, or an EventHolder. The kind field decides which cast
 * each callback makes on delegate. For the holder, both callbacks copy the holder's current
 * FullRequest and pass it with the holder's userId to updatePersonalInfo on its view model. An
 * error clears sign3SessionID, and a success sets it to the response's requestId.
 */
package com.alvatia.public_classes

import com.valvalor.models.FullRequest
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

/**
 * kind 0 pairs with an IntelligenceListener delegate and kind 1 with an EventHolder; only the two
 * public constructors set them, so a pair can't be mismatched from outside.
 */
class IntelligenceListenerWrapper private constructor(
    val kind: Int,
    val delegate: Any
) : IntelligenceListener {

    constructor(inner: IntelligenceListener) : this(kind = 0, delegate = inner)

    constructor(holder: EventHolder) : this(kind = 1, delegate = holder)

    override fun onError(error: IntelligenceError) {
        when (kind) {
            0 -> {
                (delegate as IntelligenceListener).onError(error)
                return
            }

            else -> {
                val data = delegate as EventHolder
                val request: FullRequest = data.currentRequest().copy(sign3SessionID = null)
                data.viewModel().updatePersonalInfo(data.userId, request)
                return
            }
        }
    }

    override fun onSuccess(response: IntelligenceResponse) {
        when (kind) {
            0 -> {
                val seal = response.integritySeal
                // If a seal is missing or fails verification, the listener is not called and the
                // states are set instead.
                if (seal == null || !response.verifyIntegrity()) {
                    // These shared state values are set directly, so anything observing them sees
                    // the change even though the wrapped listener is never told.
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                } else {
                    (delegate as IntelligenceListener).onSuccess(response)
                }
                return
            }

            else -> {
                val data = delegate as EventHolder
                val request: FullRequest = data.currentRequest().copy(sign3SessionID = response.requestId)
                data.viewModel().updatePersonalInfo(data.userId, request)
                return
            }
        }
    }
}
