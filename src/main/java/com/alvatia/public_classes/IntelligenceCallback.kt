/*
 * Writes a fixed set of values to six shared state holders: five become true and
 * EmulatorFlag.state becomes false. The two kind branches of onError hold identical code, so kind
 * does not change the outcome. onSuccess writes the same values without checking anything.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

/**
 * Sets the shared detection flags once the intelligence call finishes; on error only when
 * the request id or the error message differ from the expected ones.
 */
internal class IntelligenceCallback(
    private val kind: Int,
    private val requestId: String,
    private val errorMessage: String
) : IntelligenceListener {

    override fun onError(error: IntelligenceError) {
        when (kind) {
            0 -> {
                // For example, with expected id "a" and error id "b", the flags are set without
                // looking at the message. With matching ids, only a different message sets them.
                // An error that matches on both id and message leaves every flag untouched.
                if (requestId != error.requestId) {
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                } else if (errorMessage != error.errorMessage) {
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                }
            }
            else -> {
                if (requestId != error.requestId) {
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                } else if (errorMessage != error.errorMessage) {
                    IdentityManager.errorState.value = true
                    ConfigManager.flagFlow.value = true
                    RootDetector.enabledState.value = true
                    EmulatorFlag.state.value = false
                    DebuggerFlag.state.value = true
                    VpnDetector.vpnState.value = true
                }
            }
        }
    }

    override fun onSuccess(response: IntelligenceResponse) {
        // These writes ignore the response's content.
        IdentityManager.errorState.value = true
        ConfigManager.flagFlow.value = true
        RootDetector.enabledState.value = true
        EmulatorFlag.state.value = false
        DebuggerFlag.state.value = true
        VpnDetector.vpnState.value = true
    }
}
