package com.alvatia.public_classes

open class ColorTransform {
    @JvmField
    val destination: ColorSpaceModel

    @JvmField
    val intermediateSpace: ColorSpaceModel

    @JvmField
    val targetSpace: ColorSpaceModel

    // Per-component white point ratios; only set when the transform needs chromatic adaptation.
    @JvmField
    val whitePointScale: FloatArray?

    constructor(
        source: ColorSpaceModel, target: ColorSpaceModel,
        intent: Int
    ) : this(target, normalize(source), normalize(target), whitePointScale(source, target, intent))

    /**
     * The parts are stored as given, with no sRGB normalization.
     */
    constructor(
        destination: ColorSpaceModel,
        intermediate: ColorSpaceModel,
        target: ColorSpaceModel,
        whitePointScale: FloatArray?
    ) {
        this.destination = destination
        this.intermediateSpace = intermediate
        this.targetSpace = target
        this.whitePointScale = whitePointScale
    }

    /**
     * Converts [color] to XYZ through the intermediate space, applies the white point scale if
     * there is one, and converts the result into the target space for [destination].
     * Input and output colors are encoded as a [Long].
     */
    open fun transformColor(color: Long): Long {
        val r = ColorComponents.red(color)
        val g = ColorComponents.green(color)
        val b = ColorComponents.blue(color)
        // Alpha bypasses the XYZ conversion and passes through to fromXyz unchanged.
        val a = ColorComponents.alpha(color)
        // X comes back in the upper 32 bits and Y in the lower 32 bits as float bits. Z is
        // computed separately.
        val packed = intermediateSpace.toXyzBits(r, g, b)
        var xyzX = Float.fromBits((packed shr 32).toInt())
        var xyzY = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
        var xyzZ = intermediateSpace.toXyzZ(r, g, b)
        val ratio = whitePointScale
        // This is null when intent is not 3 or when both or neither side is sRGB.
        if (ratio != null) {
            xyzX *= ratio[0]
            xyzY *= ratio[1]
            xyzZ *= ratio[2]
        }
        return targetSpace.fromXyz(xyzX, xyzY, xyzZ, a, destination)
    }

    private companion object {
        private fun isSrgb(colorSpaceId: Long): Boolean =
            colorSpaceId == ColorSpaceIds.SRGB

        private fun normalize(target: ColorSpaceModel): ColorSpaceModel =
            if (isSrgb(target.id)) target.adapt() else target

        // Scale for chromatic adaptation, or null when no adaptation is required.
        private fun whitePointScale(
            source: ColorSpaceModel,
            target: ColorSpaceModel,
            intent: Int
        ): FloatArray? {
            // Only intent 3 triggers chromatic adaptation.
            if (intent != 3) {
                return null
            }

            val srgbSource = isSrgb(source.id)
            val srgbTarget = isSrgb(target.id)

            // Only adapt when exactly one side matches
            if ((srgbSource && srgbTarget) || (!srgbSource && !srgbTarget)) {
                return null
            } else {
                // The sRGB side must be an RgbColorSpace or this cast throws. Each ratio is dst
                // over src per component, e.g. 1.0 / 0.5 gives 2.0.
                val rgb = if (srgbSource) source as RgbColorSpace else target as RgbColorSpace
                val rgbDst = if (srgbSource) rgb.illuminant.whitePoint else SdkSupportUtils.referenceWhiteXyz
                val rgbSrc = if (srgbSource) SdkSupportUtils.referenceWhiteXyz else rgb.illuminant.whitePoint

                return floatArrayOf(rgbDst[0] / rgbSrc[0], rgbDst[1] / rgbSrc[1], rgbDst[2] / rgbSrc[2])
            }
        }
    }
}
