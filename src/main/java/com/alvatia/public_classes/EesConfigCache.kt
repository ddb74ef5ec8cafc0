/*
 * A BoundedCache of EES configs keyed by app id. Its create method reads the app's database
 * record, then parses and applies it through the store. It returns the entry for appId from a copy
 * of the store's cache, or null when no record exists.
 */
package com.alvatia.public_classes

class EesConfigCache(
    val store: ConfigStore
) : BoundedCache<String, EesConfig>(20) {

    override fun create(appId: String): EesConfig? {
        ds1.i(appId)
        val g = store
        g.checkThread()
        ds1.i(appId)
        val database = g.storage.database
        Checks.requireInitialized(database)
        val record = database.loadConfig(appId) ?: return null
        val logger = (g.owner as ServiceHost).logger
        ServiceHost.checkReady(logger)
        logger.verbose.log(appId, "Populate EES config from database on cache miss. appId")
        g.applyConfig(appId, g.parseConfig(appId, record.bytes as ByteArray))
        val cache = g.cache
        // Copy the cache contents under its lock before reading
        val map = synchronized(cache.lock) {
            val entries = cache.backing.map.entries
            val snapshot = LinkedHashMap<Any?, Any?>(entries.size)
            for (entry in cache.backing.map.entries) {
                snapshot[entry.key] = entry.value
            }
            snapshot
        }
        // Null if applyConfig left no entry under appId.
        return map[appId] as EesConfig?
    }
}
