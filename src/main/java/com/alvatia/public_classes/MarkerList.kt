/*
 * Declares a List subtype that adds no members of its own.
 */
package com.alvatia.public_classes

interface MarkerList<E> : List<E>
