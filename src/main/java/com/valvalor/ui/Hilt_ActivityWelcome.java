/*
 * Activity base that registers a context-available callback made from itself and a fixed integer,
 * and runs its inject body at most once.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.WelcomeComponent;

public abstract class Hilt_ActivityWelcome extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_ActivityWelcome() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 24));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            WelcomeComponent component = (WelcomeComponent) this.generatedComponent();
            // This cast throws ClassCastException unless the runtime object is an ActivityWelcome.
            ActivityWelcome activity = (ActivityWelcome) this;
        }
    }
}
