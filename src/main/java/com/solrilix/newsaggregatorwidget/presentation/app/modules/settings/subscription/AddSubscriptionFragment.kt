/*
 * Lets the user search for news feeds and tick them to subscribe, with a view model that runs the
 * searches and supplies category suggestions. Each edit of the search field calls cancelSearch and
 * then, through a one-second debouncer, asks the view model to search. Results arrive through
 * feedsLive and fill a feed list laid out in wrapping rows. While the field is in use, a second
 * list shows up to five category tags, and tapping one writes it into the field, which starts the
 * same search path. Checking or unchecking a feed is reported to the host activity, if it
 * implements FeedActionListener, and then to the view model.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.subscription

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.solrilix.newsaggregatorwidget.R
import app.subscription.AddSubscriptionFragmentViewModel
import app.subscription.FeedAdapter
import app.subscription.TagAdapter
import app.ui.binding.FeedListBinding
import keyboard.KeyboardUtils
import app.widget.Debouncer
import com.solrilix.newsaggregatorwidget.data.model.Feed
import app.feeds.FeedAndNews
import presentation.base.BaseFragment
import app.mapper.toFeedFromEntity
import androidx.viewbinding.ViewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddSubscriptionFragment : BaseFragment<FeedListBinding>() {

    /**
     * Implemented by the host activity, which is told of every feed that is checked or unchecked.
     */
    interface FeedActionListener {
        fun onFeedAdded(feed: Feed)
        fun onFeedRemoved(feed: Feed)
    }

    private val viewModel: AddSubscriptionFragmentViewModel by viewModel()
    private val tagAdapter = TagAdapter()
    /**
     * Categories from viewModel.categories, kept so that a click on the search view can rebuild
     * the suggestions without waiting for the view model.
     */
    private var categories: List<String> = listOf()

    private var feedAdapter: FeedAdapter? = null
    private var listener: FeedActionListener? = null
    /**
     * Delays searches by 1000 ms; onSearchTextChanged schedules each search on it and cancels it
     * when the query becomes empty.
     */
    private val debouncer: Debouncer = Debouncer(1000L)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
        FeedListBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the activity does not implement the interface, so feed toggles then
        // reach only the view model.
        listener = context as? FeedActionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached activity.
        listener = null
    }

    override fun observeData() {
        viewModel.searchingState.observe(viewLifecycleOwner) {
            binding.progress.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.feedsLive.observe(viewLifecycleOwner) {
            // New results hide the suggestion list so it does not cover the feeds.
            binding.resultList.visibility = View.GONE
            feedAdapter?.submitFeeds(it)
            hideProgressIfDone()
        }

        viewModel.selectedCountLive.observe(viewLifecycleOwner) {
            feedAdapter?.refreshItem(it)
        }

        viewModel.doneEvent.observe(viewLifecycleOwner) {
            Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
        }

        viewModel.categories.observe(viewLifecycleOwner) {
            // Saved categories come first, then the defaults, and only five are shown. For
            // example, three saved and four defaults show the three saved plus the first two
            // defaults.
            val defaultCategories = resources.getStringArray(R.array.default_feed_categories).toList()
            categories = it
            val list = it + defaultCategories

            tagAdapter.submitItems(list.take(5))
        }

        viewModel.categoriesList.observe(viewLifecycleOwner) {
            val defaultCategories = resources.getStringArray(R.array.default_feed_categories)
            // Defaults are kept when they contain the current text (a case-sensitive substring
            // match), are appended after the view model's matches, and the result is capped at
            // five.
            val filteredCategories = defaultCategories.filter { category ->
                category.contains(binding.searchEdit.editText?.text.toString())
            }
            tagAdapter.submitItems((it + filteredCategories).take(5))
            binding.resultList.visibility = View.VISIBLE
        }
    }

    // Updates the found-items label and the progress visibility for the current query.
    private fun hideProgressIfDone() {
        val text = binding.searchEdit.editText?.text.toString().trim()
        // The label reads the feed adapter's item count, so feedsLive calls this after
        // submitFeeds.
        if (text.isNotEmpty()) {
            binding.foundTextView.text =
                getString(R.string.found_items, binding.newsFeedsRecycler.adapter?.itemCount)
        }
        binding.foundTextView.visibility = if (text.isEmpty()) View.INVISIBLE else View.VISIBLE
        // Progress shows only while there is text and searchingState is not false; a null state
        // also counts as visible.
        binding.progress.visibility =
            if (text.isEmpty() || viewModel.searchingState.value == false) View.GONE else View.VISIBLE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        with(binding.resultList) {
            // A tapped tag fills the search field, and its delete button removes the category
            // through the view model.
            tagAdapter.onItemClick = ::searchByCategory
            tagAdapter.onDeleteClick = viewModel::deleteCategory
            adapter = tagAdapter
            val linearLayoutManager = LinearLayoutManager(
                this@AddSubscriptionFragment.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            layoutManager = linearLayoutManager
            addItemDecoration(
                DividerItemDecoration(
                    this@AddSubscriptionFragment.context,
                    linearLayoutManager.orientation
                )
            )
        }
        binding.searchEdit.endIconDrawable?.setVisible(false, true)
        binding.searchEdit.setEndIconOnClickListener {
            binding.searchEdit.editText?.text?.clear()
            // Clearing the text also reaches onSearchTextChanged through the text watcher below.
            viewModel.clearSearch()
        }

        binding.searchEdit.editText?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    KeyboardUtils.hide(activity)
                    // Runs the same search path as typing, then closes the suggestions, and
                    // consumes only the Done action.
                    onSearchTextChanged(
                        binding.searchEdit.editText?.editableText.toString().trim()
                    )
                    binding.resultList.visibility = View.GONE
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        // Every edit goes through this watcher and so through onSearchTextChanged, including
        // setText from searchByCategory and the clear button.
        binding.searchEdit.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                onSearchTextChanged(
                    binding.searchEdit.editText?.editableText.toString().trim()
                )
            }
        })

        binding.searchEdit.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only edits in a focused field look up matching categories. searchByCategory
                // clears focus before setText, so a chosen tag does not reopen the suggestions.
                if (binding.searchEdit.editText?.isFocused == true) {
                    if (!s.isNullOrBlank()) {
                        viewModel.findExistingSearchCategory(s.toString())
                    }
                    binding.resultList.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // In touch mode the first tap gives focus instead of a click; forwarding it as a click
        // lets one tap show the suggestions.
        binding.search.setOnFocusChangeListener { it, hasFocus ->
            if (it.isInTouchMode && hasFocus) {
                it.performClick()
            }
        }
        binding.search.setOnClickListener {
            val defaultCategories = resources.getStringArray(R.array.default_feed_categories).toList()

            tagAdapter.submitItems((categories + defaultCategories).take(5))
            binding.resultList.visibility = View.VISIBLE
        }

        val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        binding.newsFeedsRecycler.addItemDecoration(itemDecoration)
        // Touching or scrolling the feed list closes open suggestions, hides the keyboard and
        // drops focus. Returning false leaves the list free to handle the touch itself.
        binding.newsFeedsRecycler.setOnTouchListener { it, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                if (binding.resultList.visibility != View.GONE) {
                    KeyboardUtils.hide(activity)
                    binding.resultList.visibility = View.GONE
                    binding.searchEdit.editText?.clearFocus()
                }
            }
            return@setOnTouchListener false
        }
        feedAdapter = FeedAdapter().apply {
            onCheckedChanged = ::onFeedChecked
        }
        binding.newsFeedsRecycler.adapter = feedAdapter

        // Feeds wrap across rows instead of stacking in one column.
        val layoutManager = FlexboxLayoutManager(activity).apply {
            flexDirection = FlexDirection.ROW
        }
        binding.newsFeedsRecycler.layoutManager = layoutManager

        // Keeps the soft keyboard hidden when the screen opens.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    private fun searchByCategory(query: String) {
        viewModel.logCategoryClick(query)
        KeyboardUtils.hide(activity)
        binding.searchEdit.editText?.clearFocus()
        binding.searchEdit.editText?.setText(query)
        binding.searchEdit.editText?.setSelection(query.length)
        binding.resultList.visibility = View.GONE
    }

    /**
     * The host is told first, with the entity converted to Feed; then the view model records the
     * change with the full FeedAndNews.
     */
    private fun onFeedChecked(checked: Boolean, feedAndNews: FeedAndNews) {
        if (checked) {
            listener?.onFeedAdded(feedAndNews.feed.toFeedFromEntity())
        } else {
            listener?.onFeedRemoved(feedAndNews.feed.toFeedFromEntity())
        }
        viewModel.onCheckedFeed(checked, feedAndNews)
    }

    private fun onSearchTextChanged(query: String) {
        // An empty query drops the pending debounced search, resets the results and hides the
        // label and progress. Any other query is searched only after the debounce delay.
        viewModel.cancelSearch()

        if (query.isEmpty()) {
            hideProgressIfDone()
            debouncer.cancel()
            viewModel.clearSearch()
        } else {
            debouncer.schedule {
                viewModel.search(query)
            }
        }
    }
}
