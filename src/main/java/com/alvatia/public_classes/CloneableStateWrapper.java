/*
 * Exposes the base class's state field through getState and answers clone by delegating to the
 * inherited copy method.
 */
package com.alvatia.public_classes;

public final class CloneableStateWrapper extends GeneratedBase implements Cloneable2 {

    @Override
    public final SchemaInfo getState() {
        return state;
    }

    @Override
    public final Object clone() {
        return copy();
    }
    
    public CloneableStateWrapper(SchemaInfo state) {
        super(state);
    }
}
