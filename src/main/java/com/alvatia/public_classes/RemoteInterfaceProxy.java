/*
 * Client-side Binder proxy base. Subclasses build a request with newRequestParcel, which writes
 * the interface token, then send it with one of the transact helpers. Every helper recycles the
 * request parcel after the call. The two-way helpers call readException so a remote failure is
 * rethrown locally, then either return the reply for the caller to recycle or recycle it
 * themselves. The helpers without a throws clause rethrow RemoteException through sneakyThrow.
 */
package com.alvatia.public_classes;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceProxy implements IInterface {
    public final int variant;

    public final IBinder binder;

    public final String descriptor;

    public RemoteInterfaceProxy(IBinder binder, String descriptor, int variant) {
        this.variant = variant;
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * Returns the reply for the caller to read and recycle. On failure the reply is recycled
     * before the exception propagates. Flag 0 makes the call wait for the reply.
     */
    public Parcel transactChecked(Parcel parcel, int i) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
        return reply;
    }

    /**
     * Follows the same steps as transactChecked, but any checked exception escapes through
     * sneakyThrow, so callers need no throws clause.
     */
    public Parcel transactReply(Parcel parcel, int i) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(i, parcel, reply, 0);
                reply.readException();
            } catch (RuntimeException | RemoteException e) {
                reply.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
            return reply;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Parcel transactUnchecked(Parcel parcel, int i) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(i, parcel, reply, 0);
                reply.readException();
            } catch (RuntimeException | RemoteException e) {
                reply.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
            return reply;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads only the exception status, and the reply is always recycled, so no result data can be
     * returned.
     */
    public void transact(Parcel parcel, int i) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    public void transactVoid(Parcel parcel, int i) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(i, parcel, reply, 0);
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Flag 1 is FLAG_ONEWAY: the call returns without waiting, so no reply parcel is passed and no
     * remote exception is read back.
     */
    public void transactOneway(Parcel parcel, int i) throws RemoteException {
        try {
            this.binder.transact(i, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Sends a one-way call with transaction code 2 fixed.
     */
    public void sendOneway(Parcel parcel) throws RemoteException {
        try {
            this.binder.transact(2, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged. The declared
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
