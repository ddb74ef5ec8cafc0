/*
 * A closable task dispatcher backed by an executor. Its companion key narrows a TaskDispatcher
 * lookup to this subtype with a safe cast.
 */
package com.alvatia.public_classes

import java.io.Closeable
import java.util.concurrent.Executor

abstract class ExecutorCoroutineDispatcher : TaskDispatcher(), Closeable {

    companion object Key : UniversalBaseKey<TaskDispatcher, ExecutorCoroutineDispatcher>(
        TaskDispatcher.Key, { it as? ExecutorCoroutineDispatcher })

    abstract val executor: Executor

}
