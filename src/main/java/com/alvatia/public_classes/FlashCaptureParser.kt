/*
 * Checks camera capture requests for flash use and parses a flag blob from a content stream, with
 * both behaviours depending on whether a device quirk applies. The constructor that takes a kind
 * sets hasFlashQuirk once, and the two flash checks and parse all read it afterwards. The
 * companion rebuilds a CaptureConfig with the same template, surfaces and options but with the
 * flash mode forced off.
 */
package com.alvatia.public_classes

import android.hardware.camera2.CaptureRequest
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections

class FlashCaptureParser : StreamParser {
    /**
     * Stays false for the no-argument constructor, so both flash checks then return false and
     * parse always uses the fixed 4096 read size.
     */
    var hasFlashQuirk: Boolean = false

    constructor()

    constructor(kind: Int) {
        // Kind 2 looks in CoreDeviceQuirks and kind 3 in DeviceQuirks for a different quirk, and
        // every other kind falls back to StillCaptureFlashStopRepeatingQuirk.
        hasFlashQuirk = when (kind) {
            2 -> CoreDeviceQuirks.quirks.get(SurfaceOrderQuirk::class.java) != null
            3 -> DeviceQuirks.quirks.get(
                TorchIsClosedAfterImageCapturingQuirk::class.java
            ) != null

            else -> DeviceQuirks.quirks.get(
                StillCaptureFlashStopRepeatingQuirk::class.java
            ) != null
        }
    }

    /**
     * Returns true when the quirk applies, [hasFlashUnit] is set and any of [list]
     * uses FLASH_MODE 2 (torch).
     */
    fun hasFlashOn(list: ArrayList<CaptureRequest>, hasFlashUnit: Boolean): Boolean {
        // The requests are scanned only when both conditions hold, and the first match returns
        // early.
        if (hasFlashQuirk && hasFlashUnit) {
            for (request in list) {
                val integer = request[CaptureRequest.FLASH_MODE]
                if (integer != null && integer == 2) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns true when the quirk applies, [hasFlashUnit] is set and any of [list]
     * uses CONTROL_AE_MODE 2 or 3 (auto flash or always flash).
     */
    fun hasAutoFlashMode(list: ArrayList<CaptureRequest>, hasFlashUnit: Boolean): Boolean {
        if (hasFlashQuirk && hasFlashUnit) {
            for (request in list) {
                // The non-null assertion throws if a request has no AE mode set.
                val intValue = request[CaptureRequest.CONTROL_AE_MODE]!!
                if (intValue != 2 && intValue != 3) {
                    continue
                }
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    override fun parse(openContext: OpenContext): Any {
        // The stream is closed by use below, on both branches and on exceptions.
        val stream: InputStream = ContentStreams.open(openContext)

        stream.use {
            return if (hasFlashQuirk) {
                // The read size is capped at 4096 and shrunk to the stream length when it is
                // known. For example, a length of 1000 reads 1000 bytes, a length of 10000 reads
                // 4096, and a length of 0 reads 512.
                var i = 4096
                if (stream is LengthAwareStream) {
                    val length = stream.lengthSource().length()
                    if (length == 0L) {
                        i = 512
                    } else if (length < i.toLong()) {
                        i = length.toInt()
                    }
                }
                FlagsBlob.parseFrom(ByteSource.read(stream, i), true)
            } else {
                // Without the quirk the length is never consulted, and the boolean passed to
                // parseFrom differs.
                FlagsBlob.parseFrom(ByteSource.read(stream, 4096), false)
            }
        }
    }

    companion object {
        @JvmStatic
        fun withFlashDisabled(config: CaptureConfig): CaptureConfig {
            // Only the template type, surfaces and options are copied across.
            val builder = CaptureConfigBuilder()
            builder.templateType = config.templateType

            // This cast assumes the builder keeps its surfaces in a HashSet, and it throws
            // ClassCastException otherwise.
            for (surface in Collections.unmodifiableList(config.surfaces)) {
                (builder.surfaces as HashSet<CaptureSurface>).add(surface)
            }
            builder.addAllOptions(config.implementationOptions)

            val options = Camera2OptionsBuilder.create()
            // A FLASH_MODE of 0 is the camera2 value for flash off, and because these options are
            // added after the copied ones, they come last.
            options.insertOption(
                Camera2OptionSet.create(CaptureRequest.FLASH_MODE),
                0
            )
            builder.addAllOptions(Camera2OptionSet(9, OptionsHolder.build(options)))
            return builder.build()
        }
    }
}
