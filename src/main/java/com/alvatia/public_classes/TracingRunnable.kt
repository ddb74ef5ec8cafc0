package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

/**
 * Runnable that instates a given trace while running a task.
 */
class TracingRunnable(
    private val ref: Ref.ObjectRef<Any?>,
    private val trace: Trace?,
    private val task: RunnableTask
) : Runnable {

    override fun run() {
        // The ref is expected to be empty; any value fails its cast.
        if (ref.element != null) {
            throw ClassCastException()
        }
        // A null trace fails here, before the task runs.
        val current = trace as Trace
        val state = Tracing.current()
        // Swaps in the trace for the task and restores the previous one on both normal and
        // exceptional exit.
        val previous = Tracing.swap(state, current)
        try {
            task.run()
        } catch (ex: Throwable) {
            try {
                TracingErrors.record(ex)
                throw ex
            } finally {
                Tracing.swap(state, previous)
            }
        }
        Tracing.swap(state, previous)
    }

    override fun toString(): String {
        val length = task.toString().length
        // 14 covers "propagating=[" plus "]".
        return StringBuilder(length + 14).append("propagating=[").append(task).append("]").toString()
    }
}
