/*
 * Abstract base for collections of nullable elements, leaving every Collection member to
 * subclasses.
 */
package com.alvatia.public_classes

abstract class ReadOnlyCollection : Collection<Any?>
