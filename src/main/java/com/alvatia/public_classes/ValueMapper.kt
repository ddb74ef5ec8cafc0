/*
 * Kind 0 clamps the number to the range and then encodes it; any other kind decodes first and
 * clamps the result, so the bounds apply to different sides.
 */
package com.alvatia.public_classes

internal class ValueMapper(
    private val range: RangeMapper,
    private val kind: Int
) : ActionCallback {

    override fun invoke(input: Any?): Any {
        return when (kind) {
            0 -> {
                val d = (input as Number).toDouble()
                range.encoder.encode(ArrayBounds.clamp(d, range.min, range.max))
            }
            else -> {
                val dec = (input as Number).toDouble()
                ArrayBounds.clamp(range.decoder.decode(dec), range.min, range.max)
            }
        }
    }
}
