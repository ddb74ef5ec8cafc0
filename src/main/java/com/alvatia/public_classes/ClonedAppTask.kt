package com.alvatia.public_classes

import kotlin.coroutines.Continuation

/**
 * The cloned-app check (getClonedApp): a clone runs as another user, /data/user/<n>/ with n
 * other than 0, so true when the app's data directory names such a user.
 */
class ClonedAppTask(
    private val detector: ContextHolder,
    private val scope: AppContext,
    completion: Continuation<*>?
) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean =
        Regex("/user/(\\d+)/").find(detector.context.dataDir.path)?.groupValues?.get(1)?.let { it != "0" } ?: false
}
