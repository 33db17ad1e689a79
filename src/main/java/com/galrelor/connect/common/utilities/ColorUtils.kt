package com.galrelor.connect.common.utilities

object ColorUtils {
    /**
     * Interpolates between the [startValue] and [endValue] colors by [fraction].
     * RGB channels are interpolated in linear space, alpha linearly.
     */
    fun interpolate(fraction: Float, startValue: Int, endValue: Int): Int {
        val startA = (startValue shr 24 and 0xff) / 255.0f
        var startR = (startValue shr 16 and 0xff) / 255.0f
        var startG = (startValue shr 8 and 0xff) / 255.0f
        var startB = (startValue and 0xff) / 255.0f

        var endA = (endValue shr 24 and 0xff) / 255.0f
        var endR = (endValue shr 16 and 0xff) / 255.0f
        var endG = (endValue shr 8 and 0xff) / 255.0f
        var endB = (endValue and 0xff) / 255.0f

        // convert from sRGB to linear
        startR = Math.pow(startR.toDouble(), gamma.toDouble()).toFloat()
        startG = Math.pow(startG.toDouble(), gamma.toDouble()).toFloat()
        startB = Math.pow(startB.toDouble(), gamma.toDouble()).toFloat()

        endR = Math.pow(endR.toDouble(), gamma.toDouble()).toFloat()
        endG = Math.pow(endG.toDouble(), gamma.toDouble()).toFloat()
        endB = Math.pow(endB.toDouble(), gamma.toDouble()).toFloat()

        // compute the interpolated color in linear space
        var a = startA + fraction * (endA - startA)
        var r = startR + fraction * (endR - startR)
        var g = startG + fraction * (endG - startG)
        var b = startB + fraction * (endB - startB)

        // convert back to sRGB in the [0..255] range
        a *= 255.0f
        r = Math.pow(r.toDouble(), oneOverGamma.toDouble()).toFloat() * 255.0f
        g = Math.pow(g.toDouble(), oneOverGamma.toDouble()).toFloat() * 255.0f
        b = Math.pow(b.toDouble(), oneOverGamma.toDouble()).toFloat() * 255.0f

        // Expects fraction in 0..1. Each channel then stays within 0..255, so every shifted value
        // fits in its own byte.
        return Math.round(a) shl 24 or (Math.round(r) shl 16) or (Math.round(g) shl 8) or Math.round(b)
    }

    /**
     * A single power of 2.2 approximates the sRGB transfer curve.
     */
    private const val gamma = 2.2
    private const val oneOverGamma = 1.0 / gamma
}
