package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options

/** Told by SourceTracker when a source starts the SDK. */
interface InitializationListener {
    fun onInitializedFrom(source: CallerType, options: Options?, callback: ActionCallback?)
}
