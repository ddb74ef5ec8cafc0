/*
 * Holds shared-storage settings as a value object. The generated equals compares all eleven fields
 * while hashCode uses ten, so instances differing only in clientFlags are unequal but share a
 * hash.
 */
package com.alvatia.public_classes

import java.util.Objects

data class SharedStorageInfo(
    val shouldUseSharedStorage: Boolean,
    val enabledBackings: List<String>,
    val secret: Secret,
    val dirPath: String,
    val gmsCoreDirPath: String,
    val includeStaticConfigPackages: List<String>,
    val excludeStaticConfigPackages: List<String>,
    val hasStorageInfoFromGms: Boolean,
    val allowEmptySnapshotToken: Boolean,
    val enableCommitV2Api: Boolean,
    val clientFlags: ClientFlags
) {
    // clientFlags takes part in equals but not in the hash
    override fun hashCode(): Int = Objects.hash(
        shouldUseSharedStorage,
        enabledBackings,
        secret,
        dirPath,
        gmsCoreDirPath,
        includeStaticConfigPackages,
        excludeStaticConfigPackages,
        hasStorageInfoFromGms,
        allowEmptySnapshotToken,
        enableCommitV2Api
    )
}
