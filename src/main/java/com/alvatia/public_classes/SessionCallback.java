package com.alvatia.public_classes;

import android.os.Bundle;

/**
 * Callback of one screen session: it is told about back presses and session events
 * ({@link ScreenEventSession} forwards them to its view model).
 */
public abstract class SessionCallback {
    public final SessionViewModel owner;
    public final int bundleKey;
    public final Bundle bundleExtra;

    protected SessionCallback(SessionViewModel owner, int bundleKey, Bundle bundleExtra) {
        this.owner = owner;
        this.bundleKey = bundleKey;
        this.bundleExtra = bundleExtra;
    }

    public abstract boolean onBackPressed();

    public abstract void onSessionEvent(SessionEvent2 sessionEvent);
}
