/*
 * Exposes one shared DEFAULT instance, created in the companion's static initializer right after
 * StrictModeDefaults.load() runs.
 */
package com.alvatia.public_classes

import java.util.LinkedHashMap

internal class StrictModeConfigurator {
    companion object {
        @JvmField
        val DEFAULT: StrictModeConfigurator

        init {
            StrictModeDefaults.load()
            val flags = EmptySetHolder.INSTANCE
            val allowedViolations = EmptyMapHolder.INSTANCE
            DEFAULT = StrictModeConfigurator()
            LinkedHashMap<Any, Any>()
        }
    }
}
