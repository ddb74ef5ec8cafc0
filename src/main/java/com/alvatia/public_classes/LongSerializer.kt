/*
 * Serializes Long values as a primitive LONG by passing them straight to the encoder's and
 * decoder's long methods.
 */
package com.alvatia.public_classes

object LongSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG)
    override fun deserialize(decoder: Decoder): Long = decoder.decodeLong()
    override fun serialize(encoder: Encoder, value: Long) {
        encoder.encodeLong(value)
    }
}
