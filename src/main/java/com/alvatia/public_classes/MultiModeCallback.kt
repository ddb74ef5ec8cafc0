/*
 * Bundles many unrelated single-method callbacks into one class, with kind choosing the behaviour
 * wherever a method branches. It maps persisted work records to WorkInfoItem values and reads
 * application metadata and labels, turning any failure into null. It also pads views by system bar
 * insets, builds random hex ids and zeroed client-report counters, and parses serialized
 * XChaCha20Poly1305 keys. Integrity-token failures go to IntegrityTokenRequester.reportError under
 * a label chosen by kind. Methods that do not branch on kind behave the same for every instance.
 */
package com.alvatia.public_classes

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import android.view.View
import io.sentry.DataCategory
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.clientreport.ClientReportKey
import io.sentry.clientreport.DiscardReason
import io.sentry.transport.ICurrentDateProvider
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class MultiModeCallback(val kind: Int) : ListMapper, KeyParsingFunction, InsetsListener, FailureCallback,
    io.sentry.u1, io.sentry.n3, io.sentry.util.d, ICurrentDateProvider, io.sentry.z3, io.sentry.r3 {

    constructor(requester: IntegrityTokenRequester, kind: Int) : this(kind)

    override fun onFailure(exception: Exception) {
        when(kind)
        {
            // Kind 5 reports under the Classic label; every other kind, including kinds meant for
            // unrelated methods, reports under Standard.
            5->{
                IntegrityTokenRequester.reportError("Classic", exception)
            }
            else ->
            {
                IntegrityTokenRequester.reportError("Standard", exception)
            }
        }
    }

    override fun a(item: io.sentry.t5) {
    }

    /**
     * A null list gives null; otherwise the result has one WorkInfoItem per record, in the same
     * order.
     */
    override fun apply(input: Any?): Any? {
        val workInfoPojoList = input as List<WorkInfoPojo>?
        if (workInfoPojoList != null) {
            return workInfoPojoList.map { pojo ->
                val state = pojo.state
                // Only the first progress entry is used, and an empty progress list falls back to
                // WorkData.EMPTY.
                val progress = if (pojo.progress.isNotEmpty()) pojo.progress[0] else WorkData.EMPTY
                val id = UUID.fromString(pojo.id)
                val tags = HashSet(pojo.tags)
                val runAttemptCount = pojo.runAttemptCount
                val initialDelay = pojo.initialDelay
                val intervalDuration = pojo.intervalDuration
                // A zero interval marks one-time work, so no Periodicity is built; for example,
                // interval 900000 with flex 300000 gives Periodicity(900000, 300000).
                val periodicity = if (intervalDuration != 0L) {
                    Periodicity(intervalDuration, pojo.flexDuration)
                } else {
                    null
                }
                // Only enqueued work has a next schedule time
                val nextScheduleTime = if (state == WorkState.ENQUEUED) {
                    // Inside this branch the state is always ENQUEUED, so the first argument
                    // reduces to runAttemptCount > 0.
                    NextRunTimeCalculator.calculate(
                            state == WorkState.ENQUEUED && runAttemptCount > 0,
                            runAttemptCount,
                            pojo.backoffMode,
                            pojo.backoffDelay,
                            pojo.lastEnqueueTime,
                            pojo.periodCount,
                            intervalDuration != 0L,
                            initialDelay,
                            pojo.flexDuration,
                            intervalDuration,
                            pojo.scheduleOverride
                    )
                } else {
                    // Any state other than ENQUEUED gets Long.MAX_VALUE as its next schedule time.
                    Long.MAX_VALUE
                }
                WorkInfoItem(
                        id,
                        state,
                        tags,
                        pojo.output,
                        progress,
                        runAttemptCount,
                        pojo.generation,
                        pojo.constraints,
                        initialDelay,
                        periodicity,
                        nextScheduleTime,
                        pojo.stopReason
                )
            }
        }
        return null
    }

    /**
     * Each kind reads a different piece of the app's own package data, and any Throwable, such as
     * a missing package or resource, yields null instead of propagating.
     */
    fun loadAppInfo(context: Context): Any? {
        return  when(kind)
        {
            13 ->
            {
                try {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    val packageInfo = packageManager.getApplicationInfo(packageName, 128)
                    packageInfo
                } catch (e: Throwable) {
                    null
                }

            }
            15->{
                try {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    val packageInfo =
                            packageManager.getPackageInfo(
                                    packageName,
                                    io.sentry.android.core.c0.c()
                            )
                    packageInfo
                } catch (e: Throwable) {
                    null
                }
            }
            16->{
                try {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    val packageInfo =  packageManager.getPackageInfo(packageName, 0)
                    packageInfo
                } catch (e: Throwable) {
                    null
                }
            }
            17->{
                try {
                    val applicationInfo = context.applicationInfo

                    // With no label resource, the literal non-localized label is used first and
                    // then the label PackageManager derives; a non-zero resource id is resolved
                    // through the context's strings.
                    val applicationName = if (applicationInfo.labelRes == 0) {
                        applicationInfo.nonLocalizedLabel?.toString()
                                ?: context.packageManager.getApplicationLabel(applicationInfo)
                                        .toString()
                    } else {
                        context.getString(applicationInfo.labelRes)
                    }
                    applicationName
                } catch (e: Throwable) {
                    null
                }

            }
            else ->{
                try {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    val applicationInfo =
                            packageManager.getApplicationInfo(
                                    packageName,
                                    io.sentry.android.core.c0.b()
                            )
                    applicationInfo
                } catch (e: Throwable) {
                    null
                }
            }
        }
    }

    override fun getCurrentTimeMillis(): Long {
        // Returns uptime since boot, which excludes deep sleep, not wall-clock time, so values
        // only compare within one boot.
        return SystemClock.uptimeMillis()
    }

    /**
     * Both branches do the same thing: they pad the view by the system bar insets and return the
     * insets object unchanged.
     */
    override fun applyWindowInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        return when(kind)
        {
            0->{
                // 519: system bars type mask
                val systemBars: Insets = insets.impl.getInsets(519)
                view.setPadding(
                        systemBars.left, systemBars.top, systemBars.right, systemBars.bottom
                )
                insets
            }
            else ->{
                val systemBars: Insets = insets.impl.getInsets(519)
                view.setPadding(
                        systemBars.left, systemBars.top, systemBars.right, systemBars.bottom
                )
                insets
            }
        }
    }

    override fun c(): Any? {
        return when(kind)
        {
            9->{
                io.sentry.c4()
            }
            10->{
                val random = io.sentry.util.i.a()
                val bytes = ByteArray(8)
                // Eight random bytes give 64 bits for a 16-character buffer; byte 6 then gets a
                // high nibble of 4, so 0xA7 becomes 0x47.
                random.b(bytes)
                // Set the version nibble to 4
                bytes[6] = ((bytes[6].toInt() and 0xf) or 0x40).toByte()
                var value = 0L
                for (index in 0 until 8) {
                    // Bytes are packed big-endian, and the 0xff mask stops negative bytes from
                    // sign-extending, so byte 0x8F adds 0x8F rather than 0xFFFFFFFFFFFFFF8F.
                    value = (value shl 8) or (bytes[index].toLong() and 0xffL)
                }
                val chars = CharArray(16)
                io.sentry.util.l.a(chars, value)
                String(chars)
            }
            14 ->{

                     try {
                        val memoryState = ActivityManager.RunningAppProcessInfo()
                        ActivityManager.getMyMemoryState(memoryState)
                        // Returns true only at foreground importance; any lower importance, or any
                        // exception from the query, gives false.
                        memoryState.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    } catch (e: Throwable) {
                        false
                    }

            }
            // Every reason and category pair gets a zero counter up front, so a later lookup of
            // any pair finds one. The wrapper blocks adding or removing keys, but each AtomicLong
            // value can still change.
            21->Collections.unmodifiableMap(
                    ConcurrentHashMap<ClientReportKey, AtomicLong>().apply {
                        for (reason in DiscardReason.values()) {
                            for (category in DataCategory.values()) {
                                val key = ClientReportKey(reason.reason, category.category)
                                this[key] = AtomicLong(0)
                            }
                        }
                    }
            )
            else ->{io.sentry.config.a.t()}
        }

    }

    @Throws(GeneralSecurityException::class)
    override fun parseKey(serialization: ProtoKeySerialization): AwaitAll {
        val typeUrl = serialization.typeUrl as String
        // Any other key type is rejected with IllegalArgumentException before parsing starts, not
        // with GeneralSecurityException.
        if (typeUrl != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
            throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
        }


        try {
            val keyProto: ChaChaKeyProto =
                    ChaChaKeyProto.parseFrom(serialization.value as ByteSequence, ProtoRegistry.empty())

            if (keyProto.version != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }

            val outputPrefixType = serialization.outputPrefixType as PrefixType
            val variant: KeyVariant

            // The mapping goes by enum ordinal: 1 gives TINK, 3 gives NO_PREFIX, and both 2 and 4
            // give CRUNCHY. Ordinal 0 or anything past 4 fails, and the message shows the prefix
            // number, not the ordinal.
            when (outputPrefixType.ordinal) {
                1 -> variant = KeyVariant.TINK
                2 -> variant = KeyVariant.CRUNCHY
                3 -> variant = KeyVariant.NO_PREFIX
                4 -> variant = KeyVariant.CRUNCHY
                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
            }

            // The key bytes are wrapped with SecretKeyBytes.copyOf and DecorViewController, and
            // the serialization's nullable idRequirement is passed through as is.
            return ChaChaKey.create(
                        variant,
                        DecorViewController(
                                1,
                                SecretKeyBytes.copyOf(keyProto.keyValue.toByteArray())
                        ), serialization.idRequirement as Int?
                )
        } catch (e: ProtoParseException) {
            // Malformed key bytes therefore surface as GeneralSecurityException, like the version
            // and prefix checks above.
            throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
        }

    }

    override fun d(options: SentryOptions) {
        val androidOptions = options as SentryAndroidOptions

        val classesSampler: io.sentry.util.a = io.sentry.android.core.w0.b
    }


    override fun e(): Any? {
        return null
    }



    override fun f(scope: io.sentry.y0) {

        // Kind 20 calls the scope directly; every other kind hands the scope a ScopeModeCallback
        // built with kind 18 and the same scope.
        return when(kind)
        {
            20 ->{

                scope.g(io.sentry.protocol.s.R)
            }
            else ->scope.I(ScopeModeCallback(18, scope))
        }
    }
}
