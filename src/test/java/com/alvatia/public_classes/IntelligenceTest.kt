package com.alvatia.public_classes

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import sdk.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities
import sdk.Sign3Server
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue

/**
 * Robolectric names the app's data directory after the test, and the hooking scan reads the paths mapped into the
 * process (WorkManager's database among them): test names leave out the hooking frameworks' names.
 */
@RunWith(RobolectricTestRunner::class)
class IntelligenceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server: Sign3Server get() = Sign3Server.start()

    @Before
    fun initAsync() {
        AndroidKeyStoreStandIn.install()
        Sign3IntelligenceTest.initAsync()
    }

    /** The SDK's getIntelligence, its answer delivered on the main thread. */
    private fun getIntelligence(): Any {
        val answer = LinkedBlockingQueue<Any>()
        Sign3Intelligence.getInstance(app).getIntelligence(object : IntelligenceListener {
            override fun onSuccess(response: IntelligenceResponse) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper())
                answer.put(response)
            }

            override fun onError(error: IntelligenceError) {
                answer.put(error)
            }
        })
        val until = System.currentTimeMillis() + 30_000
        while (answer.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer.poll()!!
    }

    @Test
    fun getIntelligenceScoresTheSignalsSentAndARootManagerMakesTheDeviceRooted() {
        val clean = getIntelligence() as IntelligenceResponse
        assertEquals(false, clean.rooted)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val rooted = getIntelligence() as IntelligenceResponse
        assertEquals(true, rooted.rooted)
        assertTrue(rooted.riskReasonCodes!!.contains("rooted"))
        assertEquals(true, rooted.harmfulAppDetected)
        assertEquals(clean.deviceRiskScore!! + 40f, rooted.deviceRiskScore!!, 0f)
        val sent = server.received["fetchScore"]!!.last().getAsJsonObject("deviceParams").getAsJsonObject("a")
        assertTrue(sent.get("l").asBoolean)
    }

    @Test
    fun aMockFixAfterARealOneIsReportedSpoofedAndARealOneAfterItIsNot() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setLocationEnabled(true)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A fix set on the device is asked for at one request and reported from the next.
        fun spoofedAfter(mock: Boolean): Boolean {
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 12.9716; longitude = 77.5946; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); isMock = mock
            })
            getIntelligence()
            return (getIntelligence() as IntelligenceResponse).geoSpoofed!!
        }
        assertEquals(false, spoofedAfter(mock = false))
        assertEquals(true, spoofedAfter(mock = true))
        assertEquals(false, spoofedAfter(mock = false))
    }

    @Test
    fun theScoreRequestCarriesTheIdentifiersDeviceInfoCollector5Reads() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        getIntelligence()
        val params = server.received["fetchScore"]!!.last().getAsJsonObject("deviceParams")
        val ids = params.getAsJsonObject("b").getAsJsonObject("a")
        assertEquals("a1b2c3d4e5f60718", ids.get("a").asString)
        // The GSF id and the MAC-address map are read alongside (empty when the device has none).
        assertTrue(ids.has("b") && ids.get("o").isJsonObject)
        // The app-set id goes with the signals (here Play services' own per-app id, kept in the app's storage).
        assertTrue(params.getAsJsonObject("a").getAsJsonObject("af").get("id").asString.isNotEmpty())
    }

    @Test
    fun aScoreThatAnnouncesANewConfigVersionFetchesIt() {
        server.publishConfig(Sign3Server.CONFIG_VERSION + 1)
        try {
            val fetched = { server.received["getConfig"]?.size ?: 0 }
            val before = fetched()
            getIntelligence()
            assertEquals(before + 1, fetched())
        } finally {
            server.publishConfig(Sign3Server.CONFIG_VERSION)
        }
    }

    @Test
    fun anEmulatorsHardwareMakesTheDeviceAnEmulator() {
        assertEquals(false, DeviceInfoCollector(app).isEmulator())
        ShadowBuild.setHardware("ranchu")
        assertEquals(true, DeviceInfoCollector(app).isEmulator())
    }

    @Test
    fun aDebuggableBuildIsTamperedWith() = runBlocking {
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        assertEquals(false, TamperingDetector(app).isAppTampering(AppContext("tamper")))
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        assertEquals(true, TamperingDetector(app).isAppTampering(AppContext("tamper")))
    }

    /** Runs [block] off the main thread, as the SDK collects its signals (Play services' tasks answer on it). */
    private fun <T> offMain(block: suspend () -> T): T {
        val done = CompletableFuture.supplyAsync { runBlocking { block() } }
        while (!done.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return done.get()
    }

    private fun signals(collector: DeviceParamsCollector, id: String) = offMain { collector.deviceParams(AppContext(id)).androidData }

    @Test
    fun aWeishuInstallerMakesTheDeviceHooking() {
        val collector = DeviceParamsCollector(app)
        assertEquals(false, signals(collector, "hook").isHooking)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "me.weishu.exp" })
        assertEquals(true, signals(collector, "hook").isHooking)
    }

    @Test
    fun theInstallReferrerIsAskedOnlyWhenTheConfigEnablesIt() {
        val collector = DeviceParamsCollector(app)
        val config = ConfigManager.config!!
        assertEquals(null, signals(collector, "utm").utmParamsData)
        ConfigManager.config = config.copy(utmParamsEnabled = true)
        try {
            // No Play Store on the test device: the referrer client reports SERVICE_UNAVAILABLE.
            assertEquals(ProfileSnapshot(2), signals(collector, "utm").utmParamsData)
        } finally {
            ConfigManager.config = config
        }
    }

    @Test
    fun aRemoteControlAppFromTheConfigIsFound() {
        val detector = RemoteAccessDetector(app)
        assertEquals(false, detector.checkRemoteControlProvider(AppContext("remote")))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.anydesk.anydeskandroid" })
        assertEquals(true, detector.checkRemoteControlProvider(AppContext("remote")))
    }

    @Test
    fun anInstallerOfAHookingFrameworkMakesTheHookingScanFindHooking() = runBlocking {
        val scan = suspend { SessionUploadRequest(AppContext("hook"), SessionMetadata(app)).invoke(this) }
        assertEquals(false, scan().isHooking)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "de.robv.android.xposed.installer" })
        val found = scan()
        assertEquals(true, found.isHooking)
        assertEquals(DetectionResult.FOUND, found.installedPackages)
    }

    @Test
    fun aVpnCarryingTheActiveNetworkIsFound() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val detector = VpnDetector(app)
        assertEquals(false, detector.isVpnActive(AppContext("vpn")))
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
        assertEquals(true, detector.isVpnActive(AppContext("vpn")))
    }

    @Test
    fun aRefusingServerGivesAnIntelligenceError() {
        server.setClientSecret("revoked")
        try {
            assertTrue(getIntelligence() is IntelligenceError)
        } finally {
            server.setClientSecret(Sign3Server.CLIENT_SECRET)
        }
    }

    @Test
    fun aChangedSignalIsIngestedAgainAndAnUnchangedOneIsNot() {
        val sync = IdentityManagerProvider.get(app).detectors.value.sandHookDetector
        val listener = object : IntelligenceListener {
            override fun onSuccess(response: IntelligenceResponse) = Unit
            override fun onError(error: IntelligenceError) = Unit
        }
        val sent = { server.received["sendIngestion"]?.size ?: 0 }
        offMain {
            sync.sync(IntelligenceRequest(PushTrigger.CRON), listener, ingest = true, force = true)
            val first = sent()
            sync.sync(IntelligenceRequest(PushTrigger.CRON), listener, ingest = true, force = false)
            assertEquals(first, sent())
            Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
            val response = sync.sync(IntelligenceRequest(PushTrigger.CRON), listener, ingest = true, force = false).response
            assertEquals(first + 1, sent())
            assertEquals(true, response!!.developerOptionsEnabled)
        }
    }
}
