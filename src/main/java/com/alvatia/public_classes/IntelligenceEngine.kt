package com.alvatia.public_classes

/** The engine WidgetStateCollector runs its sync on: the core and its detectors. */
typealias IntelligenceEngine = IdentityManager
