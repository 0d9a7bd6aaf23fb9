package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import app.repository.KeywordFilter
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * The images of list rows and widget rows: the cached files that ImageLoader has already reduced
 * to thumbnails.
 */
class ThumbnailProvider(
    context: Context,
    imageStorage: ImageLoader,
    imageCacheRepository: KeywordFilter,
    storageDir: File
) : ImageProvider(context, imageStorage, imageCacheRepository, storageDir) {

    fun loadImage(
        scope: CoroutineScope,
        imageView: ImageView,
        imageUrl: String?,
        isRetry: Boolean = false,
        onLoaded: ((Bitmap?) -> Unit)? = null
    ) = loadIntoImageView(scope, imageView, imageUrl, isRetry, onLoaded = onLoaded)

    /**
     * Blocking. With useCache only a file already downloaded is read; otherwise a missing image is
     * downloaded first.
     */
    fun loadThumbnail(imageUrl: String, useCache: Boolean): Result<Bitmap> =
        blockingGet(imageUrl, isRetry = useCache)

    fun clear() = clearCache()
}
