package com.alvatia.public_classes

import java.util.HashMap
import java.util.Random

abstract class AsyncFutures {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        init {
            Math.abs(Random().nextInt())
            HashMap<Any, Any>()
        }

        /**
         * Wraps [asyncCallable] in a task that runs on the default executor.
         */
        @JvmStatic
        fun submitAsync(asyncCallable: AsyncCallable): SubmittedTask {
            // Each call builds a new SubmittedTask on the default executor, always with 22 and
            // false.
            return SubmittedTask(
                TaskExecutors.defaultExecutor(),
                asyncCallable,
                22,
                false
            )
        }

        /**
         * Wraps [asyncFunction] so that it runs on the default executor.
         */
        @JvmStatic
        fun submitAsyncFunction(asyncFunction: AsyncFunction): ChainingAsyncFunction {
            // Each call builds a new wrapper on the default executor, always with 4 as the first
            // argument.
            return ChainingAsyncFunction(4, TaskExecutors.defaultExecutor(), asyncFunction)
        }
    }

}
