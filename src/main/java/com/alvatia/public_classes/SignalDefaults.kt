package com.alvatia.public_classes

object SignalDefaults {
    /** Remote-access apps of the default config (remoteAppPackage). */
    @JvmField
    val INTEGRITY_SIGNALS = arrayOf(
        "com.teamviewer.quicksupport.market", "com.teamviewer.teamviewer.market.mobile",
        "com.anydesk.anydeskandroid", "com.realvnc.viewer.android", "com.microsoft.rdc.androidx"
    )
}
