package com.alvatia.public_classes;

/**
 * Base of a piece of content; {@link ContentHolder} adds nothing to it.
 */
public abstract class Content {
}
