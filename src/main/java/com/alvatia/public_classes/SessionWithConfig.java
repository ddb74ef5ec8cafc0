/*
 * SessionHolder that pairs a session with its config and returns both exactly as given at
 * construction.
 */
package com.alvatia.public_classes;

public final class SessionWithConfig extends SessionHolder {
    public final SessionImpl session;
    public final SessionConfig config;

    public SessionWithConfig(SessionImpl session, SessionConfig config) {
        this.session = session;
        this.config = config;
    }


    @Override
    public final SessionSource getSession() {
        return this.session;
    }

    @Override
    public final SessionConfig getConfig() {
        return this.config;
    }
}
