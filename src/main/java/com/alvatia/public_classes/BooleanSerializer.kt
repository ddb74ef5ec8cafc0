/*
 * Serializes a Boolean by handing it straight to the encoder's and decoder's boolean primitives,
 * under a primitive descriptor named kotlin.Boolean. The file-level suppression is what lets it
 * construct the library-internal PrimitiveSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.alvatia.public_classes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

object BooleanSerializer : KSerializer<Boolean> {

  // The library's own descriptor class, constructed directly for the built-in name
  val DESCRIPTOR: SerialDescriptor =
    PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)

  /**
   * Every access returns the one stored DESCRIPTOR instance instead of building a new one.
   */
  override val descriptor: SerialDescriptor
    get() = DESCRIPTOR

  override fun deserialize(decoder: Decoder): Boolean {
    return decoder.decodeBoolean()
  }

  override fun serialize(encoder: Encoder, value: Boolean) {
    encoder.encodeBoolean(value)
  }
}
