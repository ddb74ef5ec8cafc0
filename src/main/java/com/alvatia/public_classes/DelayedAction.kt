package com.alvatia.public_classes

/** A task a screen posts to its root view; kind 0 (the repayment dashboard's onDestroy) has nothing left to do. */
class DelayedAction(@Suppress("unused") val kind: Int) : Runnable {
    override fun run() {}
}
