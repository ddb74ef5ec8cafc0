package com.alvatia.public_classes

/**
 * A no-argument supplier; the project's multi-purpose suppliers (dispatching on an index)
 * implement it.
 */
interface ValueSupplier : () -> Any?
