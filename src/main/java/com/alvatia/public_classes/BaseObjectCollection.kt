/*
 * Declares an abstract base for read-only collections of nullable objects.
 */
package com.alvatia.public_classes

abstract class BaseObjectCollection : Collection<Any?>
