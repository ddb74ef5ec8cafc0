package com.alvatia.public_classes

/** BehaviourStateMachine's name for the sensor sampler. */
typealias SensorRecorder = SensorWriteLoop
