/*
 * Runs one suspending job for the owning IdentityManager, chosen by caseIndex. Most cases collect
 * a state or flag flow into a ProcessKiller built from owner and a distinct number. Case 1 records
 * a boot time and then launches a background session. Case 8 waits for config, but only once the
 * SDK is initialized.
 */
package com.alvatia.public_classes

class FlowCollectContinuation2(
    private val caseIndex: Int,
    private val owner: IdentityManager
) {
    suspend fun run() {
        // Any index outside 0..9, negatives included, falls through to the DebuggerFlag collector.
        when (caseIndex) {
            0 -> EmulatorFlag.state.collect(ProcessKiller(owner, 0))
            1 -> {
                // The timestamp is recorded before the background session starts.
                owner.bootTimes.record(System.currentTimeMillis().toString())

                owner.launchSession(PushTrigger.BACKGROUND)
            }
            // Cases 2, 3, 6 and 7 all collect the same errorState flow and differ only in the
            // number given to ProcessKiller.
            2 -> IdentityManager.errorState.collect(ProcessKiller(owner, 1))
            3 -> IdentityManager.errorState.collect(ProcessKiller(owner, 2))
            4 -> HookingDetector.enabledState.collect(ProcessKiller(owner, 3))
            5 -> ConfigManager.flagFlow.collect(ProcessKiller(owner, 4))
            6 -> IdentityManager.errorState.collect(ProcessKiller(owner, 5))
            7 -> IdentityManager.errorState.collect(ProcessKiller(owner, 6))
            8 -> {
                // If the SDK is not initialized, this case returns at once without waiting.
                if (owner.sdkInitialized) {
                    ConfigManager.awaitConfig()
                }
            }
            9 -> StatusFlag.state.collect(ProcessKiller(owner, 7))
            else -> DebuggerFlag.state.collect(ProcessKiller(owner, 8))
        }
    }
}
