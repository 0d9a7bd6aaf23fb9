/*
 * Builds a news detail screen whose view model is created lazily by Koin from two arguments stored
 * in the fragment's bundle. The arguments are the serialized news model under "news_extra" and the
 * feed id under "feedId". newInstance writes exactly those keys, and the view model block reads
 * them back, so both sides must stay in step.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.newsdetail

import android.os.Bundle
import news.model.NewsDetailModel
import app.core.requireArgument
import app.newsdetail.NewsDetailFragment2
import newsdetail.RelatedNewsDetails
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NewsDetailFragment : NewsDetailFragment2() {
    /**
     * Koin resolves this only on first access, after the arguments have been attached, and passes
     * the two parameters in this order.
     */
    private val relatedNewsDetails: RelatedNewsDetails by viewModel {
        parametersOf(
            requireArgument<NewsDetailModel>("news_extra"),
            requireArgument<Long>("feedId")
        )
    }

    override fun getViewModel(): RelatedNewsDetails = relatedNewsDetails

    companion object {
        fun newInstance(
            news: NewsDetailModel,
            feedId: Long
        ): NewsDetailFragment {
            val newsDetailFragment = NewsDetailFragment()
            val bundle = Bundle()
            // These key strings must match the ones read in the view model block above.
            bundle.putSerializable("news_extra", news)
            bundle.putLong("feedId", feedId)
            newsDetailFragment.arguments = bundle
            return newsDetailFragment
        }
    }
}
