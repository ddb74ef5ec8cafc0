/*
 * Packs several unrelated callback and factory roles into one object. A kind code chosen at
 * construction selects the behavior, and value carries the payload that role needs. Constructors
 * either take both directly or derive value, for example an option set set up for shared streaming
 * or a lazy provider chain built from a Context. Each interface method casts value to the type its
 * branch expects, so an instance only works for the methods that match its kind and value. accept
 * sends binder transactions, onComplete forwards task outcomes, and get resolves information about
 * the com.google.android.gms package.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.IInterface
import android.os.Parcel
import android.view.View

import androidx.viewpager2.widget.ViewPager2
import androidx.work.multiprocess.RemoteListenableDelegatingWorker

import java.util.HashMap
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/**
 * A method whose cast does not match the stored value throws ClassCastException, so kind and value
 * must be paired as the branches below expect.
 */
class TaskHolder(val kind: Int, val value: Any?) : BinderCallback, LoaderFactory,
    ConfigBuilder, CompleteListener, ViewCommand,
    WorkerDispatcher, LayoutFactory, ValueSupplier2 {

    /**
     * Kind 17 gets a fresh AtomicInteger, and any other kind gets an empty HashMap.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            17 -> AtomicInteger()
            else -> HashMap<Any, Any>()
        }
    )

    /**
     * Kind 3 normalizes the given options in place: it rejects a foreign target class, forces
     * capture type and target class, and fills a missing target name.
     */
    constructor(jz: MutableOptions) : this(3, jz) {
        // An IllegalArgumentException from retrieve is treated as an unset key.
        val maybeAble = try {
            jz.retrieve(TargetOptions.TARGET_CLASS)
        } catch (e: IllegalArgumentException) {
            null
        } as Class<*>?

        if (maybeAble != null && maybeAble != SharedStream::class.java) {
            throw IllegalArgumentException(
                "Invalid target class configuration for $this: $maybeAble"
            )
        }

        // These inserts run only after the check passes, so a preset SharedStream class is simply
        // rewritten.
        jz.insert(SessionConfigSpec.CAPTURE_TYPE, CaptureKind.STREAM_SHARING)
        jz.insert(TargetOptions.TARGET_CLASS, SharedStream::class.java)

        val maybeApparentType = try {
            jz.retrieve(TargetOptions.TARGET_NAME)
        } catch (e: IllegalArgumentException) {
            null
        }
        if (maybeApparentType == null) {
            // The name is the canonical class name, a hyphen and a random UUID, so each unnamed
            // configuration gets a distinct name.
            val apparentType = SharedStream::class.java.canonicalName + "-" + UUID.randomUUID()
            jz.insert(TargetOptions.TARGET_NAME, apparentType)
        }
    }

    constructor(context: Context) : this(7, ContextHolder(context).let { holder ->
        val serviceProvider = LazyProvider.of(
            ServiceProvider(
                holder,
                LazyProvider.of(CommonUtils.defaultProvider),
                CompositeProvider(holder, ProviderDefaults.base),
                0
            )
        )
        // The stored value is this outermost lazy wrapper around the ServiceProvider chain, not
        // the chain itself.
        LazyProvider.of(SwitchProvider(8, serviceProvider))
    })

    @Suppress("UNCHECKED_CAST")
    override fun accept(responseOrder: Any?, responseView: Any?) {
        when (kind) {
            8 -> {
                val client = responseOrder as OnewayServiceClient
                val source = responseView as TaskSource<Any?>
                val service = client.getService() as OnewayService
                val request = value as RequestParcel?
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.descriptor)
                val marker = OnewayConstants.code
                // Writes 0 for a null request, or 1 followed by the request's fields, which is the
                // standard nullable Parcelable encoding.
                if (request == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    request.writeToParcel(parcel, 0)
                }
                try {
                    // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed, and the finally
                    // block recycles the parcel even if transact throws.
                    service.remote.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
                // The task completes with null right after dispatch, because a one-way call yields
                // no result.
                source.setResult(null)
            }
            10 -> {
                val source = responseView as TaskSource<Any?>
                val client = responseOrder as ListenerServiceClient
                val request = value as ListenerRequest?
                val service = client.getService() as ListenerService
                // Here the source is handed to StatusCallback instead of being completed now, so
                // it finishes only when the remote side calls back.
                val callback = StatusCallback(0, source)
                val parcel = service.obtainData()
                ParcelableWriter.write(parcel, request)
                parcel.writeStrongBinder(callback)
                // The order written is the request, then the callback binder, then a null string,
                // all sent under code 63.
                parcel.writeString(null)
                service.callRemote(parcel, 63)
            }
            else -> {
                val source = responseView as TaskSource<Any?>
                val client = responseOrder as PayloadServiceClient
                val marker = PayloadConstants.code
                val callback = ResultCallback(source)
                val service = client.getService() as PayloadService
                // In this branch value must be a non-null PayloadRequest, or the cast throws.
                val bytes = (value as PayloadRequest).toBytes()
                val parcel = service.obtainData()
                BinderWriter.write(parcel, callback)
                parcel.writeByteArray(bytes)
                service.callRemote(parcel, 31)
            }
        }
    }

    override fun get(): Any? {
        return when (kind) {
            14 -> {
                val context = (value as PanDetailsBinding).context as Context
                val marker = ServiceConstants.lock
                val result: OptionalValue = try {
                    // NameNotFoundException means the package is absent, and that case maps to
                    // AbsentValue instead of propagating.
                    val applicationInfo: ApplicationInfo = context.packageManager
                        .getApplicationInfo("com.google.android.gms", 0)
                    PresentValue(Objects.requireNonNull(applicationInfo))
                } catch (e: PackageManager.NameNotFoundException) {
                    AbsentValue.INSTANCE
                }
                result
            }
            else -> {
                // Other kinds ask the wrapped supplier, unwrap its OptionalValue with orNull and
                // cast the result to PlayServicesInfo.
                val marker = ServiceConstants.lock
                ((value as ValueSupplier2).get() as OptionalValue).orNull() as PlayServicesInfo?
            }
        }
    }

    override fun getMutableConfig(): ReadableOptions = value as MutableOptions

    /**
     * getMutableConfig exposes the option set itself, while this wraps OptionSnapshot.copyOf of it
     * in a SharedStreamConfig.
     */
    override fun getOptions(): SessionConfigSpec = SharedStreamConfig(OptionSnapshot.copyOf(value as MutableOptions))

    /**
     * value holds layout factories, and indices 0 and 1 are checked in order.
     */
    override fun isSupported(type: Class<*>): Boolean {
        for (i in 0 until 2) {
            if ((value as Array<LayoutFactory>)[i].isSupported(type)) {
                return true
            }
        }
        return false
    }

    /**
     * The first supporting factory wins: if both support the type, index 0 builds the layout.
     */
    override fun layoutFor(type: Class<*>): MessageLayout {
        for (i in 0 until 2) {
            val factory = (value as Array<LayoutFactory>)[i]
            if (factory.isSupported(type)) {
                return factory.layoutFor(type)
            }
        }
        throw UnsupportedOperationException("No factory is available for message type: ${type.name}")
    }

    /**
     * Kind 4 resumes a continuation, and the error check comes before the cancel check, so a
     * failed task resumes with failure even if it was canceled.
     */
    override fun onComplete(task: PendingTask) {
        when (kind) {
            4 -> {
                val exception = task.getError()
                if (exception != null) {
                    (value as ResumableContinuation).resumeWith(ResultFactory.failure(exception))
                } else if ((task as PendingTaskImpl).canceled) {
                    (value as ResumableContinuation).cancel(null)
                } else {
                    (value as ResumableContinuation).resumeWith(task.getResult())
                }
            }
            else -> {
                (value as CountDownLatch).countDown()
            }
        }
    }

    override fun startWork(binder: IInterface, callback: WorkerCallback) {
        val workerBinder = binder as WorkerBinder
        val worker = value as RemoteListenableDelegatingWorker
        val delegateName =
            worker.b.b.a("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME")
        // A missing delegate class name throws before any binder call is made.
        if (delegateName == null) {
            throw IllegalArgumentException("Need to specify a class name for the RemoteListenableWorker to delegate to.")
        }
        workerBinder.startWork(callback, CommonUtils.marshall(RemoteWorkRequest(delegateName, worker.f)))
    }

    /**
     * Jumps the bound pager one page past the given pager's current item, for example from 2 to 3,
     * only when targetPager.j0 is set, and returns true either way.
     */
    override fun advancePage(view: View): Boolean {
        val pager = view as ViewPager2
        val binding = value as MobileNumberBinding
        val nextItem = pager.currentItem + 1
        val targetPager = binding.pagerView as ViewPager2
        if (targetPager.j0) {
            targetPager.b(nextItem)
        }
        return true
    }

    /**
     * The loader gets value as a possibly null Resources, together with LoaderDefaults.fallback.
     */
    override fun createResourceHolder(oy: MobileNumberBinding): ResourceLoader =
        ResourceIdLoader(value as Resources?, LoaderDefaults.fallback)
}
