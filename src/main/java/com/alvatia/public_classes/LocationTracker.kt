package com.alvatia.public_classes

import com.valvalor.ui.SecureBaseActivity
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.util.Size
import android.view.Surface
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.TaskExecutors
import com.google.common.util.concurrent.ListenableFuture
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class LocationTracker {

    @JvmField
    var fusedClient: Any? = null

    @JvmField
    var locationCallback: Any? = null

    @JvmField
    var locationRequest: Any? = null

    @JvmField
    var listeners: Any? = null

    @JvmField
    var lock: Any? = null

    @JvmField
    var context: Any? = null

    /* Not in the build: Guava internal (no public API) -- ExecutionSequencer's state, a sequencer of versioned work
    constructor(work: AsyncWork) {
        val initial = Integer.MIN_VALUE.toLong()
        // Both 32-bit halves start at Int.MIN_VALUE. The high half is the version and the low half
        // is a call counter.
        lock = AtomicLong((initial and 0xFFFFFFFFL) or (initial shl 32))
        listeners = AtomicReference<Any?>(null)
        fusedClient = AtomicReference<Any?>(null)
        val executor = ImmediateExecutor.INSTANCE
        locationRequest = OrderedExecutor(executor)
        val result: BaseFuture = PendingFuture()
        locationCallback = result
        val source = CallbackRunnable()
        source.pendingWork = work
        source.workExecutor = executor
        context = source
        // The callback runs on the immediate executor once the pending future completes.
        result.addListener(source, executor)
    } */

    constructor(
        context: SecureBaseActivity,
        activity: SecureBaseActivity,
        onLocationReceived: (Any?) -> Any?
    ) {
        // With this constructor, lock holds the activity and listeners holds the callback. Methods
        // that cast those fields to other types will then throw.
        this.context = context
        lock = activity
        listeners = onLocationReceived
    }

    constructor()

    /* Not in the build: CameraX internal (no public API) -- a capture session around an offscreen surface
    // Builds a session with a template type of 1 around an offscreen surface of the stored size
    fun startPreview(): SessionSetup {
        val surfaceTexture = SurfaceTexture(0)
        // fusedClient must already hold a Size here, or the cast throws.
        val resolution = fusedClient as Size
        surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
        val surface = Surface(surfaceTexture)

        val builder = SessionBuilder.createFrom(listeners as UseCaseSettings, resolution)
        builder.captureBuilder.templateType = 1
        val preview: DeferredSurface = FixedSurface(surface)
        context = preview
        val terminationFuture: ListenableFuture<*> = FutureUtils.wrap(preview.terminationFuture)
        val release = SurfaceRelease(13, surface, surfaceTexture)

        // Runs on the direct executor once the surface's termination future completes
        terminationFuture.addListener(
            CallbackRunnable(0, terminationFuture, release),
            ContextUtils.directExecutor())

        builder.addSurface(context as FixedSurface, ColorRange.STANDARD, -1)

        // The previous error listener is closed first, so only the newest one stays attached to a
        // session.
        if (locationCallback != null) (locationCallback as ErrorListenerHandle).close()
        locationCallback = ErrorListenerHandle(ErrorCallback(2, this))
        builder.errorListener = locationCallback as ErrorListenerHandle?

        return builder.build()
    } */

    // Function to safely access the list of listeners
    fun snapshotListeners(): ArrayList<Any?> {
        synchronized(lock!!) {
            return ArrayList(listeners as LinkedHashSet<Any?>)
        }
    }

    fun getAllLocations(): ArrayList<Any?> {
        // The nested synchronized blocks reuse the same monitor, which is reentrant, so they
        // cannot deadlock with each other.
        synchronized(lock!!) {
            val locations = ArrayList<Any?>()
            locations.addAll(snapshotListeners())
            val pending = synchronized(lock!!) {
                ArrayList(locationRequest as LinkedHashSet<Any?>)
            }
            locations.addAll(pending)
            return locations
        }
    }

    fun requestLocationSettings() {
        val activity = context as SecureBaseActivity

        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // When both GPS and network providers are off, the user is sent to the system location
        // settings and no request is built.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            // Ask the user to turn on location
            Toast.makeText(
                activity,
                "Please enable GPS",
                Toast.LENGTH_LONG
            ).show()
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } else {
            fusedClient = LocationServices.getFusedLocationProviderClient(activity)

            // The update interval is 5000, the fastest update is 2000, and updates may be delayed
            // up to 10000. startLocationUpdates falls back to the same values.
            val locationRequestBuilder = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 5000)
            locationRequestBuilder.setMinUpdateIntervalMillis(2000)
            locationRequestBuilder.setMaxUpdateDelayMillis(10000)

            locationRequest = locationRequestBuilder.build()

            // Settings check for the location request, always showing the dialog
            val settingsBuilder = LocationSettingsRequest.Builder()
            val list = ArrayList<LocationRequest>()
            list.add(locationRequest as LocationRequest)
            settingsBuilder.setAlwaysShow(true)

            val client = LocationServices.getSettingsClient(activity)

            val settingsRequest = settingsBuilder.addAllLocationRequests(list).build()
            val task2 = client.checkLocationSettings(settingsRequest)
            // A satisfied check fetches the last location (LocationRequestHandler kind 0); a failed
            // one asks the user to resolve the settings (LocationSettingsFailureListener kind 0).
            task2.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { LocationRequestHandler(this, 0).invoke(it) }

            task2.addOnFailureListener(LocationSettingsFailureListener(this, 0))
        }
    }

    fun startLocationUpdates() {
        val activity = context as SecureBaseActivity
        // 0 means the permission is granted. Without it, nothing is requested and no error is
        // raised.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == 0
        ) {
            if (locationRequest == null)
                locationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 5000).apply {
                    setMinUpdateIntervalMillis(2000)
                    setMaxUpdateDelayMillis(10000)
                }.build()

            // Each call unregisters the previous callback before replacing it, so
            // stopLocationUpdates unregisters the only registered one.
            if (locationCallback != null)
                (fusedClient as FusedLocationProviderClient).removeLocationUpdates(locationCallback as LocationUpdateCallback)
            locationCallback = LocationUpdateCallback(this)
            // Request location updates
            (fusedClient as FusedLocationProviderClient).requestLocationUpdates(
                locationRequest as LocationRequest, locationCallback as LocationUpdateCallback,
                Looper.getMainLooper()
            )

        }
    }

    fun stopLocationUpdates() {
        if (locationCallback != null) {
            val client = fusedClient as FusedLocationProviderClient
            val callback = locationCallback as LocationUpdateCallback
            client.removeLocationUpdates(callback)
        }
    }

    /* Not in the build: Guava internal (no public API) -- ExecutionSequencer's versioned submission and its cancelled/chained futures
    fun requestLocation(): BaseFuture {
        val executor = ImmediateExecutor.INSTANCE
        val resultProvider: BaseFuture = locationCallback as PendingFuture
        if (resultProvider.isDone) {
            return resultProvider
        }

        // Bump the low 32-bit counter, keeping the version in the high half
        var state: AtomicLong
        var current: Long
        var version: Int
        do {
            state = lock as AtomicLong
            current = state.get()
            // Only the low half is incremented, and it wraps within 32 bits without carrying into
            // the version. For example, 0x00000005_00000007 becomes 0x00000005_00000008 with
            // version 5.
            version = (current ushr 32).toInt()
        } while (!state.compareAndSet(
                current,
                ((current.toInt() + 1).toLong() and 0xFFFFFFFFL) or (version.toLong() shl 32)
            )
        )

        val successor: BaseFuture = PendingFuture()
        // Each call chains after the previous one. Only the first call runs the work directly, and
        // later calls recover from any failure of their predecessor on the ordered executor.
        val previous = (this@LocationTracker.fusedClient as AtomicReference<Any?>)
            .getAndSet(successor) as ListenableFuture<*>?
        val next: ChainedFuture

        if (previous == null) {
            val locator = AsyncTasks.fromWork(VersionedWork(version, 10, this@LocationTracker))
            val query = TaskFuture()
            next = query
            query.runner = TaskRunner(query, locator)

            executor.execute(query)

        } else {
            val locator = VersionedFallback(this@LocationTracker, version)
            next = FallbackFutures.withFallback(
                previous, Throwable::class.java, AsyncTasks.fromFallback(locator),
                this@LocationTracker.locationRequest as OrderedExecutor
            )
        }

        successor.setFuture(next)

        val response = VersionedResult(this@LocationTracker, version)
        successor.addListener(
            CleanupAction(12, this@LocationTracker, successor, response, false),
            executor
        )
        // Callers get the versioned wrapper, not successor. The cleanup action receives both.
        return response
    }

    fun requestForVersion(version: Int): BaseFuture {
        val stateHolder = lock as AtomicLong

        // A higher version has already been recorded, so this request is dropped.
        if ((stateHolder.get() ushr 32).toInt() > version) {
            return CancelledFuture.CACHED ?: CancelledFuture()
        }

        val pending: BaseFuture = VersionedFuture(version)

        while (true) {
            val holder = listeners as AtomicReference<Any?>

            val active = holder.get() as VersionedFuture?
            if (active != null && active.version > version)
                return CancelledFuture.CACHED ?: CancelledFuture()

            // A failed compare-and-set is retried while the holder still shows active. If another
            // thread replaced it, the outer loop re-reads the holder.
            do {
                if (holder.compareAndSet(active, pending)) {
                    // The version may have moved on after the install. In that case this entry is
                    // cancelled and removed, but only while it is still the current one.
                    if ((stateHolder.get() ushr 32).toInt() > version) {
                        pending.cancel(true)
                        while (!holder.compareAndSet(pending, null) && holder.get() === pending) {
                        }
                        return pending
                    }

                    // The upstream work runs only when both the work and its executor are present.
                    // Otherwise the result follows the shared pending future.
                    val resultProvider = context as CallbackRunnable
                    val upstreamWork = resultProvider.pendingWork as AsyncWork?
                    if (upstreamWork != null) {
                        val executor = resultProvider.workExecutor as ImmediateExecutor?
                        if (executor != null) {
                            val locator = AsyncTasks.fromWork(upstreamWork)
                            val query = TaskFuture()
                            query.runner = TaskRunner(query, locator)
                            executor.execute(query)

                            pending.setFuture(query)
                            return pending
                        }
                    }
                    pending.setFuture(locationCallback as PendingFuture)
                    return pending
                }
            } while (holder.get() === active)
        }
    } */
}
