/*
 * Firebase ComponentFactory whose create builds the component in one of two ways picked by kind:
 * kind 0 passes name and payload, cast to Component, to ComponentMonitor.a, and any other kind
 * passes them to LibraryVersionComponent.a with payload cast to a VersionExtractor.
 */
package com.alvatia.public_classes;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentFactoryImpl implements ComponentFactory
{
    public final int kind;
    /**
     * Its runtime type must match kind, or create throws ClassCastException.
     */
    public final Object payload;
    public final String name;

    public ComponentFactoryImpl(final Object payload, final int kind, final String name) {
        this.kind = kind;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final Object create(final ComponentContainer componentContainer) {
        switch (this.kind) {
            default: {
                return LibraryVersionComponent.a(this.name, (LibraryVersionComponent.VersionExtractor)this.payload, componentContainer);
            }
            case 0: {
                return ComponentMonitor.a(this.name, (Component)this.payload, componentContainer);
            }
        }
    }
}
