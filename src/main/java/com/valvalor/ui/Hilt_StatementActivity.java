/*
 * Activity base adding a context-available callback with itself and a fixed integer at
 * construction; inject performs its body a single time per instance.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.StatementComponent;

public abstract class Hilt_StatementActivity extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_StatementActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 5));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            StatementComponent component = (StatementComponent) this.generatedComponent();
            // Throws ClassCastException unless this object is actually a StatementActivity at
            // runtime.
            StatementActivity activity = (StatementActivity) this;
        }
    }
}
