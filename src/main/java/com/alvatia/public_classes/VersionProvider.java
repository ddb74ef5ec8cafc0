/*
 * Single shared instance whose getVersion returns whatever VersionUtils.getVersion reports.
 */
package com.alvatia.public_classes;

public final class VersionProvider {

    public static final VersionProvider INSTANCE = new VersionProvider();

    public final int getVersion() {
        return VersionUtils.getVersion();
    }
}
