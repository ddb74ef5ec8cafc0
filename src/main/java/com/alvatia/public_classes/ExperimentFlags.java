package com.alvatia.public_classes;

/**
 * Experiment flags read from the {@link FlagSource} of
 * {@link FlagFactoryHolder}, each with an empty default.
 */
public final class ExperimentFlags implements FlagGroup {

    public static final StringFlag FLAG_45761323;
    public static final StringFlag FLAG_45762029;
    public static final StringFlag FLAG_45762030;

    static {
        // Static init reads the source once, before any flag exists. The cast throws
        // ClassCastException if the factory's source is another type.
        FlagSource REMOTE_CONFIG_SOURCE = (FlagSource) FlagFactoryHolder.factory.source;

        // Keys are the numeric strings as given; changing one reads a different remote entry.
        FLAG_45761323 = new StringFlag("45761323", REMOTE_CONFIG_SOURCE, "");
        FLAG_45762029 = new StringFlag("45762029", REMOTE_CONFIG_SOURCE, "");
        FLAG_45762030 = new StringFlag("45762030", REMOTE_CONFIG_SOURCE, "");
    }
}
