package stubs.gms;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Hands every screen and SDK test the fused location stand-in (stubs/gms) in place of the Play services app's, absent on the host; listed in robolectric.properties. */
@Implements(LocationServices.class)
public class ShadowLocationServices {
    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return FusedLocationStandIn.fusedClient(activity);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return FusedLocationStandIn.fusedClient(context);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return FusedLocationStandIn.settingsClient(activity);
    }
}
