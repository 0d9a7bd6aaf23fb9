package app.ui

import android.view.View
import android.widget.RemoteViews

/** Shows the view, or removes it from the layout (GONE). */
fun RemoteViews.setVisible(viewId: Int, visible: Boolean) {
    setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)
}
