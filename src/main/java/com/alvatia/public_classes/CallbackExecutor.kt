package com.alvatia.public_classes

import java.util.concurrent.Executor

/** Runs a system callback on the thread that delivers it. */
class CallbackExecutor(private val kind: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
