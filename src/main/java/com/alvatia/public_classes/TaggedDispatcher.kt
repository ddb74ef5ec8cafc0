package com.alvatia.public_classes

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import androidx.room.support.AutoCloser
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
import io.sentry.android.core.SentryAndroidOptions
import java.security.GeneralSecurityException
import java.util.HashMap
import okhttp3.Request

/**
 * Each method serves a different interface, and `kind` picks the branch where one method covers
 * several behaviours. Methods that never read `kind` act the same for every instance.
 */
class TaggedDispatcher(val kind: Int) : AutoCloser.Watch, ReportTransformer,
    Clock, io.sentry.z3, io.sentry.b5<SentryAndroidOptions>, KeyParser, SentryConfigurator,
    ComponentRegistrarProcessor, ObjectConstructor<Any>, Function3, ObjectFactory,
    LibraryVersionComponent.VersionExtractor<Context> {

    // Drops debug events and tags the rest with the failing HTTP request's id.
    override fun a(event: io.sentry.o4, hint: io.sentry.i0): io.sentry.o4? {
        // Events whose k0 equals DEBUG are dropped outright. Returning null here means the event
        // is not sent.
        if (io.sentry.t4.DEBUG == event.k0) return null
        // This is non-null only when the hint carries an OkHttp request that has a request-id
        // header. Otherwise the event passes through unchanged.
        val requestId = (hint.b(Request::class.java, "okHttp:request") as Request?)?.header("request-id")
        if (requestId != null) {
            event.b("request_id", requestId)
            // e0 may be unset on a fresh event, so the map is created before the id is stored in
            // it.
            if (event.e0 == null) {
                event.e0 = HashMap()
            }
            event.e0.put("request_id", requestId)
            event.b("error_source", "http_client")
        }
        return event
    }

    override fun getMillis(): Long {
        return AutoCloser.a()
    }

    override fun transform(report: Any?): Any {
        return DataTransportCrashlyticsReportSender.a(report as CrashlyticsReport)
    }

    /**
     * The buffer size matches the requested resolution. The texture is detached so it is not bound
     * to the current GL context.
     */
    override fun attachSurface(request: CameraSurfaceRequest) {
        val texture = SurfaceTexture(0)
        texture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight())
        texture.detachFromGLContext()
        val surface = Surface(texture)
        // The result handler receives both the surface and its texture.
        request.provideSurface(surface, CameraExecutors.directExecutor(), SurfaceResultHandler(0, surface, texture))
    }

    override fun parseKey(serialization: KeySerialization): CryptoKey {
        if ((serialization.typeUrl as String) != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
            throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
        }
        try {
            val key = ChaChaPolyKeyProto.parseFrom(serialization.value as ProtoBytes, ProtoExtensionRegistry.empty())
            // Keys of any version other than 0 are rejected.
            if (key.getVersion() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val prefixType = serialization.outputPrefixType as OutputPrefixKind
            // This maps the output prefix by ordinal. Ordinals 2 and 4 both give CRUNCHY, and
            // ordinal 0 or any unknown value throws.
            val variant = when (prefixType.ordinal) {
                1 -> KeyVariant.TINK
                2 -> KeyVariant.CRUNCHY
                3 -> KeyVariant.NO_PREFIX
                4 -> KeyVariant.CRUNCHY
                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber())
            }
            val keyBytes = key.getKeyValue().toByteArray()
            return ChaChaPolyKey.create(
                variant,
                SecretKeyBytes(
                    1,
                    ByteSequence.copyFrom(keyBytes)
                ),
                serialization.idRequirement as Int?
            )
        } catch (unused: ProtoParseException) {
            throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val bars = insets.impl.getInsets(519)
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun processIntent(task: TaskResult): Any? {
        return when (kind) {
            26 -> FcmBroadcastProcessor.d(task)
            else -> FcmBroadcastProcessor.c(task)
        }
    }

    override fun d(options: SentryAndroidOptions) {
        options.setDsn("https://examplePublicKey@o0.ingest.us.sentry.io/0")
        options.setSendDefaultPii(true)
        options.setEnableUserInteractionBreadcrumbs(true)
        options.setAttachScreenshot(true)
        options.setAttachViewHierarchy(true)
        // Session replay rates are 1.0 and 0.0.
        options.getSessionReplay().a(1.0)
        options.getSessionReplay().b(0.0)
        options.setAnrEnabled(true)
        // 5000 ms is 5 s.
        options.setAnrTimeoutIntervalMillis(5000L)
        options.setDebug(false)
        options.setEnvironment("production")
        options.setRelease("4.0.0")
        // Any instance works as the before-send hook, because `a` never reads `kind`.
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
    override fun transferCurve(value: Double): Double {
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
            8 -> ColorTransfer.firstCurveEncode(ColorTransfer.firstCurveParams, value)
            9 -> ColorTransfer.firstCurveDecode(ColorTransfer.firstCurveParams, value)
            10 -> ColorTransfer.secondCurveEncode(ColorTransfer.secondCurveParams, value)
            else -> ColorTransfer.secondCurveDecode(ColorTransfer.secondCurveParams, value)
        }
    }

    override fun construct(): Any {
        return when (kind) {
            13 -> ConstructorConstructor.p()
            14 -> ConstructorConstructor.c()
            15 -> ConstructorConstructor.j()
            16 -> ConstructorConstructor.a()
            17 -> ConstructorConstructor.h()
            18 -> ConstructorConstructor.b()
            19 -> ConstructorConstructor.l()
            20 -> ConstructorConstructor.r()
            else -> ConstructorConstructor.t()
        }
    }

    override fun extract(context: Context): String {
        return when (kind) {
            28 -> FirebaseCommonRegistrar.c(context)
            else -> FirebaseCommonRegistrar.b(context)
        }
    }
}
