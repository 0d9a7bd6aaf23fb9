/*
 * Tracks which image URLs already have a local file or a download in flight, and downloads them
 * into storageDir. An LRU cache of up to 512 URLs remembers whether each file exists, and a map
 * holds a deadline for each running download. download writes to a temporary file, renames it into
 * place and then asks the image loader for a thumbnail. evict and clear reset both structures, and
 * evict also deletes the file.
 */
package app.repository

import android.util.LruCache
import app.imageloader.ImageLoader
import app.widget.resolveImageFile
import core.logging.Logger
import download.FileDownloader
import java.io.File
import java.io.IOException
import java.time.Instant

class ImageCacheRepositoryImpl(
    private val log: Logger,
    private val downloader: FileDownloader,
    private val storageDir: File,
    private val imageStorage: ImageLoader,
) : KeywordFilter {
    /**
     * On a miss, create checks the disk; if resolveImageFile gives null, create returns null,
     * nothing is cached, and get returns null.
     */
    private val existenceCache = object : LruCache<String, Boolean>(512) {
        override fun create(key: String): Boolean? {
            val file = resolveImageFile(storageDir, key)
            return file?.isFile
        }
    }
    private val pendingDownloads = HashMap<String, Instant>()

    override fun isDownloading(imageUrl: String): Boolean {
        return pendingDownloads.containsKey(imageUrl)
    }

    /**
     * Forgets cached state and deletes the file so the next download fetches it again.
     */
    override fun evict(imageUrl: String) {
        existenceCache.remove(imageUrl)
        pendingDownloads.remove(imageUrl)
        resolveImageFile(storageDir, imageUrl)?.let { file ->
            imageStorage.delete(file)
        }
    }

    override fun isStoredOrDownloading(imageUrl: String): Boolean {
        // A null from the cache (no resolvable file) falls back to the pending map; otherwise the
        // disk answer wins, even over a running download.
        return existenceCache[imageUrl] ?: pendingDownloads.containsKey(imageUrl)
    }

    override fun clear() {
        existenceCache.evictAll()
        pendingDownloads.clear()
    }

    override fun download(imageUrl: String) {
        val now = Instant.now()
        // A download of the same URL is skipped until its deadline passes. Started at t, a call at
        // t+5s returns early, while one at t+11s proceeds.
        if (pendingDownloads[imageUrl]?.let { it > now } == true) {
            return
        }
        val file = resolveImageFile(storageDir, imageUrl)
        if (file == null) {
            log.error("Failed to get local file name for url:[$imageUrl]")
            return
        }
        // The returns inside are inline, so they leave download; other throws are swallowed.
        runCatching {
            // Marked present before downloading so isStoredOrDownloading reports true meanwhile.
            existenceCache.put(imageUrl, true)
            if (file.isFile) {
                log.info("Image url=[$imageUrl], file $file is already cached")
                return
            }
            pendingDownloads[imageUrl] = now.plusSeconds(10L)
            // Writing to a .tmp sibling and renaming it means a half-written image never sits at
            // the final path.
            val tmpFile = File(file.path + ".tmp")
            tmpFile.delete()
            tmpFile.createNewFile()
            try {
                try {
                    log.info("Downloading image url=[$imageUrl] to file $tmpFile")
                    downloader.download(imageUrl, tmpFile)
                    log.info("image url=[$imageUrl] to file $tmpFile has been downloaded")
                    tmpFile.renameTo(file)
                } catch (ioException: IOException) {
                    tmpFile.delete()
                    // On an I/O failure the URL is marked absent so it can be requested again, and
                    // the thumbnail step is skipped.
                    existenceCache.put(imageUrl, false)
                    log.error(ioException)
                    return
                } catch (e: Exception) {
                    tmpFile.delete()
                    log.error(e)
                }
            } finally {
                // The deadline entry is removed on every exit from the inner block, so the
                // 10-second window only limits calls made during an active download.
                pendingDownloads.remove(imageUrl)
            }
            log.info("Creating thumbnail for image url=[$imageUrl]...")
            imageStorage.createThumbnail(file)
            log.info("Thumbnail for image url=[$imageUrl] created")
        }
    }
}
