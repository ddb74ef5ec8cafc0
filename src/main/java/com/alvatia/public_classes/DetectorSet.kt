/*
 * Builds two detectors on the same IdentityManager and gives both one Mutex, so whatever either of
 * them locks with it cannot run at the same time as the other.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.sync.Mutex

internal class DetectorSet(sign3IntelligenceInternal: IdentityManager) {
    @JvmField
    val virtualXposedDetector: ScoreRequester

    @JvmField
    val sandHookDetector: IntelligenceSync

    init {
        val shared = Mutex()
        virtualXposedDetector = ScoreRequester(sign3IntelligenceInternal, shared)
        sandHookDetector = IntelligenceSync(sign3IntelligenceInternal, shared)
    }
}
