package com.alvatia.public_classes;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helper class around {@link PackageManager} to simplify common operations.
 */
public abstract class PackageManagerHelper {

    // Log tag.
    public static final String TAG = LogTagFactory.createTag("PackageManagerHelper");

    /**
     * Sets the enabled/disabled state of the given component.
     *
     * @param context Context to use during the operation.
     * @param component The component to set the state for
     * @param enable  {@code true} to enable the component, or {@code false} to disable it.
     * @see PackageManager#setComponentEnabledSetting(ComponentName, int, int)
     */
    public static void setComponentEnabled(final Context context, final Class component, final boolean enable) {
        // Every exception is logged and swallowed, so the caller gets no sign that the change
        // failed.
        try {
            final String componentName = component.getName();
            PackageManager packageManager = context.getPackageManager();
            ComponentName flatComponentName = new ComponentName(context, componentName);

            int currentState = packageManager.getComponentEnabledSetting(flatComponentName);
            // State 0 is the manifest default. It counts as not enabled here even when the
            // manifest enables the component, so enable=true then writes an explicit enabled
            // state.
            boolean isEnabled = (currentState != 0) && (currentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

            // Skips the write when the stored state already matches the request.
            if (enable == isEnabled) {
                LogTagFactory.get().debug(TAG, "Skipping component enablement for " + component.getName());
                return;
            }

            // DONT_KILL_APP keeps the app process running after the component state changes.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component.getName()), enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            LogTagFactory.get().debug(TAG, component.getName() + " " + (enable ? "enabled" : "disabled"));
        } catch (Exception e) {
            LogTagFactory.get().error(TAG, component.getName() + "could not be " + (enable ? "enabled" : "disabled"), e);
        }
    }
}
