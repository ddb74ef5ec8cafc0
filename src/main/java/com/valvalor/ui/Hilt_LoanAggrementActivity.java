/*
 * Activity base whose constructor adds a context-available callback from itself and a fixed
 * integer; inject does its work only on the first call.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.LoanAggrementComponent;

public abstract class Hilt_LoanAggrementActivity extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_LoanAggrementActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 27));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            LoanAggrementComponent component = (LoanAggrementComponent) this.generatedComponent();
            // Requires the runtime class to be LoanAggrementActivity, otherwise the cast throws
            // ClassCastException.
            LoanAggrementActivity activity = (LoanAggrementActivity) this;
        }
    }
}
