/*
 * Runs one sync on the engine's sandHookDetector for the given trigger, passing forceReload as
 * ingest and forceRefresh as force. Both listener callbacks discard their argument, so neither a
 * response nor an error from the sync reaches the caller of run.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

public class WidgetStateCollector(
    public val engine: IntelligenceEngine,
    public val trigger: ExecutionMode,
    public val forceReload: Boolean,
    public val forceRefresh: Boolean
) {
    suspend fun run() {
        engine.detectors.value.sandHookDetector.sync(
            IntelligenceRequest(trigger),
            object : IntelligenceListener {
                override fun onSuccess(response: IntelligenceResponse) = Unit
                override fun onError(error: IntelligenceError) = Unit
            },
            ingest = forceReload,
            force = forceRefresh
        )
    }
}
