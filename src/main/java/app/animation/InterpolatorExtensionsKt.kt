/*
 * Wraps an interpolator in ReverseInterpolator, turning ease-in into ease-out.
 */
package app.animation

import android.view.animation.Interpolator

fun Interpolator.reversed(): Interpolator = ReverseInterpolator(this)
