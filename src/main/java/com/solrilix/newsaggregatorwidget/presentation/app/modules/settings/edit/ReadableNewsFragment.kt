/*
 * Hosts the subscriptions list. The view model's LiveData feed the adapter's rows and selection
 * and set the three options-menu flags. The adapter's click, long-click, checkbox and drag
 * callbacks call back into the view model. A click goes to selection when multiSelectEnabled is
 * on, and to the edit dialog otherwise. The edit and delete dialogs answer through navigation
 * results under EDIT_KEY and DELETE_KEY, observed on this destination. On leaving, onPause asks
 * for the multi-select state before onStop reloads the feeds.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit

import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.getWidgetIds
import app.core.navigateIfValid
import app.core.observeNavResult
import app.core.setMenuVisibility
import app.core.updateWidgets
import app.list.ItemMoveCallback
import app.list.LabelItem
import app.list.TitleItem
import app.list.ValueItem
import app.settings.NewsItem
import app.ui.binding.ReadableListItemBinding
import app.ui.binding.ReadableNewsListBinding
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit.dialogs.EditDialogArgsModel
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.subscription.AddSubscriptionActivity
import feed.FeedAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import presentation.base.BaseFragment

/**
 * The subscriptions list (start of the feed graph): tick a feed to enable it, tap to edit it,
 * long-press to select feeds for editing or deleting, drag to reorder; "add" opens
 * AddSubscriptionActivity. Changes reschedule the feed loading when the screen is left.
 */
class ReadableNewsFragment : BaseFragment<ReadableNewsListBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ReadableNewsListBinding =
        ReadableNewsListBinding::inflate

    /**
     * Koin supplies this view model, scoped to the fragment. It also holds multiSelectEnabled,
     * which decides where a row click goes.
     */
    private val viewModel: ReadableNewsViewModel by viewModel()
    /**
     * Created with the fragment rather than its view, so the same adapter and its list are
     * attached again each time initViews runs.
     */
    private val adapter = ReadableNewsAdapter()
    /**
     * Null until onCreateOptionsMenu runs. A FeedAction or result that arrives before then leaves
     * the menu unchanged, because each use goes through ?.
     */
    private var optionsMenu: Menu? = null

    override fun initViews() {
        (activity as? AppCompatActivity)?.run {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        binding.toolbar.setNavigationOnClickListener { activity?.finish() }
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true)

        adapter.onItemClick = ::onItemClick
        adapter.onItemLongClick = ::onItemLongClick
        adapter.onEnabledChanged = ::onEnabledChanged
        binding.groupList.adapter = adapter
        binding.groupList.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        // adapter.items is read when the second lambda runs, so updatePositions gets the order
        // left by every onItemMove step made so far.
        val touchHelper = ItemTouchHelper(ItemMoveCallback(adapter::onItemMove) {
            viewModel.updatePositions(adapter.items)
        })
        touchHelper.attachToRecyclerView(binding.groupList)
        // Set after the helper exists because the lambda needs it. A row's reorder handle calls it
        // on touch.
        adapter.onStartDrag = { touchHelper.startDrag(it) }
    }

    override fun observeData() {
        // Each new list replaces the adapter's rows and redraws all of them.
        viewModel.itemsObservable.observe(viewLifecycleOwner) { adapter.submit(it) }
        // A null selection becomes empty. The adapter's setter redraws so each row re-reads its
        // activated state.
        viewModel.selectedIdsObservable.observe(viewLifecycleOwner) { adapter.selectedIds = it.orEmpty() }
        viewModel.actionObservable.observe(viewLifecycleOwner) { action ->
            when (action) {
                FeedAction.SHOW_EDIT_AND_DELETE -> optionsMenu?.setMenuVisibility(false, true, true)
                FeedAction.SHOW_DELETE -> optionsMenu?.setMenuVisibility(false, false, true)
                // The selection is cleared in the view model, and the menu returns to the same
                // flags onCreateOptionsMenu uses when multi-select is off.
                FeedAction.CLEAR_FRAGMENT -> {
                    viewModel.clearSelection()
                    optionsMenu?.setMenuVisibility(true, false, false)
                }
                else -> {}
            }
        }
        // The emitted value is ignored; every emission opens the add screen.
        viewModel.singleClickObservable.observe(viewLifecycleOwner) {
            startActivity(Intent(requireContext(), AddSubscriptionActivity::class.java))
        }
        // With account sync on, a changed list goes to the server copy.
        viewModel.multiSelectObservable.observe(viewLifecycleOwner) { changed ->
            if (changed) viewModel.postFeeds(ArrayList(adapter.items.map { it.feed }))
        }
        // A widget whose feed was moved on shows its new feed.
        viewModel.dialogObservable.observe(viewLifecycleOwner) { state ->
            if (state !is EditState.EditStateIdle) requireContext().updateWidgets()
        }
        // The edit use case emits only when an edit is not stored.
        viewModel.editedFeedObservable.observe(viewLifecycleOwner) { edited ->
            val message = when (edited) {
                is TitleItem -> getString(R.string.feed_already_subscribed, edited.string)
                is LabelItem -> getString(R.string.message_error_load, edited.string)
                is ValueItem -> getString(R.string.message_error_load, edited.string)
                else -> getString(R.string.network_error)
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
        observeNavResult<EditDialogArgsModel>(R.id.readableNewsFragment, EDIT_KEY) { edited ->
            // A changed address is checked (and fetched) before it is stored.
            viewModel.requestFeed(edited.feedName, edited.feedUrl, edited.feedId, edited.feedEnable)
            // After an edit the selection is dropped and the menu reset, the same as a
            // CLEAR_FRAGMENT action.
            viewModel.clearSelection()
            optionsMenu?.setMenuVisibility(true, false, false)
        }
        // Only a true answer deletes, and the current widget ids go with it. A false answer does
        // nothing.
        observeNavResult<Boolean>(R.id.readableNewsFragment, DELETE_KEY) { apply ->
            if (apply) viewModel.onPositiveDeleteClick(requireContext().getWidgetIds())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feed_edit_menu, menu)
        optionsMenu = menu
        // The first flag follows multiSelectEnabled, so a menu created while selecting starts with
        // it off. The other two stay off until a FeedAction turns them on.
        menu.setMenuVisibility(!viewModel.multiSelectEnabled, false, false)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_add -> viewModel.onFabClick()
            // Only the first selected row, in list order, is edited. With nothing selected the
            // item does nothing.
            R.id.menu_edit -> adapter.selectedItems().firstOrNull()?.let { openEditDialog(it) }
            // The dialog's answer comes back under DELETE_KEY to the observer in observeData.
            R.id.menu_delete -> findNavController().navigateIfValid(
                EditSettingsDirections.actionToDeleteSettingsDialog(
                    title = getString(R.string.menu_delete_title),
                    key = DELETE_KEY,
                    summary = getString(R.string.delete_feeds_question),
                    applyButtonText = getString(R.string.menu_delete_title)
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * onPause runs before onStop, so any list posted from the state update happens before
     * reloadFeeds.
     */
    override fun onPause() {
        super.onPause()
        // Still started here, so the observer above hears whether the list changed.
        viewModel.updateMultiSelectState()
    }

    /**
     * onStop also runs when the app goes to the background, so the reload happens then too.
     */
    override fun onStop() {
        super.onStop()
        // Loading follows the edited list once the user leaves the screen.
        viewModel.reloadFeeds()
    }

    private fun onItemClick(item: NewsItem) {
        if (viewModel.multiSelectEnabled) viewModel.multiSelect(item.feed.id)
        else openEditDialog(item)
    }

    /**
     * This fragment only ever sets the flag to true. After this, plain clicks also go to
     * multiSelect.
     */
    private fun onItemLongClick(item: NewsItem) {
        viewModel.multiSelectEnabled = true
        viewModel.multiSelect(item.feed.id)
    }

    private fun onEnabledChanged(item: NewsItem, enabled: Boolean) {
        // A copy carries the new flag. The adapter's own item keeps the old value until the view
        // model sends a new list.
        val feed = item.feed.copy(enable = enabled)
        viewModel.onFeedSelectionChanged(feed)
        viewModel.updateFeed(feed, requireContext().getWidgetIds())
    }

    private fun openEditDialog(item: NewsItem) {
        findNavController().navigateIfValid(
            EditSettingsDirections.actionToEditSettingsDialog(EDIT_KEY, item.feed, true)
        )
    }

    /**
     * Rows of the subscriptions list; a row shows its feed's name, address and enabled box.
     */
    class ReadableNewsAdapter : RecyclerView.Adapter<ReadableNewsAdapter.Holder>() {
        /**
         * Replaced only through submit or onItemMove, each time with a new list rather than by
         * changing the old one.
         */
        var items: List<NewsItem> = listOf()
            private set
        var selectedIds: List<Long> = listOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        /**
         * Each callback is null until the fragment assigns it, and each is called through ?., so
         * nothing fires before that.
         */
        var onItemClick: ((NewsItem) -> Unit)? = null
        var onItemLongClick: ((NewsItem) -> Unit)? = null
        var onEnabledChanged: ((NewsItem, Boolean) -> Unit)? = null
        var onStartDrag: ((RecyclerView.ViewHolder) -> Unit)? = null

        fun submit(list: List<NewsItem>) {
            items = list
            notifyDataSetChanged()
        }

        /**
         * Keeps the list order. Selected ids with no row in the list are ignored.
         */
        fun selectedItems(): List<NewsItem> = items.filter { selectedIds.contains(it.feed.id) }

        fun onItemMove(from: Int, to: Int): Boolean {
            // Example: for [A, B, C, D] with from 0 and to 2, removeAt(0) returns A and leaves [B,
            // C, D]; add(2, A) gives [B, C, A, D].
            items = items.toMutableList().apply { add(to, removeAt(from)) }
            notifyItemMoved(from, to)
            return true
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ReadableListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            with(holder.binding) {
                newsName.text = item.feed.name
                newsUrl.text = item.feed.url
                // The listener is removed before isChecked is set, so binding a recycled row does
                // not report a change. It is then attached again for this row's item.
                newsCheckBox.setOnCheckedChangeListener(null)
                newsCheckBox.isChecked = item.feed.enable
                newsCheckBox.setOnCheckedChangeListener { _, checked -> onEnabledChanged?.invoke(item, checked) }
                // Activated marks a selected row; the setter of selectedIds rebinds every row so
                // this stays current.
                root.isActivated = selectedIds.contains(item.feed.id)
                root.setOnClickListener { onItemClick?.invoke(item) }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                root.setOnLongClickListener { onItemLongClick?.invoke(item); true }
                // Any touch on the handle starts a drag. Returning false leaves the event
                // unconsumed.
                reorderView.setOnTouchListener { _, _ -> onStartDrag?.invoke(holder); false }
            }
        }

        class Holder(val binding: ReadableListItemBinding) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Each key links a navigate call to its observeNavResult, so both sides must use the same
     * string.
     */
    private companion object {
        const val EDIT_KEY = "edit_feed"
        const val DELETE_KEY = "delete_feeds"
    }
}
