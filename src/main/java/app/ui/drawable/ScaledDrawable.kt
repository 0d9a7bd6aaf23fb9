/*
 * Draws the child through a scaled canvas and reports the child's intrinsic size multiplied by the
 * same factors. Alpha, color filter, opacity and animation calls pass straight to the child. The
 * canvas state is saved before scaling and restored afterwards, so drawing after this one is not
 * affected.
 */
package app.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

/**
 * Creates a @code Drawable wrapper that scales the child drawable.
 */
class ScaledDrawable(val child: Drawable, val scaleX: Float, val scaleY: Float) :
    Drawable(), Animatable {

    /**
     * Uniform scaling, with the same factor on both axes.
     */
    constructor (child: Drawable, scale: Float) : this(child, scale, scale)

    override fun draw(canvas: Canvas) {
        val save = canvas.save()

        try {
            canvas.scale(scaleX, scaleY)
            child.draw(canvas)
        } finally {
            // Placed in finally so the scale is undone even if child.draw throws, leaving the
            // caller's canvas as it was.
            canvas.restoreToCount(save)
        }
    }

    override fun getIntrinsicHeight(): Int {
        // A value of -1 means the child has no intrinsic size and is returned unscaled. Otherwise,
        // for example, 24 at scaleY 1.5 gives 36, and 25 at 0.5 rounds 12.5 up to 13.
        if (child.intrinsicHeight == -1) return -1
        return (child.intrinsicHeight * scaleY).roundToInt()
    }

    override fun getIntrinsicWidth(): Int {
        if (child.intrinsicWidth == -1) return -1
        return (child.intrinsicWidth * scaleX).roundToInt()
    }

    override fun setAlpha(alpha: Int) {
        child.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        child.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return child.opacity
    }

    override fun isRunning(): Boolean {
        // A child that is not Animatable counts as never running, and start and stop then do
        // nothing.
        return child is Animatable && (child as Animatable).isRunning
    }

    override fun start() {
        if (child is Animatable) (child as Animatable).start()
    }

    override fun stop() {
        if (child is Animatable) (child as Animatable).stop()
    }
}
