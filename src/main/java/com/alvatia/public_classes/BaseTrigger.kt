package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

/**
 * A source of background ingestions: each trigger runs the core's ingestion job (IntelligenceSync)
 * for the trigger's request, which sends the signals when they changed since the last one.
 */
abstract class BaseTrigger(private val signalStore: SignalStore) {

    abstract fun onTriggerStart()

    abstract fun createAppResumeEvent(): IntelligenceRequest

    suspend fun trigger() {
        signalStore.detectors.value.sandHookDetector.sync(createAppResumeEvent(), object : IntelligenceListener {
            override fun onSuccess(response: IntelligenceResponse) = Unit
            override fun onError(error: IntelligenceError) = Unit
        }, ingest = true, force = false)
    }
}
