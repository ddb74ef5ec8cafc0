/*
 * Binder interface with one call that hands over a RemoteRequest and may throw RemoteException.
 */
package com.alvatia.public_classes;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteTaskListener extends IInterface {
    void handle(RemoteRequest request)  throws RemoteException;
}
