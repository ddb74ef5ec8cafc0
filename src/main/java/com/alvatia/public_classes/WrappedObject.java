/*
 * Chooses the implementation by platform level: from API 31 (S) on the wrapper uses
 * WrapperImplApi31, and on earlier levels it uses WrapperImpl. A null input returns null instead
 * of a wrapper.
 */
package com.alvatia.public_classes;

import android.os.Build;

/**
 * Wraps an object in an SDK-specific implementation; equality, hashing and
 * string form are delegated to that implementation.
 */

public final class WrappedObject {

    public static WrappedObject wrap(Object toWrap) {
        if (toWrap == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new WrappedObject(new WrapperImplApi31(toWrap));
        } else {
            return new WrappedObject(new WrapperImpl(toWrap));
        }
    }

    /**
     * WrapperImplApi31 is also stored in this WrapperImpl-typed field, so it must be a subtype of
     * WrapperImpl.
     */
    public final WrapperImpl impl;

    public WrappedObject(WrapperImpl impl) {
        this.impl = impl;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof WrappedObject)) {
            return false;
        }
        WrapperImpl thatImpl = ((WrappedObject) obj).impl;
        return impl.equals(thatImpl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }

}
