/*
 * Class loading stores a CacheLimit (28, ConfigValue(2)) under ContextUtils.defaultKey() in
 * ConfigRegistry.
 */
package com.alvatia.public_classes;

public abstract class ConfigHolder {
    public static volatile ServiceInstance sInstance;

    static {
        ConfigRegistry.INSTANCE.store.put(ContextUtils.defaultKey(),new CacheLimit(28,new ConfigValue(2)));
    }
}
