package app.topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import kotlinx.coroutines.guava.asListenableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** Abstract interface for interacting with the [TopicsManager] */
abstract class TopicsManagerProvider() {
    /**
     * Requests the topics asynchronously.
     *
     * @param request the topics request
     * @return a future holding the [GetTopicsResponse]
     */
    abstract fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    /** A wrapper class for [TopicsManager] that implements [TopicsManagerProvider] */
    private class TopicsManagerImpl(private val mTopicsManager: TopicsManager) : TopicsManagerProvider() {
        override fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Each call starts a fresh scope on Dispatchers.Default, so the request is not tied to
            // any caller's lifecycle.
            return CoroutineScope(Dispatchers.Default).async {
                mTopicsManager.getTopics(request)
            }.asListenableFuture()
        }
    }

    /**
     * Only create builds instances, and it always wraps a platform TopicsManager.
     */
    companion object {
        /**
         * Helper function to return an instance of [TopicsManagerProvider] if it is available on the
         * client device
         *
         * @param context The context from the Application that is using the SDK
         * @return Instance of [TopicsManagerProvider] if available, otherwise null
         */
        @JvmStatic
        fun create(context: Context): TopicsManagerProvider? {
            // TopicsManager.obtain returns null when the Topics API is unavailable on this device,
            // so callers must handle a null provider.
            return TopicsManager.obtain(context)?.let { TopicsManagerImpl(it) }
        }
    }
}
