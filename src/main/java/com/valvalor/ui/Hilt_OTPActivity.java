/*
 * Activity base that registers a context-available callback from itself and a fixed integer, and
 * runs its inject body only once.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.OtpComponent;

public abstract class Hilt_OTPActivity extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_OTPActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 1));
    }
    
    @Override
    public final void inject() {
        // The flag is set before the lookup, so a repeated or nested call returns at once.
        if (!this.injected) {
            this.injected = true;
            OtpComponent component = (OtpComponent) this.generatedComponent();
            OTPActivity activity = (OTPActivity) this;
        }
    }
}
