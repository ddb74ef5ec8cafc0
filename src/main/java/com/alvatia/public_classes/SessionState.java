/*
 * Bundles the store, settings and listener fixed at construction with a public, mutable current
 * Session that starts as null.
 */
package com.alvatia.public_classes;

public final class SessionState {
   public Session current = null;
   public final SessionStore store;
   public final as2 settings;
   public final SessionListener listener;

   public SessionState(SessionStore store, as2 settings, SessionListener listener) {
      this.store = store;
      this.settings = settings;
      this.listener = listener;
   }
}
