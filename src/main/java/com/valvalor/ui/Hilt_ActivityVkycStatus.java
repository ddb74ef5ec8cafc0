/*
 * Activity base whose constructor registers a context-available callback carrying this instance
 * and a fixed integer, plus a guarded inject step that runs once.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.VkycStatusComponent;

public abstract class Hilt_ActivityVkycStatus extends SecureBaseActivity
{
    /**
     * False until the first inject call; after that, every inject call returns without doing
     * anything.
     */
    public boolean injected;
    
    public Hilt_ActivityVkycStatus() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 23));
    }
    
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            VkycStatusComponent component = (VkycStatusComponent) this.generatedComponent();
            ActivityVkycStatus activity = (ActivityVkycStatus) this;
        }
    }
}
