/*
 * Shows a news item's image screen, reading the item from the "news_extra" argument that
 * NewsDetailFragment.openImageScreen supplies. An activity-scoped AdViewModel hides ads while this
 * view exists and shows them again when the view is destroyed.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments.newsdetail

import android.content.Context
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.adapters.NewsDetailModel
import com.solrilix.newsaggregatorwidget.databinding.NewsDetailImageBinding
import com.solrilix.newsaggregatorwidget.ui.fragments.BaseBindingFragment
import com.solrilix.newsaggregatorwidget.viewmodels.AdViewModel

class NewsDetailImageFragment : BaseBindingFragment<NewsDetailImageBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_detail_image
    }

    /**
     * Uses the activity's ViewModelStore and factory, so this is the activity's AdViewModel rather
     * than one private to this fragment.
     */
    private val adViewModel by createViewModelLazy(
        AdViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })

    override fun observeViewModel(context: Context) {
        adViewModel.setAdsVisible(false)
    }

    override fun bindViews(context: Context) {
        // The cast is non-nullable, so a missing argument, or one of another type, throws here.
        binding.newsItem = arguments?.getSerializable("news_extra") as NewsDetailModel
        binding.backButton.setOnClickListener { findNavController().p() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass teardown, so ads come back only once this view is gone.
        adViewModel.setAdsVisible(true)
    }

}
