/*
 * One class implements several unrelated interfaces, and the constructor's value picks the
 * behaviour of each method. create builds a tagged logger or another instance. Value 0 feeds media
 * extractors and retrievers from a ByteBuffer, and other values feed them from a
 * ParcelFileDescriptor. getValue reads a boolean, string, int or long flag chosen by value. accept
 * fetches the last device location through a location service client, trying two feature-gated
 * one-way calls before a blocking one; the companion holds shared instances for values 15 to 29
 * and a main-thread check.
 */
package com.alvatia.public_classes

import android.content.Context
import android.location.Location
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.GestureDetector
import android.view.ViewConfiguration
import java.io.IOException
import java.nio.ByteBuffer

class MultiFunctionTask(@JvmField val value: Int) :
    MediaSourceInitializer, ClientCall, InstanceFactory, ProtoInfoFactory, FlagSupplier, ObjectSupplier {
    /**
     * Values 7 and 5 give loggers with fixed tags; any other value, including 9, yields a new
     * MultiFunctionTask(9), so each such call allocates a fresh object.
     */
    override fun create(): Any = when (value) {
        7 -> TaggedLogger("StandardIntegrity")
        5 -> TaggedLogger("IntegrityService")
        else -> MultiFunctionTask(9)
    }

    /**
     * Returns false for every class, and messageInfoFor below throws for every class, so neither
     * gives message info.
     */
    override fun isSupported(c: Class<*>): Boolean {
        return false
    }

    override fun messageInfoFor(c: Class<*>): ProtoMessageInfo {
        throw IllegalStateException("This should never be called.")
    }

    companion object {
        @JvmStatic
        fun isMainThread(): Boolean {
            // True only on the thread whose Looper is the main looper; on a thread with no Looper,
            // myLooper returns null and the result is false.
            return Looper.myLooper() == Looper.getMainLooper()
        }

        /**
         * Shared instances for getValue; 23 has no case there, so KIND_23, like KIND_29, falls to
         * the else branch and reads the max queued batches flag.
         */
        @JvmField
        val KIND_15 = MultiFunctionTask(15)
        @JvmField
        val KIND_16 = MultiFunctionTask(16)
        @JvmField
        val KIND_17 = MultiFunctionTask(17)
        @JvmField
        val KIND_18 = MultiFunctionTask(18)
        @JvmField
        val KIND_19 = MultiFunctionTask(19)
        @JvmField
        val KIND_20 = MultiFunctionTask(20)
        @JvmField
        val KIND_21 = MultiFunctionTask(21)
        @JvmField
        val KIND_22 = MultiFunctionTask(22)
        @JvmField
        val KIND_23 = MultiFunctionTask(23)
        @JvmField
        val KIND_24 = MultiFunctionTask(24)
        @JvmField
        val KIND_25 = MultiFunctionTask(25)
        @JvmField
        val KIND_26 = MultiFunctionTask(26)
        @JvmField
        val KIND_27 = MultiFunctionTask(27)
        @JvmField
        val KIND_28 = MultiFunctionTask(28)
        @JvmField
        val KIND_29 = MultiFunctionTask(29)
    }

    /**
     * Fixes value at 4, so this instance takes the else branches of create, the media methods and
     * getValue.
     */
    constructor(
        context: Context,
        listener: ConfigurableDispatcher,
    ) : this(4) {
        // The touch slop and the detector are created, their results are not kept.
        ViewConfiguration.get(context).scaledTouchSlop
        GestureDetector(context, TapGestureListener(1, this))
    }

    /**
     * getInt returns 0 for a missing key, so a missing key and an explicit 0 both give null, while
     * an error of 7 gives ErrorStatus(7, null, 1).
     */
    fun parseError(bundle: Bundle): StatusResult? {
        val error = bundle.getInt("error")
        return if (error == 0) {
            null
        } else {
            ErrorStatus(error, null, 1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(client: Any?, completion: Any?) {
        val resultSink = completion as TaskResultSink<Location?>
        val serviceClient: ServiceClient = client as LocationClient
        // The same request object is written by both feature-gated paths; the blocking fallback
        // does not send it.
        val request = LastLocationParams(Long.MAX_VALUE, 0, false, null)
        // Prefer the callback based call when the service offers it.
        val features = serviceClient.getAvailableFeatures()
        // A null feature list skips this path; entries are force-unwrapped, so a null entry
        // throws.
        if (features != null) {
            var callbackFeature: ApiFeature? = null
            for (i in features.indices) {
                // Names are compared exactly, and the first matching entry wins.
                if ("location_updates_with_callback" == features[i]!!.name) {
                    callbackFeature = features[i]
                    break
                }
            }
            // The feature must exist with version at least 1; version 0 falls through to the next
            // option.
            if (callbackFeature != null && callbackFeature.getVersion() >= 1L) {
                val proxy: RemoteProxy = serviceClient.getService() as LocationServiceProxy
                val stub = LocationCallbackStub(1, resultSink)
                val registration = CallbackRegistration(4, null, stub, null, null)
                // The parcel starts with the interface token, then the request and the
                // registration as typed objects in that order, and goes out one-way with code 90;
                // the location later arrives through the stub.
                val parcel = proxy.obtainInterfaceToken()
                ParcelHelper.writeTypedObject(parcel, request)
                ParcelHelper.writeTypedObject(parcel, registration)
                proxy.transactOneway(parcel, 90)
                return
            }
        }
        // Next choice: the last location call that takes a request.
        val features2 = serviceClient.getAvailableFeatures()
        if (features2 != null) {
            var requestFeature: ApiFeature? = null
            for (i in features2.indices) {
                if ("get_last_location_with_request" == features2[i]!!.name) {
                    requestFeature = features2[i]
                    break
                }
            }
            if (requestFeature != null && requestFeature.getVersion() >= 1L) {
                val proxy: RemoteProxy = serviceClient.getService() as LocationServiceProxy
                val stub = LocationCallbackStub(1, resultSink)
                val parcel = proxy.obtainInterfaceToken()
                ParcelHelper.writeTypedObject(parcel, request)
                // Unlike the path above, the stub goes in as a raw binder after the request, with
                // no CallbackRegistration wrapper, and the call uses code 82.
                parcel.writeStrongBinder(stub)
                proxy.transactOneway(parcel, 82)
                return
            }
        }
        // Fallback: synchronous last location call.
        val proxy: RemoteProxy = serviceClient.getService() as LocationServiceProxy
        // Blocking call with code 7 that sends only the interface token; the reply is read as a
        // possibly null Location and recycled, and the value is set on the sink at once.
        val reply = proxy.transactAndReadResult(proxy.obtainInterfaceToken(), 7)
        val location = ParcelHelper.createTypedObject(reply, Location.CREATOR) as Location?
        reply.recycle()
        resultSink.setResult(location)
    }

    @Throws(IOException::class)
    override fun initializeExtractor(extractor: MediaExtractor?, data: Any?) {
        // A null extractor, or data of the wrong type for the value, throws.
        when (value) {
            0 -> extractor!!.setDataSource(ByteBufferDataSource(data as ByteBuffer))
            else -> extractor!!.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun initializeRetriever(retriever: MediaMetadataRetriever?, data: Any?) {
        // Same choice as initializeExtractor: value 0 takes a ByteBuffer and other values take a
        // ParcelFileDescriptor.
        when (value) {
            0 -> retriever!!.setDataSource(ByteBufferDataSource(data as ByteBuffer))
            else -> retriever!!.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun getValue(): Any? {
        // Each case first touches a provider or registry and discards the result, then reads one
        // flag: booleans for 15 to 17, strings for 18 to 20, 24 and 25, ints for 21, 22 and else,
        // and longs for 26 to 28.
        return when (value) {
            15 -> {
                // The cast only checks the supplier's type; the returned value comes from the
                // static flag holder.
                FirstFlagProvider.INSTANCE.supplier.value as FirstFlagAccessor
                FirstFlagValues.flag.get() as Boolean
            }

            16 -> {
                SecondFlagProvider.INSTANCE.supplier.value as SecondFlagAccessor
                SecondFlagValues.flag.get() as Boolean
            }

            17 -> {
                ThirdFlagProvider.INSTANCE.supplier.value as ThirdFlagAccessor
                ThirdFlagValues.flag.get() as Boolean
            }

            18 -> {
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                MeasurementFlags.factory.stringFlag(
                    4,
                    "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                    "gclid,gbraid,gad_campaignid"
                ).get() as String
            }

            19 -> {
                MeasurementFlagRegistry.entries
                StringFlagProvider.INSTANCE.supplier.value as StringFlagAccessor
                StringFlagValues.primaryFlag.get() as String
            }

            20 -> {
                MeasurementFlagRegistry.entries
                StringFlagProvider.INSTANCE.supplier.value as StringFlagAccessor
                StringFlagValues.secondaryFlag.get() as String
            }

            // The long flag is narrowed with toInt, so a stored value above Int.MAX_VALUE wraps to
            // a different int; the literal 50000 fits.
            21 -> {
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                (MeasurementFlags.factory.longFlag(72, "measurement.upload.max_public_events_per_day", 50000L)
                    .get() as Long).toInt()
            }

            22 -> {
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                (MeasurementFlags.factory.longFlag(68, "measurement.upload.max_conversions_per_day", 10000L)
                    .get() as Long).toInt()
            }

            24 -> {
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                MeasurementFlags.factory.stringFlag(
                    78,
                    "measurement.upload.url",
                    "https://app-measurement.com/a"
                ).get() as String
            }

            25 -> {
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                MeasurementFlags.factory.stringFlag(
                    44,
                    "measurement.sgtm.service_upload_apps_list",
                    ""
                ).get() as String
            }

            26 -> {
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                // Returned as a Long without narrowing, unlike cases 21, 22 and else.
                MeasurementFlags.factory.longFlag(51, "measurement.sgtm.upload.retry_interval", 600000L).get() as Long
            }

            27 -> {
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                MeasurementFlags.factory.longFlag(52, "measurement.sgtm.upload.retry_max_wait", 21600000L).get() as Long
            }

            28 -> {
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                MeasurementFlags.factory.longFlag(43, "measurement.sgtm.batch.retry_max_wait", 21600000L).get() as Long
            }

            else -> {
                // Reached for 23, 29 and any other unlisted value, including the 4 and 9
                // instances.
                MeasurementFlagRegistry.entries
                MeasurementFlagsProvider.INSTANCE.get()
                (MeasurementFlags.factory.longFlag(47, "measurement.sgtm.upload.max_queued_batches", 5000L)
                    .get() as Long).toInt()
            }
        }
    }
}
