package com.alvatia.public_classes

import java.util.function.Consumer

/**
 * The screen-recording callback RemoteAccessDetector registers only to read the current state
 * (addScreenRecordingCallback's result); later changes need no action.
 */
class ScreenRecordingListener : Consumer<Int> {
    override fun accept(state: Int) = Unit
}
