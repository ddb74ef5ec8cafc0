/*
 * Implements many callback interfaces in one class. The constructor argument kind picks the branch
 * that runs in extract, transform, onApplyWindowInsets and startWork2, and the other methods
 * ignore it. Instances are made per kind, and five ready-made ones sit in the companion object. On
 * the key side, parseKey turns a serialized HMAC key record into a key object after checking its
 * type URL and version. createPrimitive takes a key of that same AwaitAll type, casts it to
 * HmacKey and builds a PrfMac from it. The remaining methods pad a view by window insets, fail
 * work handles with fixed errors, cache a location result and pass failures to
 * FirebaseCrashlytics.
 */
package com.alvatia.public_classes

import android.content.Context
import android.view.View
import androidx.work.multiprocess.RemoteListenableWorker
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.crypto.tink.subtle.PrfMac
import java.security.GeneralSecurityException

/*
 * Groups several small callbacks in one class; [kind] selects which behaviour runs.
 */
class ConfigurableDispatcher(@JvmField val kind: Int) : LibraryVersionComponent.VersionExtractor<Any>,
    PrimitiveFactory,
    KeyParser, ErrorCallback, DoubleOperator, FutureResolver, InsetsListener, ValueTransformer, ValueFunction,
    ValueMapper, CompletionListener, FailureListener {

    /**
     * Casts the argument to Context, so any other type throws ClassCastException. It returns
     * FirebaseCommonRegistrar.d of it for kind 0 and FirebaseCommonRegistrar.a for every other
     * kind.
     */
    override fun extract(rawVersion: Any): String? {
        return when (kind) {
            0 -> {
                FirebaseCommonRegistrar.d(rawVersion as Context)
            }

            else -> {
                FirebaseCommonRegistrar.a(rawVersion as Context)
            }
        }
    }

    /**
     * Only kind 10 yields a value, the serialized bytes of a MessagingClientEventExtension. Kind
     * 17 and all others return null, but their casts still throw if given a non-null argument of
     * the wrong type.
     */
    override fun transform(obj: Any?): Any? {
        return when (kind) {
            10 -> {
                val proto = obj as MessagingClientEventExtension
                proto.toByteArray()
            }

            17 -> {
                val event = obj as ByteArray?
                null
            }

            else -> {
                val chainedFuture = obj as List<*>?
                null
            }
        }
    }

    /**
     * The argument must be an HmacKey or the cast throws ClassCastException. When the policy check
     * passes, the result is the PrfMac instance built from that key.
     */
    @Throws(GeneralSecurityException::class)
    override fun createPrimitive(key: AwaitAll): Any? {
        val fData = key as HmacKey
        val macInstance = PrfMac.create(fData)

        // The FIPS check runs after the MAC is built from the key, so an instance is created even
        // on calls that throw.
        if (!FipsPolicy.allows(2)) {
            throw GeneralSecurityException(
                "Can not use HMAC in FIPS-mode, as BoringCrypto module is not available."
            )
        }

        return macInstance
    }

    /**
     * Identity mapping: an input of 2.5 returns 2.5.
     */
    override fun applyDouble(d: Double): Double {
        return d
    }

    /**
     * A wrong type URL fails before the try block, so it leaves as IllegalArgumentException. The
     * same exception raised inside the try is turned into GeneralSecurityException instead.
     */
    @Throws(GeneralSecurityException::class)
    override fun parseKey(serialization: KeySerialization): AwaitAll? {
        if ((serialization.typeUrl as String) != "type.googleapis.com/google.crypto.tink.HmacKey") {
            throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
        }
        try {
            val serializedKeyProto: HmacKeyProto =
                HmacKeyProto.parseFrom(serialization.value as ProtoBytes, ExtensionRegistry.empty())
            // Only key format version 0 is accepted. This GeneralSecurityException leaves the try
            // unchanged, because neither catch clause matches it.
            if (serializedKeyProto.version() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val paramsBuilder = HmacParametersBuilder()
            // Each builder field is first cleared, and the variant is reset to the default, before
            // it is set from the parsed record. Key size is the length of the key bytes, so a
            // 32-byte key value gives keySizeBytes 32.
            paramsBuilder.keySizeBytes = null
            paramsBuilder.tagSizeBytes = null
            paramsBuilder.hashType = null
            paramsBuilder.variant = HmacVariant.DEFAULT_VARIANT
            paramsBuilder.keySizeBytes = serializedKeyProto.keyValue().size()
            paramsBuilder.tagSizeBytes = serializedKeyProto.params().tagSize()
            paramsBuilder.hashType = HmacProtoConverter.toHashType(serializedKeyProto.params().hash())
            // The output prefix type is read from the serialization wrapper, not the key record.
            // The same key bytes therefore map to different variants depending on the wrapper.
            paramsBuilder.variant = HmacProtoConverter.toVariant(serialization.outputPrefixType as OutputPrefixType)
            val protoParams: HmacParameters = paramsBuilder.build()
            // The binding is filled by position: first holds the parameters, second the key bytes
            // as an ImmutableBytes copy, and third the ID requirement, which may be null.
            val keyBuilder = ItemBankBinding(0)
            keyBuilder.second = null
            keyBuilder.third = null
            keyBuilder.first = protoParams
            val keyBytes = serializedKeyProto.keyValue().toByteArray()
            keyBuilder.second = BytesHolder(1, ImmutableBytes.copyFrom(keyBytes))
            keyBuilder.third = serialization.idRequirement as Int?
            return keyBuilder.build()
        } catch (e: ProtoParseException) {
            // Proto parse errors and IllegalArgumentException raised anywhere inside the try both
            // come out as this same GeneralSecurityException, without the original cause attached.
            throw GeneralSecurityException("Parsing HmacKey failed")
        } catch (e: IllegalArgumentException) {
            throw GeneralSecurityException("Parsing HmacKey failed")
        }

    }

    /**
     * Every kind pads the view with the left, top, right and bottom of the insets for mask 519 and
     * returns the same wrapper it received. Kind 7 is the only branch that differs.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsWrapper): WindowInsetsWrapper? {

        return when (kind) {
            7 -> {
                val insets = windowInsets.impl.getInsets(519)
                // For kind 7 the bottom padding is the larger of the two bottoms. A bottom of 48
                // for mask 519 and 300 for mask 8 gives 300, while 48 and 0 gives 48.
                view.setPadding(
                    insets.left, insets.top, insets.right,
                    Math.max(insets.bottom, windowInsets.impl.getInsets(8).bottom)
                )
                windowInsets
            }

            8 -> {
                val insets = windowInsets.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }

            9 -> {
                val insets = windowInsets.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }

            11 -> {
                val insets = windowInsets.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }

            12 -> {
                val insets = windowInsets.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }

            13 -> {
                val insets = windowInsets.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }

            14 -> {
                val insets = windowInsets.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }

            20 -> {
                val insets = windowInsets.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }

            else -> {
                val insets = windowInsets.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }
        }
    }

    /**
     * Always fails the given handle and then returns a description string. Kind 6 sets an
     * IllegalStateException, and every other kind logs through WorkLogger first and then sets an
     * IllegalArgumentException.
     */
    override fun startWork2(tu1: CompleterHandle): Any {
        return when (kind) {
            6 -> {
                tu1.setException(IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for" + "`getForegroundInfoAsync()`"))
                "default failing getForegroundInfoAsync"
            }

            else -> {
                WorkLogger.get().error(
                    RemoteListenableWorker.e,
                    "startWork() shouldn't never be called on RemoteListenableWorker"
                )
                tu1.setException(IllegalArgumentException("startWork() shouldn't never be called on RemoteListenableWorker"))
                "RemoteListenableWorker Failed Future"
            }
        }
    }

    /**
     * Stores the task's result as the current location when the task succeeded with a result,
     * then clears the pending-request flag.
     */
    override fun onComplete(task: SessionTask) {
        // A successful task with a null result leaves the previously cached location in place. The
        // requested flag below is cleared whatever the outcome, including for failed tasks.
        if (task.isSuccessful() && task.getResult() != null) {
            val location = task.getResult()
            LocationCache.lastLocation = BundleEntry(location, "CURRENT")
        }
        LocationCache.locationRequested = false
    }

    /**
     * Shared instances for kinds 24 to 28. None of these numbers matches a branch above, so each
     * of them takes the else path wherever kind is checked.
     */
    companion object {
        @JvmField
        val TYPE_24 = ConfigurableDispatcher(24)

        @JvmField
        val TYPE_25 = ConfigurableDispatcher(25)

        @JvmField
        val TYPE_26 = ConfigurableDispatcher(26)

        @JvmField
        val TYPE_27 = ConfigurableDispatcher(27)

        @JvmField
        val TYPE_28 = ConfigurableDispatcher(28)
    }

    /**
     * Passes the exception to FirebaseCrashlytics.a, whatever the kind.
     */
    override fun onFailure(e: Exception) {
        FirebaseCrashlytics.a(e)
    }

    /**
     * Does nothing with the exception, unlike onFailure above.
     */
    override fun onError(e: Exception) {

    }

}
