package com.alvatia.public_classes

/** Set once the app starts a behaviour capture itself (startAnalyzingBehaviour). */
object CaptureFlags {
    @Volatile
    var manualCaptureStarted = false
}

typealias BehaviourTracker = CaptureFlags
