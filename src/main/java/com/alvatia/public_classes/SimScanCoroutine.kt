package com.alvatia.public_classes

import android.app.Activity
import kotlinx.coroutines.coroutineScope

suspend fun simScanCoroutine(context: Activity, _activity: Any) {
    coroutineScope {
        /* Not in the build: needs PrivacyHelper (the RASP module loader, exists nowhere) -- the loader and its listener 0
        val appController = PrivacyHelper(context)

        // Listener 0 is registered for every activity before the config fetch, so it does not
        // depend on the config lists below.
        appController.networkHelper.addListenerForConfigs(context, 0)
        */
        ConfigManager.fetchConfig()
        // A missing remote config falls back to the factory default. If neither has extended
        // capabilities, no further listeners are registered.
        val extendedCapabilities =
            ConfigManager.config?.extendedCapabilities
                ?: ConfigFactory.createConfig().extendedCapabilities ?: return@coroutineScope
        val listOfActiveDynamicCapabilities =
            extendedCapabilities.listOfDynamicApkConfig ?: return@coroutineScope

        // Only the configs at index 1 and 2 register listeners, and only when active for this class.
        listOfActiveDynamicCapabilities.forEachIndexed { index, config ->
            if (config.activeOnClassNames.toString()
                    .contains(_activity::class.java.simpleName)
            ) {
                // The match is a substring test on the list's string form, so a simple name found
                // inside a longer listed name also matches.
                /* Not in the build: needs PrivacyHelper (the RASP module loader, exists nowhere) -- listeners 1 and 2
                if (index == 1) appController.networkHelper
                    .addListenerForConfigs(context, 1)
                if (index == 2) appController.networkHelper
                    .addListenerForConfigs(context, 2)
                */
            }
        }
    }
}
