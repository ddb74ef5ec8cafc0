/*
 * Activity base registering a context-available callback with this instance and a fixed integer at
 * construction, with an inject method guarded against repeat runs.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.BankAccountsComponent;
import com.alvatia.public_classes.ContextAvailableCallback;

public abstract class Hilt_BankAccountsActivity extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_BankAccountsActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 25));
    }
    
    @Override
    public final void inject() {
        // Setting the flag first means a second inject call, even a nested one, skips the body.
        if (!this.injected) {
            this.injected = true;
            BankAccountsComponent component = (BankAccountsComponent) this.generatedComponent();
            BankAccountsActivity activity = (BankAccountsActivity) this;
        }
    }
}
