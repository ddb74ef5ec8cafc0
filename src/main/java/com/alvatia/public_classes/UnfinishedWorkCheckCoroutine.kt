/*
 * Logs the failed check, then waits attempt × 30000 ms capped at MAX_DELAY (attempt 2 waits
 * 60000), then returns true.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.delay

suspend fun checkUnfinishedWork(error: Throwable, attempt: Long): Boolean {
    LogTagFactory.get().error(WorkConstants.TAG, "Cannot check for unfinished work", error)
    val min = Math.min(attempt * 30000, WorkConstants.MAX_DELAY)
    delay(min)
    return true
}
