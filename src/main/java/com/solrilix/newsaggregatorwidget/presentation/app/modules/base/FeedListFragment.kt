/*
 * Shows the paged news list of one feed and connects it to a view model, a swipe-to-refresh
 * control and the options menu. The feed id and URL from the arguments build the view model.
 * observeData passes load states, paging data and display settings to the adapter and views. Row
 * clicks go to the view model, whose navigation events open a detail screen or a custom tab.
 * stateBundle makes the first load run once per fragment instance, and a data observer that is
 * active only between onResume and onPause puts back a saved scroll position once items arrive.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.base

import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.updateWidgets
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.ListItemFeedBinding
import presentation.base.BaseFragment
import common.Resource
import app.analytics.AppConfiguration
import app.context.PrefsStore
import app.feed.FontSettings
import app.feed.NewsAdapter
import app.presentation.main.MainActivityViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FeedListFragment : BaseFragment<ListItemFeedBinding>() {
    companion object {
        /**
         * The keys must match the ones read by the view model factory and by initViews; passing
         * false for isNeedUpdate makes the first initViews skip loading.
         */
        fun newInstance(feedId: Long, feedUrl: String, isNeedUpdate: Boolean): FeedListFragment {
            val fragment = FeedListFragment()
            val bundle = Bundle()
            bundle.putLong("feedId", feedId)
            bundle.putString("feedUrl", feedUrl)
            bundle.putBoolean("is need update", isNeedUpdate)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Written in onPause from the first visible row, reset to 0 on refresh and replaced by the
     * saved value; -1 means no row was visible.
     */
    private var scrollPosition = 0
    /**
     * Set after initViews attaches the adapter, so inserts that happen earlier are ignored;
     * cleared after one scroll is restored so later inserts do not jump the list.
     */
    private var viewsReady = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ListItemFeedBinding = ListItemFeedBinding::inflate

    /**
     * With null arguments the factory gets nulls for both parameters.
     */
    private val viewModel: FeedsListViewModel by viewModel { parametersOf(arguments?.getLong("feedId"), arguments?.getString("feedUrl")) }

    private val prefsStore: PrefsStore by inject()
    private val fontSettings: FontSettings by inject()

    /**
     * Because the adapter is a field, the same instance and its loaded pages are attached again
     * when the view is rebuilt; fontSettings is resolved when this initializer runs.
     */
    private var adapter: NewsAdapter = NewsAdapter(fontSettings).apply {
        onTitleClick = ::openDetailFeed
        onNameClick = ::startOrStopReadNews
    }
    private val mainViewModel by activityViewModels<MainActivityViewModel>()

    private val stateBundle = Bundle()

    override fun onDestroy() {
        super.onDestroy()
        // Reading stops only when the activity is really finishing and background mode is off, so
        // it keeps going through a configuration change.
        if (!viewModel.backgroundMode
            && (activity as AppCompatActivity).isFinishing
        ) {
            viewModel.stopReading()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_tts -> {
                // isAdded guards against a menu event that arrives after the fragment is detached.
                if (isAdded) viewModel.startOrStopReadNews()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so scroll restoring only reacts to inserts made
        // while the fragment is resumed.
        adapter.unregisterAdapterDataObserver(scrollObserver)
        super.onPause()
        scrollPosition = (binding.list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        stateBundle.putInt("list_count", adapter.itemCount)
        // Stops a rebuilt view, for example after coming back from the detail screen, from loading
        // again in initViews.
        stateBundle.putBoolean("init_upd", false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item: MenuItem? = menu.findItem(R.id.menu_tts)
        item?.isVisible = AppConfiguration.getInstance().isTtsEnabled()
        // This method runs on every menu invalidation, such as each ttsVoiceEnabled change, so the
        // old observers are removed first to keep them from piling up.
        viewModel.loadingData.removeObservers(viewLifecycleOwner)
        viewModel.loadingData.observe(viewLifecycleOwner) { isPlaying ->
            if (isPlaying) {
                item?.setIcon(R.drawable.ic_pause_arrow)
            } else {
                item?.setIcon(R.drawable.ic_play_arrow)
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        adapter.registerAdapterDataObserver(scrollObserver)
    }

    // Restores the saved scroll position once items are inserted into the list.
    private val scrollObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (!viewsReady) return

            val layoutManager = binding.list.layoutManager as LinearLayoutManager
            // A new observer is added on each insert; LiveData delivers any value already stored,
            // so a saved position is applied as soon as rows exist.
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Int>("recycler_state")
                ?.observe(viewLifecycleOwner) {
                    scrollPosition = it
                    // 0 needs no scroll and -1 is the no-position value, so neither of them
                    // consumes the restore.
                    if (scrollPosition != 0 && scrollPosition != -1) {
                        layoutManager.scrollToPosition(scrollPosition)
                        viewsReady = false
                    }
                }
        }
    }

    override fun observeData() {
        super.observeData()

        viewModel.messagesData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is NavigationEvent.OpenFragment -> openNewsDetails(event.link)
                is NavigationEvent.OpenInBrowser -> openInBrowser(event.link)
            }
        }
        viewModel.loadState.observe(viewLifecycleOwner) { loadState ->
            when (loadState.status) {
                Resource.Status.ERROR -> {
                    binding.refresh.isRefreshing = false
                    binding.list.visibility = View.VISIBLE
                    binding.messageError.visibility = View.VISIBLE
                    // The list stays visible on error, so rows already loaded remain readable
                    // under the message.
                    viewModel.logError(loadState.message.toString())
                }
                Resource.Status.SUCCESS -> {
                    binding.messageError.visibility = View.GONE
                    binding.refresh.isRefreshing = false
                    binding.list.visibility = View.VISIBLE
                    // After a successful load the adapter is refreshed and the home-screen widgets
                    // are redrawn.
                    viewModel.updateAdapter()
                    context?.updateWidgets()
                }
                Resource.Status.WAIT -> {
                    binding.messageError.visibility = View.GONE
                }
            }
        }

        viewModel.pages.observe(viewLifecycleOwner) { pagingData ->
            pagingData?.let { adapter.submitData(viewLifecycleOwner.lifecycle, it) }
        }

        // Each of these settings streams writes one display flag on the adapter, whose own code
        // decides how rows change.
        viewModel.downloadOnWifi.observe(viewLifecycleOwner) {
            adapter.showThumbnails = it
        }

        viewModel.ttsVoiceEnabled.observe(viewLifecycleOwner) {
            adapter.showTts = it
            activity?.invalidateOptionsMenu()
        }

        viewModel.mobileDataAllowed.observe(viewLifecycleOwner) {
            adapter.showDate = it
        }

        viewModel.rating.observe(viewLifecycleOwner) {
            adapter.imageSize = it
        }

        viewModel.events.observe(viewLifecycleOwner) {
            // Font values are reloaded before a full rebind so the visible rows are redrawn with
            // them; the view model and the activity can both trigger this.
            fontSettings.reload()
            adapter.notifyDataSetChanged()
        }
        mainViewModel.reloadTrigger.observe(viewLifecycleOwner) {
            fontSettings.reload()
            adapter.notifyDataSetChanged()
        }
    }

    override fun initViews() {
        setHasOptionsMenu(true)
        adapter.onPagesUpdatedFlow
            .onEach { binding.list.visibility = View.VISIBLE }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Without an item animator, full rebinds redraw rows with no change animation.
        binding.list.itemAnimator = null
        binding.list.adapter = adapter
        viewsReady = true
        binding.refresh.setOnRefreshListener {
            scrollPosition = 0
            viewModel.onRefresh()
        }
        // The default of true lets the first initViews of this instance through; later view
        // rebuilds see false.
        if (stateBundle.getBoolean("init_upd", true)) {
            if (arguments?.getBoolean("is need update", true) == true) {
                when {
                    // Loading here happens only in offline or auto-play mode; otherwise nothing is
                    // loaded until a refresh, for example online without auto-play.
                    prefsStore.isOfflineMode() -> viewModel.loadItems()
                    prefsStore.isAutoPlay() -> {
                        viewModel.loadItems()
                        prefsStore.setVibrationEnabled(false)
                    }
                }
            } else {
                if (arguments != null) {
                    // A false flag is set back to true, so a fragment rebuilt from the same
                    // arguments with a new stateBundle loads normally.
                    arguments?.putBoolean("is need update", true)
                }
            }
            stateBundle.putBoolean("init_upd", false)
        }
    }

    private fun openInBrowser(url: String) {
        try {
            val typedValue = TypedValue()
            // The theme attribute is resolved to a color resource id for the tab toolbar; any
            // failure while resolving or launching shows a toast instead.
            requireActivity().theme.resolveAttribute(R.attr.browserToolbarColor, typedValue, true)
            CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), typedValue.resourceId))
                .build()
                .launchUrl(requireContext(), Uri.parse(url))
        } catch (e: Exception) {
            Toast.makeText(context, R.string.browser_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openNewsDetails(feedItemId: String) {
        // Opens the pager on this feed at the given item, with load_all_news false.
        findNavController().navigate(
            R.id.newsDetailsViewPagerFragment, bundleOf(
                "feedId" to requireArguments().getLong("feedId"),
                "feed_item_id" to feedItemId,
                "load_all_news" to false
            )
        )
    }

    private fun openDetailFeed(link: String) {
        val id = requireArguments().getLong("feedId")
        // The click goes through the view model, which answers through messagesData with a
        // NavigationEvent handled in observeData.
        viewModel.onItemClick(id, link)
    }

    private fun startOrStopReadNews(link: String) {
        viewModel.startOrStopReadNews(link)
    }
}
