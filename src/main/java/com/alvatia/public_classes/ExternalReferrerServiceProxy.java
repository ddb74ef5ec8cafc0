/*
 * Client-side binder proxy: getInstallReferrer marshals the request bundle, sends transaction 1 to
 * the remote binder, rethrows any remote exception and reads back a possibly null Bundle.
 */
package com.alvatia.public_classes;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class ExternalReferrerServiceProxy implements InstallReferrerService, IInterface
{
    public final IBinder remote;

    public ExternalReferrerServiceProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Bundle getInstallReferrer(final Bundle bundle) throws RemoteException {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        final int sentinel = ParcelUtils.SENTINEL;
        // Writes 1 as the non-null marker; bundle must not be null since writeToParcel is called
        // on it.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        final Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        }
        catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        }
        finally {
            data.recycle();
        }
        final Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        // A leading 0 means null; any other value means a Bundle follows.
        final Bundle result = (Bundle)((reply.readInt() == 0) ? null : (Parcelable) creator.createFromParcel(reply));
        reply.recycle();
        return result;
    }
}
