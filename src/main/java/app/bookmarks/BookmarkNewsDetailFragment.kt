/*
 * Shows a news detail screen opened from a bookmark: newInstance packs the news item and bookmark
 * id into the fragment arguments, and the view model is built from them.
 */
package app.bookmarks

import android.os.Bundle
import app.core.requireArgument
import app.newsdetail.NewsDetailFragment2
import news.model.NewsDetailModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BookmarkNewsDetailFragment : NewsDetailFragment2() {

    /**
     * The keys must match those written in newInstance, and the two values are passed as Koin
     * parameters in this order: news first, then bookmark id.
     */
    private val bookmarkViewModel: NewsDetailFragmentFromBookmarksViewModel by viewModel {
        parametersOf(requireArgument<NewsDetailModel>("news_extra"), requireArgument<Long>("bookmark_id"))
    }

    override fun getViewModel(): NewsDetailFragmentFromBookmarksViewModel = bookmarkViewModel

    companion object {
        fun newInstance(
            news: NewsDetailModel,
            bookmarkId: Long
        ) = BookmarkNewsDetailFragment().apply {
            arguments = Bundle().apply {
                putSerializable("news_extra", news)
                putLong("bookmark_id", bookmarkId)
            }
        }
    }
}
