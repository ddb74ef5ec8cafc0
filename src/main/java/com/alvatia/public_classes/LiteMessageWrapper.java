/*
 * Final ObjectWrapper subclass that passes the wrapped object straight to its parent constructor.
 */
package com.alvatia.public_classes;

public final class LiteMessageWrapper extends ObjectWrapper {
    public LiteMessageWrapper(WrappedObject objectToWrap) {
        super(objectToWrap);
    }
}
