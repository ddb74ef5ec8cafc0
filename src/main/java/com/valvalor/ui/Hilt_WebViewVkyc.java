/*
 * Activity base whose constructor adds a context-available callback from itself and a fixed
 * integer, and whose inject body runs only once.
 */
package com.valvalor.ui;

import com.alvatia.public_classes.ContextAvailableCallback;
import com.alvatia.public_classes.WebViewVkycComponent;

public abstract class Hilt_WebViewVkyc extends SecureBaseActivity
{
    public boolean injected;
    
    public Hilt_WebViewVkyc() {
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableCallback(this, 7));
    }
    
    @Override
    public final void inject() {
        // The flag is set before the component fetch, so repeat calls skip straight out.
        if (!this.injected) {
            this.injected = true;
            WebViewVkycComponent component = (WebViewVkycComponent) this.generatedComponent();
            WebViewVkyc activity = (WebViewVkyc) this;
        }
    }
}
