/*
 * Declares one boolean flag, created once in the static initializer through the shared flag
 * factory, defaulting to false.
 */
package com.alvatia.public_classes;

public final class FirebaseInstanceIdFlag implements IntegrationFlagGroup {

    public static final BooleanFlag FIREBASE_INSTANCE_ID_DISABLED;

    static {
        FIREBASE_INSTANCE_ID_DISABLED = FlagFactoryHolder.factory.createBooleanFlag(
                "measurement.integration.disable_firebase_instance_id",
                false
        );
    }
}
