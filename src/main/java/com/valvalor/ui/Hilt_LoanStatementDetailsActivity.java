/*
 * Activity base that registers a context-available callback with this instance and a fixed integer
 * on construction, and guards its inject step with a boolean flag.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.LoanStatementDetailsComponent;

public abstract class Hilt_LoanStatementDetailsActivity extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_LoanStatementDetailsActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 28));
    }
    
    @Override
    public final void inject() {
        // Only the first call passes this check, because the flag is set before anything else in
        // the body runs.
        if (!this.injected) {
            this.injected = true;
            LoanStatementDetailsComponent component = (LoanStatementDetailsComponent) this.generatedComponent();
            LoanStatementDetailsActivity activity = (LoanStatementDetailsActivity) this;
        }
    }
}
