/*
 * Abstract class with no members, usable only as a base type.
 */
package com.alvatia.public_classes;

public abstract class Placeholder {
}
