package com.alvatia.public_classes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * Wraps the fragment's context so lookups and inflation go through the component manager.
 */
public abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManagerHolder {

    public dagger.hilt.android.internal.managers.a componentManager;
    public boolean isHiltContext;
    public volatile FragmentComponentHolder componentManagerHolder;
    public final Object componentLock = new Object();
    /**
     * Set on the first attach so later attach calls skip the injection step.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!injected) {
            injected = true;
            DemoEntryScreenShorts eventHandler = (DemoEntryScreenShorts) generatedComponent();
            EventHolder handler = (EventHolder) this;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.a contextWrapper = this.componentManager;
        // Re-attaching is allowed only with the same activity; a different one fails this check.
        AesCipher.checkState(contextWrapper == null
                        || FragmentComponentHolder.unwrap(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        if (!injected) {
            injected = true;
            DemoEntryScreenShorts eventHandler = (DemoEntryScreenShorts) generatedComponent();
            EventHolder handler = (EventHolder) this;
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking; the volatile field makes the holder built under the lock visible
        // to other threads.
        if (componentManagerHolder == null) {
            synchronized (componentLock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = new FragmentComponentHolder(this);
                }
            }
        }
        return componentManagerHolder.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null while detached, unless the first context seen was a Hilt context.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        ensureComponentManager();
        return componentManager;
    }

    @Override
    public final ViewModelFactory getDefaultViewModelProviderFactory() {
        return ElementKey.withViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Creates the context wrapper once
    public final void ensureComponentManager() {
        // Built once from the first context; later attaches reuse it rather than rewrapping.
        if (componentManager == null) {
            componentManager = new dagger.hilt.android.internal.managers.a(super.getContext(), this);
            isHiltContext = AbstractContent.isHiltContext(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so inflated views get the wrapping context instead of the raw one.
        return inflater.cloneInContext(new dagger.hilt.android.internal.managers.a(inflater, this));
    }
}
