package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options
import kotlinx.coroutines.channels.Channel

/**
 * Hands an initAsync call to the core. initAsync launches runPendingInit and then sets core,
 * options and callback under this object's lock; setting actionCallback (the last of the three)
 * releases one waiting runPendingInit, which starts the SDK with what was set.
 */
object InitCoordinator {
    var callback: IdentityManager? = null
    var options: Options? = null
    private val pending = Channel<Unit>(Channel.UNLIMITED)
    var actionCallback: ActionCallback? = null
        set(value) {
            field = value
            pending.trySend(Unit)
        }

    suspend fun runPendingInit() {
        pending.receive()
        val (core, options, actionCallback) = synchronized(this) { Triple(callback, options, actionCallback) }
        core?.startSdk(options) { actionCallback?.invoke(it) }
    }
}
