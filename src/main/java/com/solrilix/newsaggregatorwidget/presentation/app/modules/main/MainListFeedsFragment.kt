/*
 * Shows a swipeable, tabbed pager of news feeds under a toolbar menu, with an optional top banner
 * ad. Each list emitted by feedsViewModel.feedItems may rebuild the pager adapter, then is pushed
 * into it, the saved feed is re-selected by id, and a fresh TabLayoutMediator titles the tabs from
 * that same list. The selected feed id lives in feedsViewModel: it is seeded from the "feedId"
 * argument in onCreate, overwritten on every page selection and read back after each list update.
 * Returning from settings refreshes the enabled feeds and asks the activity view model to reload.
 * onDestroyView cancels the pending tab scroll, unregisters the page callback and destroys the
 * banner.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import adapter.FeedPage
import adapter.FeedPagerAdapter
import ads.AdsViewModel
import adview.AdDestroyable
import presentation.base.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.MainListFeedsBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.SettingsActivity
import com.solrilix.newsaggregatorwidget.presentation.billing.BillActivity
import com.yandex.mobile.ads.banner.BannerAdView
import app.widget.Debouncer
import app.core.setHomeAsUpEnabled
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.context.PrefsStore
import app.analytics.AnalyticsTracker
import app.analytics.AppConfiguration
import app.presentation.main.MainListFeedsFragmentViewModel
import app.presentation.main.MainActivityViewModel

class MainListFeedsFragment : BaseFragment<MainListFeedsBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> MainListFeedsBinding =
        MainListFeedsBinding::inflate

    private val analytics: AnalyticsTracker by inject()
    private val mainViewModel: MainActivityViewModel by activityViewModels()
    private val feedsViewModel: MainListFeedsFragmentViewModel by viewModel()
    private val prefsStore: PrefsStore by inject()
    private val adsViewModel: AdsViewModel by viewModel()
    /**
     * Only schedules the tab-strip scroll in applyFeedItems; onDestroyView cancels it.
     */
    private val scrollDebouncer = Debouncer(0L)
    private lateinit var pagerAdapter: FeedPagerAdapter

    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedsViewModel.refreshEnabledFeeds()
        setupPager()
        // Keeps one page on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Maps the page to the id stored in feedsViewModel. The all-news page uses -1L, the
            // same value onCreate falls back to, so indexOfItemId can find that page again after
            // an update. Swiping to a SpecificItem with id 7 stores 7.
            val item = pagerAdapter.items.get(position)
            feedsViewModel.selectedId = when (item) {
                is FeedPage.AllItem -> -1L
                is FeedPage.SpecificItem -> item.id
            }
            // Called on every page selection, so it runs even when the page changes through
            // setCurrentItem in applyFeedItems.
            feedsViewModel.stopReading()
        }
    }

    /**
     * Holds the last list the adapter was rebuilt for. It is compared by equality, so an equal
     * list emitted again keeps the existing adapter.
     */
    private var currentItems: List<FeedPage> = listOf()
    private var tabMediator: TabLayoutMediator? = null
    private fun setupPager() {
        pagerAdapter = FeedPagerAdapter(this, mainViewModel.ratingTimestamp)
        binding.viewPager.adapter = pagerAdapter
    }

    private fun applyFeedItems(items: List<FeedPage>) {
        pagerAdapter.updateItems(items)

        // A negative index skips the restore, so the pager stays wherever the adapter puts it.
        val position = pagerAdapter.indexOfItemId(feedsViewModel.selectedId)
        if (position >= 0) {
            binding.viewPager.setCurrentItem(position, false)
            scrollDebouncer.schedule {
                binding.tabLayout.setScrollPosition(position, 0f, true)
            }
        }
        // Once this runs, launchCount is zero or more, so the -1 check in observeData forces a
        // rebuild only before the first list has been applied.
        prefsStore.launchCount = items.size
        binding.preview.visibility = View.GONE
    }

    override fun observeData() {
        feedsViewModel.feedItems.observe(viewLifecycleOwner) { items ->
            if (prefsStore.launchCount == -1 || currentItems != items) {
                setupPager()
                currentItems = items
            }
            applyFeedItems(items)
            binding.preview.visibility = View.GONE
            // The old mediator is detached first, so only one mediator links the tab layout to the
            // pager. Tab titles read the captured items list, which matches the list just given to
            // the adapter.
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = when (val item = items[position]) {
                    is FeedPage.AllItem -> requireContext().resources.getString(R.string.title_all_news)
                    is FeedPage.SpecificItem -> item.title
                }
            }.apply { attach() }
        }
        // A null topBanner hides the container. Otherwise each emitted view replaces the container
        // contents, and collection stops with the view lifecycle.
        adsViewModel.topBanner?.onEach { view ->
            addAdView(view)
        }?.launchIn(viewLifecycleOwner.lifecycleScope) ?: hideAdContainer()
    }

    /**
     * Declared as a field initializer, so it is registered before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            feedsViewModel.refreshEnabledFeeds()
            mainViewModel.triggerReload()
        }

    private var adView: View? = null

    override fun initViews() {
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        setHomeAsUpEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_bookmarks -> {
                findNavController().navigate(R.id.bookmarksFragment)
            }

            R.id.menu_settings -> {
                if (activity != null) {
                    resultLauncher.launch(Intent(context, SettingsActivity::class.java))
                }
            }
        }
        // The super result is returned even for handled items.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.news_actionbar, menu)

        menu.findItem(R.id.menu_bookmarks).icon?.let {
            it.setTint(Color.WHITE)
        }

        AppConfiguration.getInstance().let {
            val isLegacyTtsEnabled = it.isTtsEnabled()
            // The TTS item is shown only when the configuration flag is on.
            menu.findItem(R.id.menu_tts).isVisible = isLegacyTtsEnabled
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press closes the hosting activity
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            })
        // Without arguments, selectedId keeps whatever value the view model already holds.
        setHasOptionsMenu(true)
        arguments?.let {
            feedsViewModel.selectedId = it.getLong("feedId", -1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A tab-strip scroll still pending would run on the views of a destroyed fragment.
        scrollDebouncer.cancel()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        // Only BannerAdView and AdDestroyable instances are destroyed. Other ad views are left as
        // they are.
        adView?.let { view ->
            when (view) {
                is BannerAdView -> view.destroy()
                is AdDestroyable -> view.destroy()
            }
        }
    }

    private fun hideAdContainer() {
        binding.adContainer.visibility = View.GONE
    }

    private fun showCloseButton() {
        // With attachToRoot set to true, inflate returns the container itself, so findViewById
        // searches the container for the button.
        val closeButton = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_ad_close_icon, binding.adContainer, true)
            .findViewById<ImageButton>(R.id.close_ad_button)!!
        
        // Tapping close logs the event and opens the billing screen.
        closeButton.setOnClickListener {
            analytics.logDisableAds()
            activityLauncher.launch(Intent(context?.applicationContext, BillActivity::class.java))
        }
    }

    private fun addAdView(view: View) {
        // Clearing first drops the previous ad and its close button, so the container holds one ad
        // and one button at a time.
        binding.adContainer.removeAllViews()
        binding.adContainer.addView(view)
        adView = view
        binding.adContainer.visibility = View.VISIBLE
        showCloseButton()
    }
}
