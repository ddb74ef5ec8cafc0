package com.alvatia.public_classes

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.alvatia.intelligence.analytics.event.SdkError

/**
 * Gets the install referrer by binding to the Play Store referrer service. Every path reports
 * exactly one result code to onSetupFinished: 0 ready, 1 bind refused, 2 service unavailable, 3
 * connecting or closed, 4 no permission.
 */
class UtmParamsFetcher(
    val context: Context,
    val deviceSignalsApi: DeviceSignalsApi
) {

    val lazyComponent3: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 3))
    val lazyComponent5: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 5))
    val lazyComponent6: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 6))
    val lazyComponent7: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 7))
    val lazyComponent8: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 8))
    val lazyComponent9: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 9))
    val lazyComponent10: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 10))
    val lazyComponent0: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 0))
    val lazyComponent1: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 1))
    val lazyComponent2: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 2))
    val lazyComponent4: LazyValue = DeviceIdUtils.createLazy(ComponentFactory2(this, 4))


    /**
     * Never throws for a failed wait: any error while awaiting the result yields
     * ProfileSnapshot(-1).
     */
    suspend fun fetchUtmParams(pipeline: Pipeline?): ProfileSnapshot {
        val deferredResult = ll4.a<ProfileSnapshot>()
        val startTime = System.currentTimeMillis()
        requireNotNull(context) { "Please provide a valid Context." }

        val ls = ReferrerClient()
        // A new client starts in state 0; the checks below treat 1 as connecting, 2 as connected
        // and 3 as closed.
        ls.state = 0
        ls.appContext = context.applicationContext

        val cn = SerialLoader(ls, deferredResult, startTime, pipeline)
        val applicationContext = ls.appContext as Context

        when {
            ls.state == 2 && ls.service != null && ls.connection != null -> {
                CloseFinallyKt.logVerbose("Service connection is valid. No need to re-initialize.")
                cn.onSetupFinished(0)
            }
            ls.state == 1 -> {
                CloseFinallyKt.logWarn("Client is already in the process of connecting to the service.")
                cn.onSetupFinished(3)
            }
            ls.state == 3 -> {
                CloseFinallyKt.logWarn("Client was already closed and can't be reused. Please create another instance.")
                cn.onSetupFinished(3)
            }
            else -> {
                CloseFinallyKt.logVerbose("Starting install referrer service setup.")
                // The explicit component limits the bind to the Play Store package, so no other
                // app that declares this action can answer it.
                val intentService = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").apply {
                    component = ComponentName(
                        "com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
                    )
                }
                // A null or empty result means nothing on the device handles the intent, and setup
                // ends with code 2.
                val resolvedServices = applicationContext.packageManager.queryIntentServices(intentService, 0)

                val referrerService = if (!resolvedServices.isNullOrEmpty()) {
                    resolvedServices[0].serviceInfo
                } else null

                if (referrerService == null) {
                    ls.state = 0
                    CloseFinallyKt.logVerbose("Install Referrer service unavailable on device.")
                    cn.onSetupFinished(2)
                } else {
                    // The package name must match, and the installed versionCode must be at least
                    // 80837300. A missing package counts as unavailable instead of throwing.
                    val isServiceAvailable =
                        "com.android.vending" == referrerService.packageName && referrerService.name != null && try {
                            val packageInfo = applicationContext.packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA)
                            packageInfo.versionCode >= 80837300
                        } catch (e: PackageManager.NameNotFoundException) {
                            false
                        }

                    if (isServiceAvailable) {
                        val connectIntent = Intent(intentService)
                        val connection = ReferrerServiceConnection(ls, cn)
                        // The connection is stored on the client before binding so the service
                        // callback can reach it through the client.
                        ls.connection = connection
                        try {
                            // A false return means the system refused the bind (code 1). A
                            // SecurityException is reported separately as code 4.
                            val connected = applicationContext.bindService(connectIntent, connection, Context.BIND_AUTO_CREATE)
                            if (connected) {
                                CloseFinallyKt.logVerbose("Service was bonded successfully.")
                            } else {
                                CloseFinallyKt.logWarn("Connection to service is blocked.")
                                ls.state = 0
                                cn.onSetupFinished(1)
                            }
                        } catch (e: SecurityException) {
                            CloseFinallyKt.logWarn("No permission to connect to service.")
                            ls.state = 0
                            cn.onSetupFinished(4)
                        }
                    } else {
                        CloseFinallyKt.logWarn("Play Store missing or incompatible. Version 8.3.73 or later required.")
                        ls.state = 0
                        cn.onSetupFinished(2)
                    }
                }
            }
        }

        // Waits for the result that the connection callbacks deliver. Any throwable, including
        // cancellation, falls through to the fallback snapshot.
        return try {
            Result.success(deferredResult.o())
        } catch (e: Throwable) {
            Result.failure(e)
        }.let { deferredResult ->
            deferredResult.getOrElse { error ->
                val msg = "Error fetching UTM params: ${error.message}"
                val errorLog =
                    SdkError("Api", "getUTMParams : ${error.message}")
                Sign3Intelligence.instance?.apply {
                }
                ProfileSnapshot(-1)
            }
        }
    }
}
