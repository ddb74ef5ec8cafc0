/*
 * Wraps each completer in a DeferredTask built from the stored fields, hands it to the executor,
 * and returns UnitResult.INSTANCE at once without waiting.
 */
package com.alvatia.public_classes

import java.util.concurrent.Executor

class WorkerTaskLauncher(
    val executor: Executor,
    val provider: TaskProvider,
    val key: String,
    val callback: NoArgFunction,
    val stateHolder: OperationStateHolder,
): FutureResolver {

    override fun enqueue(completer: FutureCompleter): Any {
        val task = DeferredTask(provider, key, callback, stateHolder, completer, 1)
        executor.execute(task)
        return UnitResult.INSTANCE
    }
}
