/*
 * Sets up process-wide services when the Android application starts. It times application creation
 * for start metrics, then, only in the main process, configures Sentry, Firebase Analytics, a
 * default crash handler and the Sign3Intelligence client. The companion holds one coroutine scope
 * shared across the app, and onTerminate cancels it through its job. The start span is begun
 * before super.onCreate, and AppStartMetrics.onApplicationPostCreate is called on both return
 * paths of onCreate.
 */
package com.valvalor

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.SystemClock
import com.valvalor.utils.SslPinning
import com.google.android.gms.location.LocationRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp
import com.alvatia.public_classes.AppUtils
import com.alvatia.public_classes.firebaseAnalytics
import com.alvatia.public_classes.CrashReporter
import com.alvatia.public_classes.OtpTransform
import com.alvatia.public_classes.Sign3Intelligence
import com.alvatia.public_classes.common.Options
import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.performance.AppStartMetrics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class ValvaLorApp : Hilt_ValvaLorApp() {
    companion object {
        @JvmField
        val applicationScope: CoroutineScope
        init {
            val job = SupervisorJob()
            val dispatcher = Dispatchers.IO
            // A SupervisorJob means one failing child coroutine does not cancel its siblings, and
            // children run on Dispatchers.Default unless they switch.
            applicationScope = CoroutineScope(job + Dispatchers.Default)
        }
    }

    override fun onCreate() {
        val startMetricsInstance = AppStartMetrics.getInstance()
        // Read before super.onCreate so the measured span also covers the superclass's onCreate
        // work.
        val uptimeMillis = SystemClock.uptimeMillis()
        val startMetrics = AppStartMetrics.getInstance()
        val appStartSpan = startMetrics.applicationOnCreateTimeSpan
        // Record the application start time only once.
        if (appStartSpan.hasNotStarted()) {
            appStartSpan.setStartedAt(uptimeMillis)
            // Registered inside the same branch, so the callbacks are added only when the span is
            // first started.
            startMetrics.registerLifecycleCallbacks(this)
        }
        super.onCreate()

        val isMainProcess: Boolean
        // From API 28 the process name is read directly; older devices search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            isMainProcess = Application.getProcessName() == packageName
        } else {
            val myPid = android.os.Process.myPid()
            val activityManager = getSystemService("activity") as ActivityManager
            // A null process list or a missing pid gives a null name, which counts as not the main
            // process.
            val processName = activityManager.runningAppProcesses?.firstOrNull { it.pid == myPid }?.processName
            isMainProcess = processName == packageName
        }

        // The SDKs below are only initialised in the main process.
        if (!isMainProcess) {
            // Secondary processes still report post-create before returning early.
            AppStartMetrics.onApplicationPostCreate(this)
            return
        }

        val configuration = Sentry.OptionsConfiguration<SentryAndroidOptions> { options ->
            // The hook's settings (TaggedDispatcher.d); the DSN is a setting, empty = not sending.
            options.dsn = System.getProperty("valvalor.sentry.dsn", "")
            // Default PII, screenshots and view hierarchies are attached to events sent.
            options.isSendDefaultPii = true
            options.isEnableUserInteractionBreadcrumbs = true
            options.isAttachScreenshot = true
            options.isAttachViewHierarchy = true
            // Session replay samples every session at 1.0 and none at 0.0 for error-triggered
            // replays.
            options.sessionReplay.sessionSampleRate = 1.0
            options.sessionReplay.onErrorSampleRate = 0.0
            options.isAnrEnabled = true
            // An ANR is reported once the main thread stays blocked for 5000 ms.
            options.anrTimeoutIntervalMillis = 5000L
            options.isDebug = false
            options.environment = "production"
            options.release = "4.0.0"
        }
        // Sentry starts before the other SDKs, so it is already running when the later setup steps
        // execute.
        SentryAndroid.init(this, AndroidLogger(), configuration)
        val instance = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics = instance
        // Replaces the default handler, so it handles uncaught exceptions on any thread that has
        // no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter(this))
        // Stores the application context, not the Application itself, in a shared property.
        AppUtils.appContext = applicationContext

        FirebaseApp.initializeApp(this)

        LocationRequest.Builder(100, 5000L)
            .setMinUpdateIntervalMillis(5000L)
            .setMaxUpdateDelayMillis(Math.max(0L, 5000L))
            .setWaitForAccurateLocation(true)
            .build()

        val sign3Intelligence = Sign3Intelligence.getInstance(this)
        // The client ID and secret are read from SslPinning.INSTANCE and passed through the built
        // options.
        sign3Intelligence.initAsync(
            Options.Builder()
                .setClientId(SslPinning.INSTANCE.sign3ClientId)
                .setClientSecret(SslPinning.INSTANCE.sign3ClientSecret)
                .setEnvironment(1)
                .build(),
            OtpTransform(4)
        )

        // Reached only in the main process, after all the SDK setup above.
        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        val scope = applicationScope
        // Cancel the job that backs the application scope.
        val job = scope.coroutineContext[Job]
            ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $scope")
        job.cancel(null)
    }
}
