package com.alvatia.public_classes;

/**
 * Events of a screen session that {@link ResultListener} receives.
 */
public enum SessionEvent2 {
    SUCCESS
}
