/*
 * Shows one news item's image full screen, with a close button that navigates back up. It also
 * switches ads through an AdsViewModel: observeData hides them and onResume shows them again, so
 * the visible state depends on which of these runs last.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.newsdetail

import ads.AdsViewModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import presentation.base.BaseFragment
import app.ui.binding.NewsImageDetailBinding
import news.model.NewsDetailModel
import app.imageloader.ImageProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.navigation.fragment.findNavController

class NewsDetailImageFragment : BaseFragment<NewsImageDetailBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> NewsImageDetailBinding
        get() = NewsImageDetailBinding::inflate

    private val viewModel: AdsViewModel by viewModel()

    override fun onResume() {
        super.onResume()
        viewModel.setAdsVisible(true)
    }

    override fun observeData() {
        viewModel.setAdsVisible(false)
    }

    override fun initViews() {
        // This non-null cast throws if the "news_extra" argument is missing, so callers must
        // always supply it.
        val news =
            arguments?.getSerializable("news_extra") as NewsDetailModel
        // The load is tied to the view lifecycle's scope rather than the fragment's, so that work
        // ends with the view.
        imageLoader.loadIntoImageView(
            this.viewLifecycleOwner.lifecycleScope,
            binding.newsImageView,
            news.imageLink,
            false
        )
        initListeners()
    }

    private fun initListeners() {
        binding.imageClose.setOnClickListener { view ->
            onBackClick(view)
        }
    }

    private fun onBackClick(view: View) {
        findNavController().navigateUp()
    }

    /**
     * Koin resolves this lazily on first use in initViews, even though it is declared last.
     */
    private val imageLoader: ImageProvider by inject()
}
