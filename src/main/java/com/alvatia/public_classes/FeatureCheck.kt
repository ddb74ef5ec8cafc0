/*
 * Answers one yes-or-no device check chosen by kind. Kind 0 asks the VPN detector, kind 1 checks
 * for screen mirroring unless the bypassMirroredScreen flag is set, and any other kind looks for a
 * remote-control provider. Each check runs inside runCatching, so any exception yields false.
 */
package com.alvatia.public_classes

class FeatureCheck : ValueSupplier {
    val kind: Int
    val utmFetcher: UtmParamsFetcher
    val applicationContext: AppContext

    constructor(utmFetcher: UtmParamsFetcher, applicationContext: AppContext, kind: Int) {
        this.kind = kind
        this.utmFetcher = utmFetcher
        this.applicationContext = applicationContext
    }

    
    override fun invoke(): Boolean {
        if (this.kind == 0) {
            // The lazy detector is read inside runCatching, so a failure while creating it also
            // returns false.
            val tryRes = runCatching { utmFetcher.vpnDetector.value.isVpnActive(applicationContext) }
            if (tryRes.isFailure) return false
            return tryRes.getOrThrow()
        } else {
            if (kind == 1) {
                // The flag must equal true exactly: a missing key, null or the string "true" falls
                // through to the mirroring check. When the flag is true, the mirroring check is
                // skipped and the result is true.
                val tryRes = runCatching {
                    (ConfigManager.featureFlags
                        .containsKey("bypassMirroredScreen") &&
                            ConfigManager.featureFlags
                                .get("bypassMirroredScreen") == true) || utmFetcher.remoteAccessDetector.value
                        .checkScreenMirroring(applicationContext)
                }
                if (tryRes.isFailure) return false
                return (tryRes.getOrThrow() as Boolean)
            } else {
                val tryRes = runCatching {
                    utmFetcher.remoteAccessDetector.value
                        .checkRemoteControlProvider(applicationContext)
                }
                if (tryRes.isFailure) return false
                return tryRes.getOrThrow()
            }
        }
    }

}
