package com.alvatia.public_classes

import com.alvatia.intelligence.network.ApiResult
import com.alvatia.intelligence.network.ResponseStatus
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import com.alvatia.public_classes.common.Options
import com.google.gson.Gson
import com.valvalor.R
import kotlinx.coroutines.CompletableDeferred
import com.alvatia.intelligence.receivers.ReceiveSystemBroadcasts
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The SDK's core (one per process, made by IdentityManagerProvider): the options and session of
 * the running SDK, its context and Gson, and the calls every start makes.
 */
class IdentityManager(context: Context) : InitializationListener {

    @JvmField
    val appContext: Lazy<Context> = lazyOf(context.applicationContext)
    val contextHolder: Lazy<Context> get() = appContext
    val contextLazy: Lazy<Context> get() = appContext
    val gson = LazyValueSupplier(0).invoke() as Gson
    val context: Context get() = appContext.value
    val inputSource: Lazy<InputSource> = lazy { SdkLazyFactory(this, 1)() as InputSource }

    /** Behaviour capture: where gesture batches come from, and the sensor samples' buffer. */
    val gestureCollector = StatsData
    val sessionData = AllSensorsData()

    /** The resumed activity; ScreenAttacher attaches the touch listener to its views. */
    @Volatile
    var activityRef: java.lang.ref.WeakReference<android.app.Activity>? = null
    val screenAttacher = ScreenAttacher(this).also {
        (context.applicationContext as? android.app.Application)?.registerActivityLifecycleCallbacks(it)
    }

    var options: Options? = null
    var sessionId: String = ""
    @Volatile
    var sdkInitialized = false

    val trackingId: String? get() = sessionId.ifEmpty { null }
    val clientId: String get() = Options.clientId

    // The intelligence jobs: signal collection, the score request and the background ingestion
    // (one mutex between them), and what the last ingestion synced.
    val deviceParamsCollector: Lazy<DeviceParamsCollector> = lazy { DeviceParamsCollector(appContext.value) }
    val rootParams: Lazy<DeviceParamsCollector> get() = deviceParamsCollector
    internal val detectors: Lazy<DetectorSet> = lazy { SdkLazyFactory(this, 2)() as DetectorSet }
    var deviceParams: DeviceParams? = null
    var behaviourSource: BehaviouralBiometricsData? = null
    var storedHash: Int = 0
    var lastSnapshot: Map<String, Any?>? = null
    var response: IntelligenceResponse? = null
    var isPendingUpdate = false
    var isPendingRetry = false
    var isPendingSync = false

    val prefs: SharedPreferences
        get() = appContext.value.getSharedPreferences(appContext.value.getString(R.string.shared_pref_key), Context.MODE_PRIVATE)

    /** Airplane-mode changes by time (the broadcast receiver keeps them encrypted in prefs). */
    val airplaneEvents = HashMap<Long, Boolean>()

    /** Flags the system broadcasts set: battery low, and the times the device finished booting. */
    val batteryLow = FlagHolder()
    val bootTimes = TimestampSink()

    private var watchers: List<Job>? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * A start by the app or the SDK's service makes a new session; a background start keeps the
     * current one.
     */
    override fun onInitializedFrom(source: CallerType, options: Options?, callback: ActionCallback?) {
        scope.launch {
            if (source == CallerType.BACKGROUND_SERVICE) startBackground(options) { callback?.invoke(it) }
            else startSdk(options) { callback?.invoke(it) }
        }
    }

    fun initSdk(options: Options) {
        this.options = options
    }

    /**
     * INIT and BACKGROUND load the stored config and fetch the remote one when the stored one is
     * older than its ttl; UPDATE_CONFIG comes from a fetch that has just stored a new config.
     */
    suspend fun startMandatoryCalls(trigger: PushTrigger) {
        if (trigger == PushTrigger.UPDATE_CONFIG) {
            ConfigManager.isConfigLoaded = true
            return
        }
        ConfigManager.loadConfigFromLocal()
        val context = appContext.value
        val lastFetch = context.getSharedPreferences(context.getString(R.string.shared_pref_key), Context.MODE_PRIVATE)
            .getLong(context.getString(R.string.config_last_fetch_time_key), 0L)
        if (System.currentTimeMillis() - lastFetch >= (ConfigManager.config?.configTtl ?: 0L)) {
            ConfigManager.fetchConfig()
        }
        // The token request names the config's cloud project, so it waits for the config to be fetched.
        if (trigger == PushTrigger.INIT) IntegrityTokenRequester(context).requestIntegrityToken2()
        ConfigManager.isConfigLoaded = ConfigManager.config != null
        sdkInitialized = options != null && ConfigManager.isConfigLoaded
        try {
            ReceiveSystemBroadcasts.scheduleWorkers(context)
        } catch (e: IllegalStateException) {
            // WorkManager is not initialised in this process
            logError(SdkError("WorkManager", "scheduleWorkers: ${e.message}"))
        }
        if (sdkInitialized) startWatchers()
        if (sdkInitialized && ConfigManager.config?.continuousIntegrationConfig?.appResumeEnabled == true) startAppResumeTrigger()
    }

    /** With the config's appResumeEnabled, a resume of the same activity again runs the ingestion job. */
    @Synchronized
    private fun startAppResumeTrigger() {
        if (appResumeTrigger == null) appResumeTrigger = AppForegroundTrigger(appContext.value, this).also {
            (appContext.value as? android.app.Application)?.registerActivityLifecycleCallbacks(it)
        }
    }

    private var appResumeTrigger: AppForegroundTrigger? = null

    /**
     * The risk-flag watchers, once per process. Case 5 is left out: its watcher acts on false,
     * the value its flag starts with, so it would end the process at once.
     */
    @Synchronized
    private fun startWatchers() {
        if (watchers == null) watchers = listOf(0, 2, 3, 4, 6, 7, 9, 10).map {
            scope.launch(CoroutineName("IdentityManager_watcher$it")) { FlowCollectContinuation2(it, this@IdentityManager).run() }
        }
    }

    /**
     * A push of the device's signals and the broadcast flags to the SDK server (sendIngestion),
     * tagged with the trigger's first letter.
     */
    suspend fun launchSession(trigger: PushTrigger) {
        val context = AppContext(UUID.randomUUID().toString())
        val request = SessionPush(sessionId, deviceParamsCollector.value.deviceParams(context), batteryLow, bootTimes)
        ApiClient.sendIngestion(context, request, trigger.name.first().toString(), 0, this)
    }

    class SessionPush(
        override val sessionId: String,
        override val deviceParams: DeviceParams,
        val batteryLow: FlagHolder,
        val bootTimes: TimestampSink
    ) : SignalRequest()

    /** The enforcement steps (ProcessKiller's 105, 204, 303, 402) go to the log. */
    fun trackUserEvent(code: Int) {
        Log.w("Sign3Intelligence", "enforcement event $code, session $sessionId")
    }

    /** The score for the app: ScoreRequester collects the signals and asks the SDK server. */
    suspend fun getIntelligence(): ApiResult<IntelligenceResponse> {
        val result = CompletableDeferred<ApiResult<IntelligenceResponse>>()
        detectors.value.virtualXposedDetector.getScore(IntelligenceRequest(PushTrigger.GET_INTELLIGENCE), object : IntelligenceListener {
            override fun onSuccess(response: IntelligenceResponse) {
                result.complete(ApiResult(ResponseStatus.SUCCESS, response, null))
            }

            override fun onError(error: IntelligenceError) {
                result.complete(ApiResult(ResponseStatus.ERROR, null, error.errorMessage))
            }
        }, useCache = false, logEvents = true)
        return result.await()
    }

    fun logError(error: SdkError) {
        Log.w(error.module, "session $sessionId, request ${error.requestId}: ${error.errorMessage}")
    }

    /**
     * The SDK server's base URL when Options.BASE_URL is not set: the system property
     * valvalor.sdk.url, by default a server on this machine.
     */
    class SessionFactory {
        fun modernBaseUrl(): String = System.getProperty("valvalor.sdk.url", "http://127.0.0.1:18081/")
        fun legacyBaseUrl(): String = modernBaseUrl()
    }

    companion object {
        @JvmField
        @Volatile
        var instance: IdentityManager? = null

        @JvmField
        val sessionFactory = SessionFactory()

        /** Raised when a response fails its checks; its watchers end the process. */
        @JvmField
        val errorState = MutableStateFlow(false)

        /** Finishes the app's tasks, and with them its activities. */
        fun finishActivities() {
            val context = instance?.appContext?.value ?: return
            context.getSystemService(ActivityManager::class.java).appTasks.forEach { it.finishAndRemoveTask() }
        }

        /** The core as the tracker of the resumed activity (its activityRef). */
        val activityTracker: IdentityManager? get() = instance

        /** Started by behaviour capture; a capture started by the app starts it too. */
        var behaviourMonitor: Job? = null

        fun stopCapture() {
            BehaviouralStateMachine.timeoutJob?.cancel()
            FileManager.stopClientCapture()
        }
    }
}

object IdentityManagerProvider {
    fun get(context: Context): IdentityManager =
        IdentityManager.instance ?: synchronized(this) {
            IdentityManager.instance ?: IdentityManager(context).also {
                IdentityManager.instance = it
                FileManager.identityManager.value = it
            }
        }
}
