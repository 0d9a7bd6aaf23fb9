/*
 * Shows a bookmark's detail pages by reusing the news-details pager screen, with a view model
 * built from the bookmark id and link passed as navigation arguments. The pager gets a
 * bookmark-specific adapter, the ad and bookmark views are hidden, and each page selection is
 * recorded and reported to the view model. Back navigation pops this destination.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.bookmarkdetail

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.bookmarks2.BookmarksFragmentAdapter
import app.core.addPageSelectedListener
import bookmarks.BookmarkViewPagerFragmentArgs
import bookmarks.BookmarkViewPagerViewModel
import newsdetail.NewsDetailsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BookmarkViewPagerFragment : NewsDetailsFragment() {
    /**
     * The delegate resolves lazily, so navArgs, declared below, is already readable when the view
     * model is first created.
     */
    override val detailsViewModel: BookmarkViewPagerViewModel by viewModel {
        parametersOf(
            navArgs.bookmarkId,
            navArgs.link,
        )
    }

    val navArgs: BookmarkViewPagerFragmentArgs by navArgs()

    override fun initViews() {
        super.initViews()
        // Runs after super.initViews(), so this adapter, keyed by the bookmark id, is the one
        // attached to the pager.
        newsDetailsViewPagerAdapter = BookmarksFragmentAdapter(this, navArgs.bookmarkId)
        binding.newsDetailsViewPager.adapter = newsDetailsViewPagerAdapter
        binding.adContainer.visibility = View.GONE
        binding.bookmark.visibility = View.GONE

        // Each newly selected page index is saved as selectedPosition and passed to the view
        // model.
        pageChangeCallback = binding.newsDetailsViewPager.addPageSelectedListener {
            selectedPosition = it
            detailsViewModel.onOpenNewDetailScreen(it)
        }
    }

    override fun onNavigationClick() {
        findNavController().popBackStack()
    }
}
