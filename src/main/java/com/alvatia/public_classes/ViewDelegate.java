package com.alvatia.public_classes;

/**
 * Base of the view delegates; {@link PlaceholderView} adds nothing to it.
 */
public abstract class ViewDelegate {
}
