package com.alvatia.public_classes

/** An installed app as InstalledAppsRawData lists it: its package, its APK's path and the store that installed it. */
data class InstalledAppInfo(val packageName: String?, val sourceDir: String?, val installingPackageName: String?)
