/*
 * Draws a circular colour swatch at the right edge of a text view, after the text, with a black
 * outline and a fill in the chosen colour. onLayout works out the circle's radius and centre from
 * the view's height and padding, and onDraw reuses those values. Setting color stores it and asks
 * for a redraw.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ColorCompoundView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f

    var color: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3.0f
        canvas.drawCircle(centerX, centerY, radius, paint)

        // The fill is drawn after the 3px stroke, which is centred on the circle's edge. The fill
        // therefore covers the inner half of the outline.
        paint.color = color
        paint.style = Paint.Style.FILL
        canvas.drawCircle(centerX, centerY, radius, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The diameter fills the height left inside the vertical padding. For example, a height of
        // 60 with padding of 10 at top and bottom gives a radius of 20.
        radius = (height - paddingTop - paddingBottom) / 2f
        // The circle's right edge sits on the right padding. For example, a width of 200,
        // paddingRight 8 and radius 20 give centerX 172.
        centerX = width - radius - paddingRight
        centerY = paddingTop + radius
    }
}
