/*
 * Mirrors the base curve through point (0.5, 0.5), giving 1 − f(1 − input).
 */
package app.animation

import android.view.animation.Interpolator

class ReverseInterpolator(val base: Interpolator) : Interpolator {
    override fun getInterpolation(input: Float) = 1f - base.getInterpolation(1f - input)
}
