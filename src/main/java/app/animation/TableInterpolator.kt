/*
 * Maps input onto a curve given as evenly spaced samples, clamping outside 0..1 and blending
 * linearly between neighbouring samples.
 */
package app.animation

import android.view.animation.Interpolator

abstract class TableInterpolator(private val values: FloatArray) : Interpolator {
    private val step = 1f / values.lastIndex
    override fun getInterpolation(input: Float) = when {
        input <= 0f -> 0f
        input >= 1f -> 1f
        else -> {
            // Linear interpolation between the two nearest table entries
            val index = ((values.lastIndex) * input).toInt().coerceAtMost(values.size - 2)
            // With 5 values, input 0.6 gives index 2 and weight (0.6 − 0.5) / 0.25 = 0.4.
            values[index] + (values[index + 1] - values[index]) * ((input - (index * step)) / step)
        }
    }
}
