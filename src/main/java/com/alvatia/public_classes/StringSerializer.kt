/*
 * Serializes strings as a primitive string kind named "kotlin.String", and this object passes
 * values to and from the encoder and decoder with no change of its own.
 */
package com.alvatia.public_classes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 *  KSerializer for String values.
 */
object StringSerializer : KSerializer<String> {

    override val descriptor: SerialDescriptor = kh2("kotlin.String", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        return decoder.decodeString()
    }

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }
}
