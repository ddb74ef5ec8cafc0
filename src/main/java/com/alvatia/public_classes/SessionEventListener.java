package com.alvatia.public_classes;

/**
 * Receives the events of a screen session.
 */
public interface SessionEventListener {
    void onEvent(SessionEvent2 event);
}
