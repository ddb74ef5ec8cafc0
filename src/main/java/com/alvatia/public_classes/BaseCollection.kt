/*
 * Abstract covariant base for read-only collections; it adds no members itself.
 */
package com.alvatia.public_classes

abstract class BaseCollection<out T> : Collection<T>
