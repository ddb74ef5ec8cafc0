package com.alvatia.public_classes

import android.media.MediaCodecList

/** The device's media codecs (MediaCodecList), as the codec-list signal reports them. */
object BundleDigests {
    /** One map per codec: its name, whether it encodes, and the MIME types it supports. */
    val DEFAULT: List<Map<String, String?>>
        get() = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.map { codec ->
            mapOf(
                "name" to codec.name,
                "isEncoder" to codec.isEncoder.toString(),
                "supportedTypes" to codec.supportedTypes.joinToString(",")
            )
        }
}
