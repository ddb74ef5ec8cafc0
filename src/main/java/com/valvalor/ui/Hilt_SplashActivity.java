/*
 * Activity base that, on construction, registers a context-available callback of this instance and
 * a fixed integer, plus a flag-guarded inject that runs once.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.SplashComponent;

public abstract class Hilt_SplashActivity extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_SplashActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 4));
    }
    
    @Override
    public final void inject() {
        // Only the first call gets past this check, because the flag is set right after it.
        if (!this.injected) {
            this.injected = true;
            SplashComponent component = (SplashComponent) this.generatedComponent();
            SplashActivity activity = (SplashActivity) this;
        }
    }
}
