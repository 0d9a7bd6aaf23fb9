/*
 * Shows the feeds as tabs over a ViewPager whose pages come from FeedsPagerAdapter. onCreate
 * passes an optional "feedId" argument to FeedsViewModel2, loads ads and makes Back finish the
 * activity. onViewCreated asks for the feeds, installs the adapter and links the tabs to the
 * pages. Each emission of the feeds LiveData may rebuild the adapter, sets its pages, reselects
 * the remembered feed and stores the feed count. Swiping to a page records its id as the current
 * feed, and returning from settings reloads the feeds.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments.mainscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.adapters.FeedItem
import com.solrilix.newsaggregatorwidget.adapters.FeedsPagerAdapter
import com.solrilix.newsaggregatorwidget.databinding.MainListFeedsBinding
import com.solrilix.newsaggregatorwidget.viewmodels.AdViewModel
import com.solrilix.newsaggregatorwidget.viewmodels.FeedsViewModel
import com.solrilix.newsaggregatorwidget.viewmodels.FeedsViewModel2
import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage
import com.solrilix.newsaggregatorwidget.ui.activities.SettingsActivity
import com.solrilix.newsaggregatorwidget.ui.fragments.BaseBindingFragment
import com.solrilix.newsaggregatorwidget.utils.FragmentUtils
import com.solrilix.newsaggregatorwidget.utils.PageChangeListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainListFeedsFragment : BaseBindingFragment<MainListFeedsBinding>() {

    private val feedsViewModel by viewModel<FeedsViewModel2>()

    //TODO: Сделать через интерфейс.
    private val mainViewModel by activityViewModels<FeedsViewModel>()

    private val sharedViewModel by sharedViewModel<AdViewModel>()

    private lateinit var pagerAdapter: FeedsPagerAdapter

    override fun getLayoutId() = R.layout.fragment_main_list_feeds

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Feeds are requested only when a context is available; the result arrives through the
        // feeds observer.
        context?.let { feedsViewModel.retrieveFeeds(it) }
        setupPager()
        // Keeps up to three pages on each side of the current one alive, so nearby tabs are not
        // rebuilt while swiping.
        binding.viewPager.offscreenPageLimit = 3

        binding.tabs.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : PageChangeListener() {
            override fun onPageChanged(position: Int) {
                // Reads the pagerAdapter field at call time, so it still works after setupPager
                // swaps in a new adapter.
                val item = pagerAdapter.pages[position]
                feedsViewModel.setFeedId(item.itemId)
            }
        })

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab selection asks the activity-scoped FeedsViewModel whether fragments
                // need recreating.
                mainViewModel.checkReCreateFragments()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    override fun observeFeeds(context: Context): Unit {
        feedsViewModel.feeds.observe(this, Observer { feeds ->

            // Число вкладок изменилось — пересоздаём адаптер.
            val adapterCount = KotPrefStorage.adapterCount
            // A value of -1 means no count has been stored yet. Example: if 4 is stored and 5
            // feeds arrive, a new adapter is built before the pages are set.
            if (adapterCount == -1 || adapterCount != feeds.size) {
                setupPager()
            }

            showFeeds(feeds)
        })
    }

    private fun setupPager() {
        // Page fragments belong to the child fragment manager, so they live within this fragment's
        // lifecycle.
        pagerAdapter = FeedsPagerAdapter(getChildFragmentManager())
        binding.viewPager.adapter = pagerAdapter
    }

    private fun showFeeds(feeds: ArrayList<FeedItem>) {
        pagerAdapter.setPages(feeds)
        // Jumps without animation to the position of the remembered feed id, then scrolls the tab
        // strip to that index.
        FragmentUtils.selectPage(
            binding.viewPager, pagerAdapter.getItemPosition(
                feedsViewModel.getFeedId()
            ), false
        ) { index ->
            this@MainListFeedsFragment.binding.tabs.setScrollPosition(index, 0f, true)
        }
        // Stored only after the pages are shown, so the next emission is compared with the size
        // that is now displayed.
        KotPrefStorage.adapterCount = feeds.size
    }

    override fun setupToolbar(context: Context) {
        (activity as AppCompatActivity).apply {
            setSupportActionBar(binding.toolbar)
        }

        // This is a top-level screen, so no Up arrow is shown.
        FragmentUtils.setDisplayHomeAsUpEnabled(this, false)
    }

    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == R.id.menu_settings) {
        val activity = activity
        if (activity != null) {
            val intent = Intent(context, SettingsActivity::class.java)
            // The request code lets onActivityResult recognise the return from settings.
            startActivityForResult(intent, SETTINGS_ACTIVITY_REQUEST_CODE)
        }
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SETTINGS_ACTIVITY_REQUEST_CODE) {
            // Feeds are reloaded whatever the result code, since the settings may have changed
            // them.
            context?.let { feedsViewModel.retrieveFeeds(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this fragment's lifecycle, and Back closes the whole activity
        // instead of popping back.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        })

        setHasOptionsMenu(true)
        sharedViewModel.loadAds()
        arguments?.let {
            // A missing key gives -1L, and that value is still passed to setFeedId.
            val feedId = it.getLong("feedId", -1L)
            feedsViewModel.setFeedId(feedId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.news_actionbar, menu)
    }

    companion object {
        private const val SETTINGS_ACTIVITY_REQUEST_CODE = 11
    }
}
