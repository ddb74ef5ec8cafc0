/*
 * Activity base registering a context-available callback of itself and a fixed integer at
 * construction, with a single-run inject step guarded by a flag.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.MobileNumberComponent;

public abstract class Hilt_MobileNumberActivity extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_MobileNumberActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 0));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            // Both the generated-component cast and the following subclass cast throw
            // ClassCastException if the runtime types differ.
            MobileNumberComponent component = (MobileNumberComponent) this.generatedComponent();
            MobileNumberActivity activity = (MobileNumberActivity) this;
        }
    }
}
