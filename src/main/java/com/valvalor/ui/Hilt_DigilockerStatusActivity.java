/*
 * Activity base that, when built, adds a context-available callback holding this instance and a
 * fixed integer, and exposes an inject method that runs once.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.DigilockerStatusComponent;

public abstract class Hilt_DigilockerStatusActivity extends SecureBaseActivity
{
    /**
     * Starts false in the constructor and becomes true on the first inject call, never reset here.
     */
    public boolean injected;
    
    public Hilt_DigilockerStatusActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 26));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            DigilockerStatusComponent component = (DigilockerStatusComponent) this.generatedComponent();
            DigilockerStatusActivity activity = (DigilockerStatusActivity) this;
        }
    }
}
