package com.alvatia.public_classes;

import android.content.Context;
import android.content.res.Resources;

import com.valvalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ConfigFactory {

    /**
     * Builds a local default config. The argument order must match the RemoteConfig constructor's
     * parameter order.
     */
    public static RemoteConfig createConfig() {
        ArrayList reportedSignals;

        RemoteConfig.ContinuousIntegrationConfig continuousIntegrationConfig = new RemoteConfig.ContinuousIntegrationConfig(0);
        List knownAppsList = CollectionsUtil.toList(AesEncryptor.KNOWN_APPS);
        List knownTamperingAppsPackages = CollectionsUtil.toList(AesEncryptor.TAMPERING_APPS);
        List integritySignal = CollectionsUtil.toList(SignalDefaults.INTEGRITY_SIGNALS);
        // arrayListOf returns a mutable list, so callers may change the reported signal names
        // after creation.
        reportedSignals = ListUtil.arrayListOf(new String[]{
                "isRooted",
                "isHooking",
                "isVpn",
                "isProxy",
                "isGeoSpoofed",
                "isEmulator",
                "androidId",
                "isAppTampering",
                "isCloned",
                "isMirroredScreen",
                "latitude",
                "longitude",
                "availableMemory",
                "simInfoList"
        });

        IdentityManager identityManager = IdentityManager.instance;
        String mixpanelKey = null;
        // The key stays null when there is no IdentityManager instance, no app context, or no
        // resources.
        Context context = identityManager != null ? (Context) identityManager.appContext.getValue() : null;
        Resources resources = context != null ? context.getResources() : null;
        if (resources != null) {
            mixpanelKey = resources.getString(R.string.mixpanel_key);
        }

        BehaviouralConfig behaviouralConfig = new BehaviouralConfig(0);

        // Create the FactoryResetConfig
        RemoteConfig.FactoryResetConfig factoryResetConfig = new RemoteConfig.FactoryResetConfig(0);

        // Create a map of feature configurations

        Pair2[] pairs = {
                new Pair2("isUnsecuredWifiEnabled", Boolean.FALSE)
        };
        // The only feature flag is isUnsecuredWifiEnabled, and it is off by default.
        HashMap featuresConfigEnabled = MapUtils.hashMapOf(pairs);

        RemoteConfig.LocalIntegrityDecryptionConfig localIntegrityDecryptionConfig = new RemoteConfig.LocalIntegrityDecryptionConfig(0);
        // Create and return the RemoteConfig object

        return new RemoteConfig(
                continuousIntegrationConfig,
                knownAppsList,
                knownTamperingAppsPackages,
                integritySignal,
                reportedSignals,
                mixpanelKey,
                behaviouralConfig,
                factoryResetConfig,
                featuresConfigEnabled,
                localIntegrityDecryptionConfig
        );
    }
}
