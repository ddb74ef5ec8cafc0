package com.valvalor;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The part of a device's process start that Robolectric leaves out: the manifest's content providers are created
 * before Application.onCreate (androidx.startup's InitializationProvider starts WorkManager and the process lifecycle
 * there), the application's default process is named after its package (WorkManager runs work only there), and the
 * INTERNET permission the manifest asks for is granted, as a device grants it at install.
 * Robolectric runs many tests in one JVM, so the singletons an earlier test's application left (androidx.startup's
 * initializer, WorkManager's instance) are cleared first, as a new process has none. Listed in robolectric.properties.
 */
@Implements(Instrumentation.class)
public class ShadowProcessStart extends ShadowInstrumentation {
    private static final String[][] SINGLETONS = {
        {"androidx.startup.AppInitializer", "sInstance"},
        {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"},
        {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"},
    };

    @Implementation
    @SuppressWarnings("unchecked")
    protected void callApplicationOnCreate(Application app) throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        if (app.getApplicationInfo().processName == null) {
            app.getApplicationInfo().processName = app.getPackageName();
        }
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        ProviderInfo[] providers = app.getPackageManager()
            .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        }
        app.onCreate();
    }
}
