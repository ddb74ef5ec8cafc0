/*
 * Activity base that registers a context-available callback, built from itself and a fixed
 * integer, at construction and offers a one-shot inject step.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.VideoKycComponent;

public abstract class Hilt_ActivityVideoKyc extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_ActivityVideoKyc() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 22));
    }
    
    @Override
    public final void inject() {
        // The flag is set before the component lookup, so only the first call runs this body.
        if (!this.injected) {
            this.injected = true;
            VideoKycComponent component = (VideoKycComponent) this.generatedComponent();
            ActivityVideoKyc activity = (ActivityVideoKyc) this;
        }
    }
}
