/*
 * Activity base that adds a context-available callback built from itself and a fixed integer, then
 * runs inject at most once per instance.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.LoanStepsComponent;

public abstract class Hilt_LoanStepsActivity extends SecureBaseActivity
{
    /**
     * Guards inject: false after construction, true once inject has run, so repeat calls do
     * nothing.
     */
    public boolean injected;
    
    public Hilt_LoanStepsActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 29));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            LoanStepsComponent component = (LoanStepsComponent) this.generatedComponent();
            LoanStepsActivity activity = (LoanStepsActivity) this;
        }
    }
}
