/*
 * Serves two roles from one context. As a ModelLoaderProvider it builds a model loader picked by
 * the variant. As a ValueSupplier2 it assembles a ServiceComponent: get fills each unset slot of a
 * fresh LocationTracker with a default, then reads all six slots back and passes them to the
 * ServiceComponent constructor in a fixed order.
 */
package com.alvatia.public_classes;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageLoaderFactory implements ModelLoaderProvider, ValueSupplier2 {
    public final int variant;

    public final Context context;

    public ImageLoaderFactory(Context context, int i) {
        this.variant = i;
        this.context = context;
    }

    @Override
    public UriModelLoader createModelLoader(MobileNumberBinding mobileNumberBinding) {
        switch (this.variant) {
            // Variant 0 ignores the binding and returns a ContextModelLoader built from the
            // context with argument 1.
            case 0:
                Context context = this.context;
                return new ContextModelLoader(context, 1);
            // Any other variant asks the binding for an Integer-to-InputStream loader and wraps
            // it, together with the context, in a ResourceIdModelLoader.
            default:
                UriModelLoader streamLoader = mobileNumberBinding.buildLoader(Integer.class, InputStream.class);
                Context context2 = this.context;
                return new ResourceIdModelLoader(context2, streamLoader);
        }
    }

    @Override
    public Object get() {
        // Reading the field makes sure the component class is initialized.
        Object sharedState = ServiceComponent.sharedState;
        LocationTracker locationTracker = new LocationTracker();
        locationTracker.context = this.context;
        // Each null check fills a slot only if the new tracker left it unset, so any value its
        // constructor already set is kept.
        if (((ValueSupplier2) locationTracker.lock) == null) {
            locationTracker.lock = ServiceComponent.defaultLock;
        }
        if (((ValueSupplier2) locationTracker.listeners) == null) {
            locationTracker.listeners = ElementKey.memoize(new RemoteAccessDetector((Context) locationTracker.context, (byte) 0));
        }
        if (((IndexedProvider) locationTracker.fusedClient) == null) {
            locationTracker.fusedClient = new IndexedProvider(6, locationTracker);
        }
        if (((ValueSupplier2) locationTracker.locationRequest) == null) {
            Context trackerContext = (Context) locationTracker.context;
            ArrayList<CheckSource> list = new ArrayList<>();
            RemoteAccessDetector detector = new RemoteAccessDetector(trackerContext, 4);
            WrappedCheckSource wrappedSource = new WrappedCheckSource(detector);
            new ConcurrentHashMap<>();
            // The context-based source is wrapped and placed before DefaultCheckSource, and the
            // list is memoized into the request slot.
            Collections.addAll(list, new CheckSource[]{wrappedSource, new DefaultCheckSource()});
            locationTracker.locationRequest = ElementKey.memoize(new ListSupplier(7, list));
        }
        if (((TaskHolder) locationTracker.locationCallback) == null) {
            locationTracker.locationCallback = new TaskHolder(14, locationTracker);
        }
        // Each slot is cast back to its concrete type here, so a slot holding any other type would
        // throw ClassCastException.
        Context componentContext = (Context) locationTracker.context;
        ValueSupplier2 lock = (ValueSupplier2) locationTracker.lock;
        ValueSupplier2 listeners = (ValueSupplier2) locationTracker.listeners;
        IndexedProvider fusedClient = (IndexedProvider) locationTracker.fusedClient;
        ValueSupplier2 locationRequest = (ValueSupplier2) locationTracker.locationRequest;
        TaskHolder locationCallback = (TaskHolder) locationTracker.locationCallback;
        return new ServiceComponent(componentContext, lock, listeners, fusedClient, locationRequest, locationCallback);
    }
}
