package com.alvatia.public_classes

/** The behaviour captured so far, sent with a score enquiry (empty until capture has data). */
internal object BehaviourCollector {
    fun collectBehaviour(source: BehaviouralBiometricsData?): BehaviouralBiometricsData = source ?: BehaviouralBiometricsData()
}
