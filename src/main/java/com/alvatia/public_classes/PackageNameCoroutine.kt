package com.alvatia.public_classes

/**
 * Suspend lambda that yields the application's package name. Each call reads it afresh.
 */
class PackageNameCoroutine(val provider: RootParamsCollector) : suspend () -> Any? {

    /**
     * Gives application's package name
     */
    override suspend fun invoke(): Any? {
        // Never suspends. The package name is returned directly as the result.
        val packageName: String = provider.collector.value.context.packageName
        return packageName

    }

}
