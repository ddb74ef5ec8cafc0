package com.alvatia.public_classes

/** Set once the app starts a behaviour capture itself (startAnalyzingBehaviour). */
object CaptureFlags {
    @Volatile
    var manualCaptureStarted = false
}

typealias BehaviourTracker = CaptureFlags

/** Sign3Intelligence's name for the behaviour state machine. */
typealias BehaviouralStateMachine = BehaviourStateMachine

/** Whether the motion sensors are being sampled (BehaviourStateMachine). */
enum class AppState { IDLE, ACTIVE }
