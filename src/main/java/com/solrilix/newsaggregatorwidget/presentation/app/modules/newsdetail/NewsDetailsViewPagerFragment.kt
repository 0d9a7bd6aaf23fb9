/*
 * Shows a swipeable pager of news details for one feed, with ads layered on top of the shared
 * detail screen. The feed view model takes the feed id, item id and load-all flag from the
 * arguments, and the ads view model supplies a banner flow and interstitial events. Page changes
 * and detail updates both call recordNavigation, and a bookmark dialog result triggers a toast.
 * Back presses and navigation clicks share one path: they either finish the activity or return to
 * the list with the current page position.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.newsdetail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.presentation.main.MainActivityViewModel
import androidx.navigation.fragment.findNavController
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.billing.BillActivity
import com.yandex.mobile.ads.banner.BannerAdView
import adapter.NewsDetailAdapter
import ads.AdsViewModel
import com.google.android.gms.ads.AdView
import app.ui.binding.NewsDetailsPagerBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import newsdetail.NewsDetailsFragment
import rd.NewsDetailsViewPagerFragmentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.core.addPageSelectedListener
import app.core.observeNavResult
import app.core.showCustomToast

class NewsDetailsViewPagerFragment : NewsDetailsFragment() {
    private val detailViewModel: AdsViewModel by viewModel()
    private val mainViewModel: MainActivityViewModel by activityViewModels()
    /**
     * The defaults of -1, empty string and true apply when the arguments are null or lack a key;
     * Koin reads them when the view model is first created for this fragment.
     */
    private val feedViewModel: NewsDetailsViewPagerFragmentViewModel by viewModel {
        parametersOf(
            arguments?.getLong("feedId", -1L) ?: -1L,
            arguments?.getString("feed_item_id", "").orEmpty(),
            arguments?.getBoolean("load_all_news", true) ?: true
        )
    }

    /**
     * Holds the last ad view placed in the container, so onDestroyView can destroy it according to
     * its SDK type.
     */
    private var adView: View? = null

    override val detailsViewModel: NewsDetailsViewPagerFragmentViewModel
        get() = feedViewModel

    private var adLifecycle: AdView? = null

    override fun onDestroy() {
        adLifecycle?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adLifecycle?.pause()
        super.onPause()
    }

    override fun onResume() {
        adLifecycle?.resume()
        super.onResume()
    }

    private fun addCloseAdButton() {
        // With attachToRoot true, inflate adds the icon after the ad and returns the container
        // itself, so findViewById searches the whole container for the button.
        val adCloseView: View = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_ad_close_icon, binding.adContainer, true)
        val closeButton = adCloseView.findViewById<ImageButton>(R.id.close_ad_button)!!

        // Tapping the icon logs the request and opens the billing screen instead of just hiding
        // the ad.
        closeButton.setOnClickListener {
            analytics.logDisableAds()
            activityLauncher.launch(Intent(context?.applicationContext, BillActivity::class.java))
        }
    }

    private fun hideAdContainer() {
        binding.adContainer.isGone = true
    }

    private fun showAdView(view: View) {
        // Clearing first removes the previous ad and its close icon, so each emission leaves one
        // ad and one button.
        binding.adContainer.removeAllViews()
        binding.adContainer.addView(view)
        adView = view
        binding.adContainer.isVisible = true
        addCloseAdButton()
    }

    override fun onStop() {
        super.onStop()
        view?.removeCallbacks(showPagerRunnable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The current page is copied into selectedPosition before the view is gone, because
        // onNavigationClick and the bookmark result read it later.
        val position = binding.newsDetailsViewPager.currentItem
        selectedPosition = position
        // Only the two SDK banner types are destroyed; any other view is left alone.
        when (val adView = adView) {
            is BannerAdView -> adView.destroy()
            is AdView -> adView.destroy()
        }
    }

    override fun observeData() {
        super.observeData()
        // Every detail emission counts as a navigation for the ads view model.
        detailsViewModel.detailsLiveData.observe(viewLifecycleOwner) {
            detailViewModel.recordNavigation()
        }
        detailViewModel.adEvents.observe(viewLifecycleOwner) { adEvent ->
            adEvent.showInterstitial(requireActivity()) { interstitialAds ->
                interstitialAds.show(requireActivity())
            }
        }
        observeNavResult<List<String>>(
            R.id.newsDetailsViewPagerFragment,
            "ADDED_TO_BOOKMARKS"
        ) {
            detailsViewModel.onReturnedFromBookmarkDialog(selectedPosition)

            // One bookmarked title gives a toast naming it, several give a generic toast, and an
            // empty list shows nothing.
            if (it.size == 1) {
                context?.showCustomToast(getString(R.string.added_to_bookmark, it.first()))
            } else if (it.size > 1) {
                context?.showCustomToast(getString(R.string.added_to_bookmarks))
            }
        }
    }

    override fun initViews() {
        super.initViews()

        val channelId = arguments?.getLong("feedId", -1L) ?: -1L

        newsDetailsViewPagerAdapter = NewsDetailAdapter(this, channelId)
        binding.newsDetailsViewPager.adapter = newsDetailsViewPagerAdapter

        binding.newsDetailsViewPager.addPageSelectedListener { page ->
            if (selectedPosition != page) {
                selectedPosition = page
                detailViewModel.recordNavigation()
            }
            detailsViewModel.onOpenNewDetailScreen(page)
        }.also {
            pageChangeCallback = it
        }

        // Each emitted ad view is shown; without an ad source the container is hidden
        detailViewModel.bottomBanner?.onEach { showAdView(it) }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
            ?: hideAdContainer()
    }

    override fun onNavigationClick() {
        arguments?.let {
            // A missing "direct_exit" reads as false, so the fragment goes back to the list; with
            // null arguments nothing happens.
            if (it.getBoolean("direct_exit")) {
                activity?.finish()
            } else {
                findNavController().apply {
                    // The page position is stored under "recycler_state" on the list's entry, which
                    // FeedListFragment reads once back.
                    previousBackStackEntry?.savedStateHandle?.set(
                        "recycler_state",
                        selectedPosition
                    )
                }.navigateUp()

                // ratingTimestamp receives the feed id, or -1 when it is absent.
                mainViewModel.ratingTimestamp = arguments?.getLong("feedId", -1L) ?: -1L
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloading starts in onCreate, before any view or ad event exists.
        detailViewModel.preloadInterstitial()
        // The callback is tied to this fragment's lifecycle, so the system back button runs the
        // same logic as the toolbar navigation only while the fragment is active.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onNavigationClick()
                }
            }
        )
    }
}
