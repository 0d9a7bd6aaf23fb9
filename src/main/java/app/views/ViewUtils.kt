package app.views

import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

/**
 * RemoteViews setters the widget layouts share.
 */
object ViewUtils {

    fun setVisible(views: RemoteViews, viewId: Int, visible: Boolean) {
        views.setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)
    }

    /** Size in sp. */
    fun setTextSize(views: RemoteViews, viewId: Int, size: Float) {
        views.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, size)
    }

    /** Opacity of an ImageView in percent (0..100). */
    fun setAlpha(views: RemoteViews, viewId: Int, percent: Int) {
        views.setInt(viewId, "setImageAlpha", percent.coerceIn(0, 100) * 255 / 100)
    }

    /** The caller passes the divider's opacity in percent, set off from the widget's transparency. */
    fun setDividerHeight(views: RemoteViews, viewId: Int, height: Int) = setAlpha(views, viewId, height)
}
