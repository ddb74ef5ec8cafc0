/*
 * Produces a lazily requested value whose body depends on kind. Some kinds return the captured
 * host object, others run a nested supplier and cast its result to ScopeOwner. Kinds 6 and 16
 * build input-method objects from a view, and kind 17 builds an H.264 video format for an encoder.
 * Each cast assumes the matching thisRef type and throws otherwise.
 */
package com.alvatia.public_classes

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import kotlin.jvm.internal.Lambda

// Several zero-argument lambdas share this class; kind selects the body and thisRef is the captured value.
class LazyValueLambda(@JvmField val kind: Int, @JvmField val thisRef: Any?) : Lambda<Any?>(0), ValueSupplier {
    /**
     * Kinds 1, 3, 5, 8, 10, 13 and 15 wrap another LazyValueLambda, so their result is whatever
     * the inner one returns, cast to ScopeOwner; kind 11 does the same with an OwnerSupplier.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> thisRef as HostScreen?
        1 -> (thisRef as LazyValueLambda).invoke() as ScopeOwner?
        2 -> thisRef as HostPage?
        3 -> (thisRef as LazyValueLambda).invoke() as ScopeOwner?
        4 -> thisRef as HostPanel?
        5 -> (thisRef as LazyValueLambda).invoke() as ScopeOwner?
        6 -> {
            // A null service, or one that is not an InputMethodManager, makes the cast below
            // throw.
            val systemService = ((thisRef as ViewRef).view as View).context.getSystemService("input_method")
            systemService as InputMethodManager
        }
        7 -> thisRef as HostDialog?
        8 -> (thisRef as LazyValueLambda).invoke() as ScopeOwner?
        9 -> thisRef as HostSheet?
        10 -> (thisRef as LazyValueLambda).invoke() as ScopeOwner?
        11 -> (thisRef as OwnerSupplier).invoke() as ScopeOwner?
        12 -> thisRef as HostView?
        13 -> (thisRef as LazyValueLambda).invoke() as ScopeOwner?
        14 -> thisRef as HostCard?
        15 -> (thisRef as LazyValueLambda).invoke() as ScopeOwner?
        16 -> BaseInputConnection((thisRef as InputTarget).view, false)
        17 -> {
            val encoder = thisRef as VideoEncoder
            val config = encoder.muxerConfig as io.sentry.android.replay.video.a
            val options = encoder.options as SentryOptions
            var bitRate = config.e
            try {
                val videoCapabilities = (encoder.mediaCodec as MediaCodec).codecInfo
                    .getCapabilitiesForType("video/avc").videoCapabilities
                // Example: with a supported range of 64000..10000000 and a requested 20000000,
                // clamp returns 10000000; a value already in range is left as is.
                if (!videoCapabilities.bitrateRange.contains(bitRate)) {
                    options.logger.log(
                        SentryLevel.DEBUG,
                        "Encoder doesn't support the provided bitRate: " + bitRate +
                            ", the value will be clamped to the closest one"
                    )
                    bitRate = videoCapabilities.bitrateRange.clamp(bitRate)
                }
            } catch (e: Throwable) {
                // If the capability lookup fails, for instance when there is no AVC support, the
                // unclamped bit rate is used and only a debug log is written.
                options.logger.log(SentryLevel.DEBUG, "Could not retrieve MediaCodec info", e)
            }
            val format = MediaFormat.createVideoFormat("video/avc", config.b, config.c)
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
            format.setInteger("bitrate", bitRate)
            format.setFloat("frame-rate", config.d)
            format.setInteger("i-frame-interval", 6)
            format
        }
        else -> (thisRef as io.sentry.android.sqlite.c).Q.count
    }
}
