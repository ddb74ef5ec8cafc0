package com.alvatia.public_classes

/** What a trigger hands its requests to: the core, whose ingestion job sends the signals. */
typealias SignalStore = IdentityManager
