package com.alvatia.public_classes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Wraps the fragment's context so lookups and inflation go through the component manager.
 */
public abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManager<Object> {

    public ContextWrapper componentManager;
    public boolean isHiltContext;
    public volatile FragmentComponentManager componentManagerHolder;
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
            /* Not in the build: needs HiltBaseFragment to be the base of EventHolder alone (the PAN, Aadhaar, OTP and selfie fragments share it, and this cast would throw for them) -- the personal details fragment's injection target
            EventHolder handler = (EventHolder) this; */
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentManager;
        // Re-attaching is allowed only with the same activity; a different one fails this check.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        if (!injected) {
            injected = true;
            DemoEntryScreenShorts eventHandler = (DemoEntryScreenShorts) generatedComponent();
            /* Not in the build: needs HiltBaseFragment to be the base of EventHolder alone (the PAN, Aadhaar, OTP and selfie fragments share it, and this cast would throw for them) -- the personal details fragment's injection target
            EventHolder handler = (EventHolder) this; */
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking; the volatile field makes the holder built under the lock visible
        // to other threads.
        if (componentManagerHolder == null) {
            synchronized (componentLock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = new FragmentComponentManager(this);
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
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Creates the context wrapper once
    public final void ensureComponentManager() {
        // Built once from the first context; later attaches reuse it rather than rewrapping.
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so inflated views get the wrapping context instead of the raw one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
