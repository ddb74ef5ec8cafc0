package com.alvatia.public_classes

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The risk flag of the hooking checks: its watcher (FlowCollectContinuation2) ends the
 * process when the flag is raised.
 */
class HookingDetector {
    companion object {
        @JvmField
        val enabledState = MutableStateFlow(false)
    }
}
