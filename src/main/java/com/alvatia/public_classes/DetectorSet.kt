package com.alvatia.public_classes

class DetectorSet(sign3IntelligenceInternal: Sign3Intelligence) {
    @JvmField
    val virtualXposedDetector: ScoreRequester

    @JvmField
    val sandHookDetector: IntelligenceSync

    init {
        // Both detectors receive the same instance, so each sees what the other stores in it.
        val shared = ArrayUtils.create()
        virtualXposedDetector = ScoreRequester(sign3IntelligenceInternal, shared)
        sandHookDetector = IntelligenceSync(sign3IntelligenceInternal, shared)
    }
}
