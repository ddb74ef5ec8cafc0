/*
 * Activity base whose constructor adds a context-available callback carrying itself and a fixed
 * integer; the inject method does work only on its first call.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.PermissionComponent;

public abstract class Hilt_PermissionActivity extends SecureBaseActivity
{
    /**
     * False until inject first runs, then true for the life of this instance.
     */
    public boolean injected;
    
    public Hilt_PermissionActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 2));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            PermissionComponent component = (PermissionComponent) this.generatedComponent();
            PermissionActivity activity = (PermissionActivity) this;
        }
    }
}
