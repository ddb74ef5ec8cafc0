package com.alvatia.public_classes;

public abstract class ServiceBootstrap {
    public static volatile ServiceInstance instance;
    // Registers the default entry when the class is loaded.
    static {
        ConfigRegistry configRegistry = ConfigRegistry.DEFAULT;
        RegistryKey key = ContextUtils.currentKey();
        ConfigValue value = new ConfigValue(3);
        configRegistry.entries.put(key, new CacheLimit(28, value));
    }
}
