package com.valvalor

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.SystemClock
import android.os.WorkSource
import com.valvalor.utils.SslPinning
import com.google.android.gms.location.LocationRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.alvatia.public_classes.Sign3Intelligence
import com.alvatia.public_classes.bn0
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.cp1
import com.alvatia.public_classes.d41
import com.alvatia.public_classes.ds1
import com.alvatia.public_classes.h34
import com.alvatia.public_classes.h90
import com.alvatia.public_classes.il
import com.alvatia.public_classes.kj0
import com.alvatia.public_classes.lb4
import com.alvatia.public_classes.mc1
import com.alvatia.public_classes.se1
import com.alvatia.public_classes.u61
import com.alvatia.public_classes.up3
import com.alvatia.public_classes.v
import com.alvatia.public_classes.ze0
import io.sentry.android.core.p
import io.sentry.android.core.performance.f
import io.sentry.android.core.w0

/**
 * Only the main process initialises the SDKs; other processes just record start metrics and
 * return.
 */
class ValvaLorApp : u61() {
    companion object {
        @JvmField
        val applicationScope: h90
        init {
            val job = h34.d()
            val dispatcher = kj0.a
            applicationScope = up3.a(ds1.G(job, ze0.S))
        }
    }

    override fun onCreate() {
        val startMetricsInstance = f.f0
        // Read before super.onCreate() so the recorded start time comes before any application
        // setup.
        val uptimeMillis = SystemClock.uptimeMillis()
        val startMetrics = f.b()
        val appStartSpan = startMetrics.U
        // Record the application start time only once.
        if (appStartSpan.S == 0L) {
            appStartSpan.c(uptimeMillis)
            startMetrics.g(this)
        }
        super.onCreate()

        val isMainProcess: Boolean
        // Application.getProcessName() exists only from API 28. Older releases search running
        // processes for this pid. A null list or missing entry counts as not main.
        if (Build.VERSION.SDK_INT >= 28) {
            isMainProcess = Application.getProcessName() == packageName
        } else {
            val myPid = android.os.Process.myPid()
            val activityManager = getSystemService("activity") as ActivityManager
            val processName = activityManager.runningAppProcesses?.firstOrNull { it.pid == myPid }?.processName
            isMainProcess = processName == packageName
        }

        // The SDKs below are only initialised in the main process.
        if (!isMainProcess) {
            // Called on both exit paths, so it runs whether or not the SDKs are set up.
            f.c(this)
            return
        }

        val configuration = il(3)
        w0.b(this, p(3), configuration)
        val instance = FirebaseAnalytics.getInstance(this)
        mc1.n = instance
        // Replaces the process-wide default handler, and only in the main process.
        Thread.setDefaultUncaughtExceptionHandler(d41(this))
        bn0.V = applicationContext

        cp1.a(this)

        lb4.H(100)
        LocationRequest(
            100,
            5000L,
            5000L,
            Math.max(0L, 5000L),

            Long.MAX_VALUE,
            Long.MAX_VALUE,
            Int.MAX_VALUE,
            0.0f,
            true,
            5000L,
            0,
            0,
            false,

            WorkSource(null),
            null
        )

        val sign3Intelligence = Sign3Intelligence.getInstance(this)
        sign3Intelligence.initAsync(
            Options.Builder()
                .setClientId(SslPinning.sign3ClientId)
                .setClientSecret(SslPinning.sign3ClientSecret)
                .setEnvironment(1)
                .build(),
            v(4)
        )

        f.c(this)
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        val scope = applicationScope
        // Cancel the job that backs the application scope.
        val job = scope.C().get(bn0.X) as se1?
            ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $scope")
        job.j(null)
    }
}
