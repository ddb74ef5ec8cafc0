/*
 * Abstract base that marks a type as iterable and adds no members.
 */
package com.alvatia.public_classes

abstract class MarkerIterable<out T> : Iterable<T>
