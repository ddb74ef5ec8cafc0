/*
 * Binder interface with a single call that may fail with a RemoteException.
 */
package com.alvatia.public_classes;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteNotifier extends IInterface {
    void notifyListener() throws RemoteException;
}
