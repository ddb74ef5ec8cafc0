/*
 * Stands for Google Play services' fused location provider and location settings check (a service of the Play
 * services app, which the JVM host lacks): a FusedLocationProviderClient answering from the device's own
 * LocationManager (its last known fix, its current fix and its updates, network provider first), and a SettingsClient that is
 * satisfied when a provider is on. Only the calls the app makes are answered; others fail with
 * UnsupportedOperationException.
 */
package stubs.gms;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FusedLocationStandIn {
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
    private static final Map<LocationCallback, LocationListener> LISTENERS = new ConcurrentHashMap<>();

    private FusedLocationStandIn() {}

    public static FusedLocationProviderClient fusedClient(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
            new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                switch (method.getName() + (args == null ? 0 : args.length)) {
                    case "getLastLocation0": return Tasks.forResult(lastFix(manager));
                    case "getCurrentLocation2": {
                        String provider = enabledProvider(manager);
                        if (provider == null) return Tasks.forResult(null);
                        TaskCompletionSource<Location> fix = new TaskCompletionSource<>();
                        manager.getCurrentLocation(provider, null, Runnable::run, fix::trySetResult);
                        return fix.getTask();
                    }
                    case "requestLocationUpdates3":
                        if (!(args[1] instanceof LocationCallback)) break;
                        LocationCallback callback = (LocationCallback) args[1];
                        LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
                        LISTENERS.put(callback, listener);
                        manager.requestLocationUpdates(enabledProvider(manager), ((LocationRequest) args[0]).getIntervalMillis(), 0f, listener, (Looper) args[2]);
                        return Tasks.forResult(null);
                    case "removeLocationUpdates1":
                        LocationListener registered = LISTENERS.remove(args[0]);
                        if (registered != null) manager.removeUpdates(registered);
                        return Tasks.forResult(null);
                    case "hashCode0": return System.identityHashCode(proxy);
                    case "equals1": return proxy == args[0];
                    case "toString0": return "FusedLocationStandIn";
                    default: break;
                }
                throw new UnsupportedOperationException(method.toString());
            });
    }

    public static SettingsClient settingsClient(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
            new Class<?>[] {SettingsClient.class}, (proxy, method, args) -> {
                if (method.getName().equals("checkLocationSettings")) {
                    Task<Object> answer = enabledProvider(manager) != null ? Tasks.forResult(null)
                        : Tasks.forException(new ApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED)));
                    return answer;
                }
                throw new UnsupportedOperationException(method.toString());
            });
    }

    private static String enabledProvider(LocationManager manager) {
        for (String provider : PROVIDERS) if (manager.isProviderEnabled(provider)) return provider;
        return null;
    }

    @SuppressWarnings("MissingPermission")
    private static Location lastFix(LocationManager manager) {
        for (String provider : PROVIDERS) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null) return fix;
        }
        return null;
    }
}
