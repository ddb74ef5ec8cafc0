package com.alvatia.public_classes

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The risk flag of the debugger checks: its watcher (FlowCollectContinuation2) ends the
 * process when the flag is raised.
 */
class DebuggerFlag {
    companion object {
        @JvmField
        val state = MutableStateFlow(false)
    }
}
