package com.alvatia.public_classes

/** What SyncCoroutine launches a session on: the core, whose launchSession pushes the signals. */
typealias SessionClient = IdentityManager
