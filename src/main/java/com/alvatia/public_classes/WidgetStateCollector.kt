package com.alvatia.public_classes

public class WidgetStateCollector(
    public val engine: IntelligenceEngine,
    public val trigger: ExecutionMode,
    public val forceReload: Boolean,
    public val forceRefresh: Boolean
) {
    /**
     * Each run sends a new request for trigger to sandHookDetector and passes both force flags
     * through unchanged.
     */
    suspend fun run() {
        engine.detectors.value.sandHookDetector.sync(
            IntelligenceRequest(trigger),
            forceReload = forceReload,
            forceRefresh = forceRefresh
        )
    }
}
