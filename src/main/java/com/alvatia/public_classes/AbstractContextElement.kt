package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext

/**
 * Base class for a coroutine context element that is identified by its [key].
 */
abstract class AbstractContextElement(final override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
