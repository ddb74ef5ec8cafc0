/*
 * Declares a final subclass of Content that adds no members of its own.
 */
package com.alvatia.public_classes;

public final class ContentHolder extends Content {
}
