/*
 * Activity base that registers a context-available callback from this instance and a fixed
 * integer, with an inject method that a boolean limits to one run.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.VideokycStatusComponent;

public abstract class Hilt_VideokycStatusActivity extends SecureBaseActivity
{
    /**
     * Set to false at construction; inject flips it to true first, blocking every later inject
     * call.
     */
    public boolean injected;
    
    public Hilt_VideokycStatusActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 6));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            VideokycStatusComponent component = (VideokycStatusComponent) this.generatedComponent();
            VideokycStatusActivity activity = (VideokycStatusActivity) this;
        }
    }
}
