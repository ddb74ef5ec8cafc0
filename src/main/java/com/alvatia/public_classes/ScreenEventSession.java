/*
 * Forwards every session event to the view model's event listener and turns a back press into a
 * SUCCESS event through the same listener, returning true. It keeps its own typed reference to the
 * view model alongside the one handed to the parent.
 */
package com.alvatia.public_classes;

import android.os.Bundle;

public final class ScreenEventSession extends SessionCallback {
    public final SessionViewModel viewModel;

    public ScreenEventSession(SessionViewModel viewModel, int bundleKey, Bundle bundleExtra) {
        super(viewModel, bundleKey, bundleExtra);
        this.viewModel = viewModel;
    }

    @Override
    public final boolean onBackPressed() {
        viewModel.eventListener.onEvent(SessionEvent2.SUCCESS);
        return true;
    }

    @Override
    public final void onSessionEvent(SessionEvent2 sessionEvent) {
        this.viewModel.eventListener.onEvent(sessionEvent);
        System.currentTimeMillis();
    }
}
