/*
 * Reports whether the device has any connected network, using the activity passed at construction
 * as the context for looking up the connectivity service.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

public final class NetworkConnectivityChecker {
    public final Context context;

    public NetworkConnectivityChecker(FragmentActivity fragmentActivity) {
        context = fragmentActivity;
    }

    public final boolean hasConnectedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = cm.getAllNetworks();
        for (Network network: networks) {
            NetworkInfo info = cm.getNetworkInfo(network);
            // Networks without info are skipped, the first CONNECTED one returns true, and an
            // empty array gives false.
            if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) return true;
        }
        return false;
    }
}
