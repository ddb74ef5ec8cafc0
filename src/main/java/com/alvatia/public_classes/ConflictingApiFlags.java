/*
 * Holds one static boolean feature flag, built through FlagBuilder with a default of false.
 */
package com.alvatia.public_classes;

public final class ConflictingApiFlags implements FlagsContract {
    public static final FeatureFlag removeConflictingApis = FlagBuilder.INSTANCE.booleanFlag("measurement.remove_conflicting_first_party_apis.dev", false);
}
