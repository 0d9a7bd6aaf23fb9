/*
 * A shared base for feed list screens that builds a FeedsAdapter and routes its callbacks to
 * abstract hooks that subclasses implement. It also wires swipe-to-refresh to a reload.
 * FeedsViewModel is taken from the hosting activity's store, so fragments in that activity share
 * one instance. A Bundle held on the fragment object carries the scroll position, item count and a
 * first-load flag between setupViews, onPause and an adapter data observer. onPause saves the
 * position and clears the flag, so a later setupViews skips the automatic refresh while the
 * observer reads the saved position back.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments.mainscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.adapter.FeedsAdapter
import com.solrilix.newsaggregatorwidget.databinding.FragmentListItemFeedBinding
import com.solrilix.newsaggregatorwidget.viewmodel.FeedsViewModel
import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage
import com.solrilix.newsaggregatorwidget.legacy.ui.BillActivity
import com.solrilix.newsaggregatorwidget.legacy.utils.LanguageSettings
import com.solrilix.newsaggregatorwidget.ui.fragments.BaseBindingFragment

abstract class BaseListFeedsFragment : BaseBindingFragment<FragmentListItemFeedBinding>() {
    /**
     * Emptied by clearCache whenever the view is destroyed.
     */
    private val cache = HashMap<Any?, Any?>()
    /**
     * Built from the activity's ViewModelStore and factory rather than the fragment's own.
     */
    private val viewModelDelegate: Lazy<FeedsViewModel> =
        createViewModelLazy(
            FeedsViewModel::class, { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelProviderFactory }
        )
    /**
     * Kept on the fragment instance, not in saved instance state, so it outlives view recreation
     * but not recreation of the fragment itself.
     */
    private var stateBundle: Bundle? = null
    private lateinit var adapter: FeedsAdapter

    private fun disableAd() {
        // Started through the activity, so the result for request code 30_001 goes to the activity
        // rather than this fragment.
        requireActivity().startActivityForResult(
            Intent(context?.applicationContext, BillActivity::class.java),
            30_001
        )
    }

    private fun getViewModel(): FeedsViewModel {
        return viewModelDelegate.value
    }

    /**
     * Requests new data and updates the language settings
     */
    private fun refreshFeeds() {
        // The subclass reload runs first, then the language setting is applied to the context.
        onSwipeRefresh()
        LanguageSettings.languageApplier.applyTo(requireContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_item_feed
    }

    override fun setupViews(context: Context) {
        adapter = FeedsAdapter(requireContext()).also { adapter ->
            adapter.setOnOpenDetail { id, title, url -> openDetailFeed(id, title, url) }
            adapter.setOnReadClick { position -> startOrStopReadNews(position) }
            adapter.setOnDisableAd {
                disableAd()
            }
        }
        binding.list.itemAnimator = null
        binding.list.adapter = adapter
        binding.refresh.setOnRefreshListener {
            // Storing 0 makes the data observer skip restoring a position after this refresh.
            stateBundle?.putInt("recycler_state", 0)
            refreshFeeds()
        }

        if (stateBundle == null) {
            Log.d("LoadItems", "Stateful bundle is null")
            stateBundle = Bundle()
        }

        // A fresh bundle has no key, so the default true runs the first-load check once. The flag
        // is then stored as false here and again in onPause, so later setupViews calls on the same
        // instance skip this block.
        if (stateBundle?.getBoolean("init_upd",true) == true) {
            Log.d("LoadItems", "Stateful bundle update status is true")
            if (KotPrefStorage.getUpdateChange2()) {
                refreshFeeds()
            }
            else if (KotPrefStorage.isAppOpenJustNow2()) {
                refreshFeeds()
                // Only this branch resets its preference flag, so the update-change path can
                // refresh again on a new fragment.
                KotPrefStorage.setAppOpenJustNow(false)
            }

            stateBundle?.putBoolean("init_upd", false)
        }

        adapter.B(object : RecyclerView.AdapterDataObserver() {
            override fun d(positionStart: Int, itemCount: Int) {
                stateBundle?.let { stateBundle ->
                    val layoutManager = binding.list.layoutManager as LinearLayoutManager
                    val recyclerState = stateBundle.getInt("recycler_state")
                    // 0 and -1 both mean there is no position to restore.
                    if (recyclerState == 0 || recyclerState == -1) return
                    layoutManager.Y2(recyclerState, 0)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onPause() {
        // Removed here and added again in onResume, so observers do not pile up across pause and
        // resume cycles.
        getViewModel().scrollEvents.removeObservers(this)
        super.onPause()

        // Reads the position from the layout manager while the binding still exists, before the
        // view is torn down.
        stateBundle?.also { bundle ->
            bundle.putInt(
                "recycler_state",
                (binding.list.layoutManager as LinearLayoutManager).q2()
            )
        }

        stateBundle?.putInt("list_count", adapter.itemCount)
        stateBundle?.putBoolean("init_upd", false)
    }

    override fun onResume() {
        super.onResume()
        getViewModel().scrollEvents.observe(this@BaseListFeedsFragment) {
            binding.list
                .layoutManager
                .let { it as LinearLayoutManager }
                .R1(0)
        }
    }

    // Overrides
    abstract fun onSwipeRefresh()
    abstract fun openDetailFeed(id: Long, title: String, url: String)
    abstract fun startOrStopReadNews(position: Int)

    // Visible controls
    protected fun showError() {
        binding.messageError.visibility = View.VISIBLE
    }

    protected fun hideError() {
        binding.messageError.visibility = View.GONE
    }

    protected fun showList() {
        binding.list.visibility = View.VISIBLE
        binding.progress.hide()
    }

    protected fun hideRefreshing() {
        binding.refresh.isRefreshing = false
    }

    protected fun getStateBundle(): Bundle? {
        return stateBundle
    }

    protected fun getAdapter(): FeedsAdapter {
        return adapter
    }

    override fun clearCache() {
        cache.clear()
    }

}
