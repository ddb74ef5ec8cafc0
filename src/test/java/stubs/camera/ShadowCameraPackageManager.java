package stubs.camera;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** Robolectric's package manager, which also declares a front camera while the camera stand-in (stubs/camera) is in use; listed in robolectric.properties. */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowCameraPackageManager extends ShadowApplicationPackageManager {
    @Override
    @Implementation
    protected boolean hasSystemFeature(String name) {
        return PackageManager.FEATURE_CAMERA_FRONT.equals(name) && CameraStandIn.inUse(RuntimeEnvironment.getApplication())
            || super.hasSystemFeature(name);
    }
}
