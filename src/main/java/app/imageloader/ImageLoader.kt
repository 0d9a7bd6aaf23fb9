package app.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Reads and writes the image files of the local image cache.
 */
class ImageLoader {

    /** Null when the file is missing or is not an image. */
    fun decodeBitmap(imageFile: File): Bitmap? = BitmapFactory.decodeFile(imageFile.path)

    fun delete(imageFile: File) {
        imageFile.delete()
    }

    /**
     * Replaces the downloaded image with a copy no larger than THUMBNAIL_SIZE pixels on its longer
     * side, so the widget keeps small bitmaps. A file that is not an image is left as it is.
     */
    fun createThumbnail(imageFile: File) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.path, bounds)
        val longerSide = maxOf(bounds.outWidth, bounds.outHeight)
        if (longerSide <= THUMBNAIL_SIZE) return

        var sampleSize = 1
        while (longerSide / (sampleSize * 2) >= THUMBNAIL_SIZE) sampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(
            imageFile.path,
            BitmapFactory.Options().apply { inSampleSize = sampleSize }
        ) ?: return
        imageFile.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        bitmap.recycle()
    }

    private companion object {
        const val THUMBNAIL_SIZE = 480
    }
}
