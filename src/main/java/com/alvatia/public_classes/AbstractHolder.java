/*
 * Empty abstract base type with no fields or methods, so subclasses inherit nothing from it.
 */
package com.alvatia.public_classes;

public abstract class AbstractHolder {
}
