/*
 * Keeps a list of image URLs and, as the visible index moves, passes the non-blank ones in its
 * page window that are neither stored nor downloading to widgetJobRepository.isSyncPending.
 * replaceUrls installs a new list and forgets which pages were already requested. Until
 * replaceUrls runs again, prefetch acts at most once for each page start and returns early on any
 * repeat.
 */
package app.widget

import app.repository.KeywordFilter
import app.repository.SyncScheduler
import kotlin.math.min

class ImagePrefetcher(private val widgetJobRepository: SyncScheduler , private val imageCacheRepository: KeywordFilter){

    private val pendingUrls = mutableListOf<String>()
    private val requestedPages = HashSet<Int>()
    fun isDownloading(url: String): Boolean {
        return  imageCacheRepository.isDownloading(url)
    }
    // Requests the uncached urls of the two pages of ten starting at the visible index's page
    fun prefetch(visibleIndex: Int){
        val pageIndex = visibleIndex / 10
        val startIndex = pageIndex * 10
        if (startIndex in requestedPages) return
        requestedPages.add(startIndex)
        // For example, visible index 37 with 45 URLs gives page start 30 and end min(45, 50) = 45,
        // so indices 30 to 44 are checked.
        val endIndexExclusive = min(pendingUrls.size, startIndex + 10 * 2)
        val urlsToFetch = pendingUrls.subList(startIndex , endIndexExclusive)
            .filter{it.isNotBlank()}
            .filterNot{imageCacheRepository.isStoredOrDownloading(it)}

        if(urlsToFetch.isNotEmpty()){
            widgetJobRepository.isSyncPending(urlsToFetch)
        }
    }
    fun replaceUrls(urls: List<String>){
        pendingUrls.clear()
        pendingUrls.addAll(urls)
        requestedPages.clear()
    }
}
