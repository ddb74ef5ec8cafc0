/*
 * Builds the default Config from constant package and signal arrays, a fixed list of reported
 * signal names, the mixpanel_key string resource, fresh default sub-configs and a one-entry
 * feature map. The only outside state it reads is IdentityManager.instance and its app context. If
 * either is null, the key stays null and the Config is still built. Each call creates new lists,
 * maps and sub-config objects, so callers do not share them.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.content.res.Resources;

import com.valvalor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ConfigFactory {

    /**
     * Builds a local default config. The argument order must match the Config constructor's
     * parameter order.
     */
    public static Config createConfig() {
        ArrayList reportedSignals;

        Config.ContinuousIntegrationConfig continuousIntegrationConfig = new Config.ContinuousIntegrationConfig();
        // Kotlin's Array.toList returns a new list, so later writes to these arrays do not reach
        // the Config.
        List knownAppsList = kotlin.collections.ArraysKt.toList(AesEncryptor.KNOWN_APPS);
        List knownTamperingAppsPackages = kotlin.collections.ArraysKt.toList(AesEncryptor.TAMPERING_APPS);
        List integritySignal = kotlin.collections.ArraysKt.toList(SignalDefaults.INTEGRITY_SIGNALS);
        // arrayListOf returns a mutable ArrayList with the names in this order.
        reportedSignals = kotlin.collections.CollectionsKt.arrayListOf(new String[]{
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
        // The holder and the context may both be null. Resources are only looked up when a context
        // exists, so calling this before IdentityManager.instance is set gives a Config with a
        // null key instead of failing.
        Context context = identityManager != null ? (Context) identityManager.appContext.getValue() : null;
        Resources resources = context != null ? context.getResources() : null;
        if (resources != null) {
            mixpanelKey = resources.getString(R.string.mixpanel_key);
        }

        BehaviouralConfig behaviouralConfig = new BehaviouralConfig();

        // Create the FactoryResetConfig
        Config.FactoryResetConfig factoryResetConfig = new Config.FactoryResetConfig();

        // Create a map of feature configurations

        kotlin.Pair[] pairs = {
                new kotlin.Pair("isUnsecuredWifiEnabled", Boolean.FALSE)
        };
        // The map is a mutable HashMap whose only entry turns the unsecured Wi-Fi feature off by
        // default. Any other feature name has no entry.
        HashMap featuresConfigEnabled = kotlin.collections.MapsKt.hashMapOf(pairs);

        Config.LocalIntegrityDecryptionConfig localIntegrityDecryptionConfig = new Config.LocalIntegrityDecryptionConfig();
        // Create and return the Config object

        return new Config(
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
