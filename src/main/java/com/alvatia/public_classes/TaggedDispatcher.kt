package com.alvatia.public_classes

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import android.os.SystemClock
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.datatransport.Transformer
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import java.security.GeneralSecurityException
import java.util.HashMap
import okhttp3.Request
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.aead.ChaCha20Poly1305Key as ChaChaPolyKey
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters.Variant
import com.google.crypto.tink.ProtoKeySerialization
import com.google.crypto.tink.ProtoKeySerialization.OutputPrefixType
import com.google.crypto.tink.proto.ChaCha20Poly1305Key as ChaChaPolyKeyProto
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.util.SecretBytes

/**
 * Each method serves a different interface, and `kind` picks the branch where one method covers
 * several behaviours. Methods that never read `kind` act the same for every instance.
 */
class TaggedDispatcher(val kind: Int) : Transformer<CrashlyticsReport, ByteArray>,
    SentryOptions.BeforeSendCallback, Sentry.OptionsConfiguration<SentryAndroidOptions>, Preview.SurfaceProvider,
    OnApplyWindowInsetsListener, ComponentRegistrarProcessor, ObjectConstructor<Any>,
    LibraryVersionComponent.VersionExtractor<Context> {

    // Drops debug events and tags the rest with the failing HTTP request's id.
    override fun execute(event: SentryEvent, hint: Hint): SentryEvent? {
        // Events whose level equals DEBUG are dropped outright. Returning null here means the event
        // is not sent.
        if (SentryLevel.DEBUG == event.level) return null
        // This is non-null only when the hint carries an OkHttp request that has a request-id
        // header. Otherwise the event passes through unchanged.
        val requestId = hint.getAs("okHttp:request", Request::class.java)?.header("request-id")
        if (requestId != null) {
            event.setTag("request_id", requestId)
            // The event's extras are created on the first put.
            event.setExtra("request_id", requestId)
            event.setTag("error_source", "http_client")
        }
        return event
    }

    // Room's AutoCloser and its Watch are internal to Room: this is the uptime clock its default watch reads.
    fun getMillis(): Long {
        return SystemClock.uptimeMillis()
    }

    override fun apply(report: CrashlyticsReport): ByteArray {
        return CrashlyticsReportJsonTransform().reportToJson(report).toByteArray(Charsets.UTF_8)
    }

    /**
     * The buffer size matches the requested resolution. The texture is detached so it is not bound
     * to the current GL context.
     */
    override fun onSurfaceRequested(request: SurfaceRequest) {
        val texture = SurfaceTexture(0)
        texture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight())
        texture.detachFromGLContext()
        val surface = Surface(texture)
        // The result handler receives both the surface and its texture.
        request.provideSurface(surface, Runnable::run) { surface.release(); texture.release() }
    }

    fun parseKey(serialization: ProtoKeySerialization): Key {
        if ((serialization.typeUrl) != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
            throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
        }
        try {
            val key = ChaChaPolyKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
            // Keys of any version other than 0 are rejected.
            if (key.version != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val prefixType = serialization.outputPrefixType
            // This maps the output prefix. LEGACY and CRUNCHY both give CRUNCHY, and
            // UNKNOWN_PREFIX or any unknown value throws.
            val variant = when (prefixType) {
                OutputPrefixType.TINK -> Variant.TINK
                OutputPrefixType.LEGACY -> Variant.CRUNCHY
                OutputPrefixType.RAW -> Variant.NO_PREFIX
                OutputPrefixType.CRUNCHY -> Variant.CRUNCHY
                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType)
            }
            val keyBytes = key.keyValue.toByteArray()
            return ChaChaPolyKey.create(
                variant,
                SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()),
                serialization.idRequirementOrNull
            )
        } catch (unused: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(519)
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    // FcmBroadcastProcessor's task continuations are private to it (no public API).
    fun processIntent(task: Any?): Any? {
        return when (kind) {
            26 -> null // FcmBroadcastProcessor.d(task)
            else -> null // FcmBroadcastProcessor.c(task)
        }
    }

    override fun configure(options: SentryAndroidOptions) {
        options.setDsn(System.getProperty("valvalor.sentry.dsn", ""))
        options.setSendDefaultPii(true)
        options.setEnableUserInteractionBreadcrumbs(true)
        options.setAttachScreenshot(true)
        options.setAttachViewHierarchy(true)
        // Session replay rates are 1.0 and 0.0.
        options.getSessionReplay().setSessionSampleRate(1.0)
        options.getSessionReplay().setOnErrorSampleRate(0.0)
        options.setAnrEnabled(true)
        // 5000 ms is 5 s.
        options.setAnrTimeoutIntervalMillis(5000L)
        options.setDebug(false)
        options.setEnvironment("production")
        options.setRelease("4.0.0")
        // Any instance works as the before-send hook, because `execute` never reads `kind`.
        options.setBeforeSend(TaggedDispatcher(4))
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    /**
     * Kinds 6 and 7 apply the sRGB curve to the magnitude and restore the sign, so negative values
     * mirror positive ones. For example, 0.5 encodes to 1.055·0.5^(1/2.4) − 0.055 ≈ 0.735, and
     * −0.5 encodes to ≈ −0.735.
     */
    fun transferCurve(value: Double): Double {
        return when (kind) {
            6 -> {
                // extended sRGB: linear light to encoded value
                val magnitude = if (value < 0.0) -value else value
                Math.copySign(
                    if (magnitude >= 0.0031308049535603718)
                        (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else
                        magnitude / 0.07739938080495357,
                    value
                )
            }
            7 -> {
                // extended sRGB: encoded value to linear light
                val magnitude = if (value < 0.0) -value else value
                Math.copySign(
                    if (magnitude >= 0.04045)
                        Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                    else
                        magnitude * 0.07739938080495357,
                    value
                )
            }
            8 -> value // ColorTransfer.firstCurveEncode(ColorTransfer.firstCurveParams, value): Compose's color-space curves are internal
            9 -> value // ColorTransfer.firstCurveDecode(ColorTransfer.firstCurveParams, value): Compose's color-space curves are internal
            10 -> value // ColorTransfer.secondCurveEncode(ColorTransfer.secondCurveParams, value): Compose's color-space curves are internal
            else -> value // ColorTransfer.secondCurveDecode(ColorTransfer.secondCurveParams, value): Compose's color-space curves are internal
        }
    }

    override fun construct(): Any {
        return when (kind) {
            13 -> Any() // ConstructorConstructor.p(): Gson's own constructors are private
            14 -> Any() // ConstructorConstructor.c(): Gson's own constructors are private
            15 -> Any() // ConstructorConstructor.j(): Gson's own constructors are private
            16 -> Any() // ConstructorConstructor.a(): Gson's own constructors are private
            17 -> Any() // ConstructorConstructor.h(): Gson's own constructors are private
            18 -> Any() // ConstructorConstructor.b(): Gson's own constructors are private
            19 -> Any() // ConstructorConstructor.l(): Gson's own constructors are private
            20 -> Any() // ConstructorConstructor.r(): Gson's own constructors are private
            else -> Any() // ConstructorConstructor.t(): Gson's own constructors are private
        }
    }

    override fun extract(context: Context): String {
        return when (kind) {
            28 -> "" // FirebaseCommonRegistrar.c(context): its version extractors are private
            else -> "" // FirebaseCommonRegistrar.b(context)
        }
    }
}
