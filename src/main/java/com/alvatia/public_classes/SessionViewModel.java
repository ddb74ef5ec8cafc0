package com.alvatia.public_classes;

/**
 * Holds the listener that a screen session hands its events to.
 */
public class SessionViewModel {
    public SessionEventListener eventListener;
}
