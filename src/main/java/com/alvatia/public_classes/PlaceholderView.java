/*
 * Final ViewDelegate subclass that adds nothing and inherits all of its behaviour.
 */
package com.alvatia.public_classes;

public final class PlaceholderView extends ViewDelegate {
}
