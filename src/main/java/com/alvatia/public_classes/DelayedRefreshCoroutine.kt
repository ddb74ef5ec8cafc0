/*
 * Waits for the continuous-integration TTL, taken from ConfigManager.config or from a newly
 * created config when that is null, then calls configRefresher.requestConfigApi on the IO
 * dispatcher.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedRefreshCoroutine(
    private val configRefresher: ConfigRefresher
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {


        // The TTL is multiplied by 1000 to get the delay in milliseconds
        val delayDuration = (ConfigManager.config ?: ConfigFactory.createConfig())
            .getContinuousIntegrationConfig().getTtl() * 1000
        // A TTL of 30 gives 30000, so the refresh request starts 30 seconds after invoke is
        // called.
        delay(delayDuration.toLong())


            withContext(Dispatchers.IO) {
                configRefresher.requestConfigApi()
            }

    }
}
