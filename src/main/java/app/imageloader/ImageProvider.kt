/*
 * Turns an image URL into a Bitmap read from a file under storageDir, asking the KeywordFilter to
 * download the URL when the first decode fails, and shows results in ImageViews from a coroutine.
 * loadIntoImageView runs blockingGet on Dispatchers.IO and stores the launched job in the view's
 * tag as a LoadImageJob. cancelLoad reads that tag back to stop the job and blank the view, so the
 * tag is the only state the two methods share.
 */
package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import app.repository.KeywordFilter
import app.widget.resolveImageFile
import com.solrilix.newsaggregatorwidget.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

open class ImageProvider(
    context: Context,
    protected val imageStorage: ImageLoader,
    private val imageCacheRepository: KeywordFilter,
    private val storageDir: File
) {

    /**
     * Pairs the requested URL with its coroutine, so a later call on the same view can tell a
     * repeat request from one that must cancel the older load.
     */
    data class LoadImageJob(val imageUri: String, val job: Job)

    /**
     * Null when the drawable cannot be loaded. It is the default bitmap shown while a load runs.
     */
    val placeholder = AppCompatResources.getDrawable(context, R.drawable.ic_loading_small)?.toBitmap()

    /**
     * Blocks on decoding and possibly a download; loadIntoImageView calls it on Dispatchers.IO. It
     * fails at once when resolveImageFile finds no file for the URL.
     */
    fun blockingGet(imageUrl: String, isRetry: Boolean = false): Result<Bitmap> {
        val resolvedFile = resolveImageFile(storageDir, imageUrl)
            ?: return Result.failure(Exception("Wrong method"))

        val bitmap = decodeFile(resolvedFile)
        if (bitmap != null) {
            return Result.success(bitmap)
        } else if (!isRetry) {
            // After a failed first decode, the URL is downloaded and the same file is
            // decoded once more; with isRetry set, that second attempt is skipped.
            imageCacheRepository.download(imageUrl)
            return decodeFile(resolvedFile)?.let { Result.success(it) }
                ?: Result.failure(Exception("Image not loaded"))
        }
        return Result.failure(Exception("Image not loaded"))
    }

    /**
     * Deletes only the direct children of storageDir. listFiles returns null when the directory is
     * missing, and then the loop is skipped.
     */
    open fun clearCache() {
        val files = storageDir.listFiles()
        files?.forEach {
            it.delete()
        }
        // The cache's record of the deleted files goes too, so they are downloaded again.
        imageCacheRepository.clear()
    }

    /**
     * Open so subclasses can change decoding. Both decode attempts in blockingGet go through it.
     */
    open fun decodeFile(imageFile: File): Bitmap? {
        return imageStorage.decodeBitmap(imageFile)
    }

    fun loadIntoImageView(
        scope: CoroutineScope,
        imageView: ImageView,
        imageUrl: String?,
        isRetry: Boolean = false,
        bitmap: Bitmap? = placeholder,
        onLoaded: ((Bitmap?) -> Unit)? = null
    ) {
        // With no LoadImageJob in the tag, the left side below is null, so a null imageUrl returns
        // here before anything else happens.
        val loadImageJob = (imageView.tag as? LoadImageJob)
        if (loadImageJob?.imageUri == imageUrl) return
        loadImageJob?.let {
            cancelLoad(imageView)
        }
        // A blank URL only cancels any earlier load, which also clears the image, and starts
        // nothing new.
        if (!imageUrl.isNullOrBlank()) {
            bitmap?.let {
                imageView.setImageBitmap(bitmap)
            }
            val job = scope.launch {
                val loadedBitmap = withContext(Dispatchers.IO) {
                    val result = blockingGet(imageUrl, isRetry = isRetry)
                    result.getOrNull()
                }
                // This runs back on the scope's dispatcher after withContext. A failed load leaves
                // the placeholder in place, but onLoaded still receives null.
                loadedBitmap?.let { imageView.setImageBitmap(it) }
                onLoaded?.invoke(loadedBitmap)
            }
            // The tag is kept after the job finishes, so asking again for the same URL does not
            // reload it.
            imageView.tag = LoadImageJob(imageUrl, job)
        }
    }

    /**
     * Does nothing when the view's tag holds no LoadImageJob.
     */
    fun cancelLoad(imageView: ImageView) {
        val loadImageJob = (imageView.tag as? LoadImageJob)
        loadImageJob?.let {
            imageView.tag = null
            imageView.setImageDrawable(null)
            it.job.cancel()
        }
    }
}
