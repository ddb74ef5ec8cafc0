package stubs.camera;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Hands CameraX's camera provider the camera stand-in (stubs/camera) where it is in use (the host has no camera and
 * valvalor.camera.image names a picture): the provider is ready at once and binds to the stand-in; CameraX's own
 * otherwise. Listed in robolectric.properties with its Companion and ShadowCameraPackageManager.
 */
@Implements(ProcessCameraProvider.class)
public class ShadowProcessCameraProvider {
    @RealObject private ProcessCameraProvider real;

    @Implementation
    protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (CameraStandIn.inUse(RuntimeEnvironment.getApplication())) return CameraStandIn.bind(owner, useCases);
        return reflector(Provider.class, real).bindToLifecycle(owner, selector, useCases);
    }

    @Implementation
    protected void unbindAll() {
        if (CameraStandIn.inUse(RuntimeEnvironment.getApplication())) CameraStandIn.unbindAll();
        else reflector(Provider.class, real).unbindAll();
    }

    @Implements(ProcessCameraProvider.Companion.class)
    public static class ShadowCompanion {
        @RealObject private ProcessCameraProvider.Companion real;

        @Implementation
        protected ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            if (CameraStandIn.inUse(context)) {
                return Futures.immediateFuture(ReflectionHelpers.getStaticField(ProcessCameraProvider.class, "sAppInstance"));
            }
            return reflector(CompanionReflector.class, real).getInstance(context);
        }
    }

    @ForType(ProcessCameraProvider.class)
    interface Provider {
        @Direct
        Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases);

        @Direct
        void unbindAll();
    }

    @ForType(ProcessCameraProvider.Companion.class)
    interface CompanionReflector {
        @Direct
        ListenableFuture<ProcessCameraProvider> getInstance(Context context);
    }
}
