package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Creates a [Bitmap] of the given size with the drawable's content.
 *
 * When `this` is a [BitmapDrawable] whose bitmap already has the requested config, that bitmap is
 * returned as it is if the size matches, or a scaled copy of it otherwise. In every other case the
 * drawable is drawn onto a new bitmap.
 *
 * @param width The width the bitmap should have. Defaults to the intrinsic width.
 * @param height The height the bitmap should have. Defaults to the intrinsic height.
 * @param config The config the bitmap should have. `null` accepts any config of a [BitmapDrawable]'s
 *   bitmap and means [Bitmap.Config.ARGB_8888] for a new bitmap.
 * @return The bitmap of the [BitmapDrawable], a scaled copy of it, or a new [Bitmap] with the
 *   drawable content.
 * @throws IllegalArgumentException If the [Drawable] is a [BitmapDrawable] whose [Bitmap] is `null`.
 *
 * @see [Bitmap.createScaledBitmap]
 * @see [Bitmap.createBitmap]
 */
fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null
): Bitmap {
    if (this is BitmapDrawable) {
        require(bitmap != null) { "bitmap is null" }

        // A null config accepts whatever config the bitmap already has, so when no config is given
        // a BitmapDrawable always takes the shortcut below.
        val requestedConfig = config ?: bitmap.config
        if (bitmap.config == requestedConfig) {
            if (width == bitmap.width && height == bitmap.height) {
                // The drawable's own bitmap is returned, not a copy, so drawing into the result
                // also changes what the drawable shows.
                return bitmap
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
    }

    // The bounds are saved because drawing needs them set to the target size. They are restored
    // after drawing.
    val oldBounds = bounds
    val oldLeft = oldBounds.left
    val oldTop = oldBounds.top
    val oldRight = oldBounds.right
    val oldBottom = oldBounds.bottom

    // This also runs for a BitmapDrawable whose bitmap has a different config; its content is
    // redrawn in the requested config.
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))

    // This puts back the caller's bounds, so the drawable keeps its layout after being rendered.
    setBounds(oldLeft, oldTop, oldRight, oldBottom)
    return bitmap
}
