/*
 * Shows the feed items saved under one bookmark as a paged list in which items can be
 * multi-selected and deleted. The Koin-provided view model, created with the bookmark id, supplies
 * paging data and display flags that are pushed into the adapter. It also sends navigation events
 * that open a pager screen or a browser tab. A SelectionTracker keyed by FeedItem drives
 * selection; each change is mirrored into the view model and reflected in the toolbar title and
 * delete action. initViews must run before observeData and onCreateOptionsMenu, since both read
 * the lateinit tracker.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.SimpleItemAnimator
import android.net.Uri
import com.solrilix.newsaggregatorwidget.R
import app.bookmarks.BookmarkDetailsFragmentArgs
import app.bookmarks.BookmarkDetailsViewModel
import app.bookmarks.FeedAdapter
import app.core.setBackNavigation
import app.core.setMenuVisibility
import app.feed.FontSettings
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.NavigationEvent
import presentation.base.BaseFragment
import app.ui.binding.FragmentBookmarkDetailsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import re.FeedItemLookup
import re.NestedListItemKeyProvider

class BookmarkDetailsFragment : BaseFragment<FragmentBookmarkDetailsBinding>() {
    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentBookmarkDetailsBinding =
        FragmentBookmarkDetailsBinding::inflate
    private val args: BookmarkDetailsFragmentArgs by navArgs()
    /**
     * The bookmark id from the navigation arguments is handed to the view model's constructor
     * through parametersOf, so each bookmark gets a view model bound to its own id.
     */
    private val bookmarksViewModel: BookmarkDetailsViewModel by viewModel { parametersOf(args.bookmarkId) }
    private lateinit var tracker: SelectionTracker<FeedItem>
    private var optionsMenu: Menu? = null
    private val repository: FontSettings by inject()
    /**
     * Reading repository here resolves the lazy Koin injection while the fragment is being
     * constructed, because the adapter is built as a field initializer.
     */
    private val adapter = FeedAdapter(repository)

    override fun initViews() {
        super.initViews()
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        setHasOptionsMenu(true)
        binding.toolbar.title = args.bookmarkTitle
        binding.toolbar.setBackNavigation {
            // When items are selected, the first back press only clears the selection; a second
            // press leaves the screen.
            if (tracker.selection.isEmpty()) {
                findNavController().navigateUp()
            } else {
                tracker.clearSelection()
            }
        }
        val recyclerView = binding.recyclerView
        adapter.onItemClick = this::itemClickListener
        adapter.onSourceClick = this::startOrStopReadNews
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        val keyProvider = NestedListItemKeyProvider(adapter)
        val lookup = FeedItemLookup(binding.recyclerView)

        // Keys are the FeedItem objects themselves, and parcelable storage lets the selection be
        // saved in instance state, which requires FeedItem to be Parcelable.
        tracker = SelectionTracker.Builder(
            TAG,
            recyclerView,
            keyProvider,
            lookup,
            StorageStrategy.createParcelableStorage(
                FeedItem::class.java
            )
        )
            .withSelectionPredicate(SelectionPredicates.createSelectAnything()).build()
        // Re-applies the selection held by the view model, so it survives the fragment's view
        // being recreated.
        tracker.setItemsSelected(bookmarksViewModel.selectedItems, true)
        adapter.bookmarks = tracker
    }

    override fun observeData() {
        super.observeData()
        bookmarksViewModel.pagingData.observe(viewLifecycleOwner) {
            adapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
        bookmarksViewModel.rating.observe(viewLifecycleOwner) {
            adapter.imageSize = it
        }

        bookmarksViewModel.mobileDataAllowed.observe(viewLifecycleOwner) {
            adapter.showDescription = it
        }

        bookmarksViewModel.ttsVoiceEnabled.observe(viewLifecycleOwner) {
            adapter.showTts = it
            // Forces onCreateOptionsMenu to run again so the menu is rebuilt with the current
            // state.
            activity?.invalidateOptionsMenu()
        }
        bookmarksViewModel.downloadOnWifi.observe(viewLifecycleOwner) {
            adapter.animateThumbnails = it
        }
        bookmarksViewModel.messagesData.observe(viewLifecycleOwner) {
            when (it) {
                is NavigationEvent.OpenFragment -> {
                    val directions = BookmarkDetailsDirections.toViewPager(
                        bookmarkId = args.bookmarkId,
                        link = it.link
                    )
                    findNavController().navigate(directions)
                }

                is NavigationEvent.OpenInBrowser -> {
                    openUrl(it.link)
                }
            }
        }


        // For every item whose selected state flips, the view model's copy is updated first, then
        // the menu and title follow the whole selection. With 3 items selected, delete is shown
        // and the title reads selected_item formatted with 3; when the last item is deselected,
        // delete is hidden and the bookmark title returns.
        tracker.addObserver(object : SelectionTracker.SelectionObserver<FeedItem>() {
            override fun onItemStateChanged(key: FeedItem, selected: Boolean) {
                super.onItemStateChanged(key, selected)
                bookmarksViewModel.setItemSelected(key, selected)
                if (tracker.selection.isEmpty()) {
                    optionsMenu?.let {
                        it.setMenuVisibility(
                            add = false,
                            edit = false,
                            delete = false
                        )
                    }
                    binding.toolbar.title = args.bookmarkTitle
                } else {
                    optionsMenu?.let {
                        it.setMenuVisibility(
                            add = false,
                            edit = false,
                            delete = true
                        )
                    }
                    binding.toolbar.title =
                        getString(R.string.selected_item, tracker.selection.size())
                }
            }
        })
    }

    /**
     * Runs on every menu invalidation, so the menu state is recomputed from the tracker each time.
     * The add item is always hidden here, and the menu is kept in optionsMenu so the selection
     * observer can change it later. With an empty selection the title is left unchanged.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feed_edit_menu, menu)
        menu.findItem(R.id.menu_add).isVisible = false
        optionsMenu = menu

        if (tracker.selection.isEmpty()) {
            optionsMenu?.let {
                it.setMenuVisibility(
                    add = false,
                    edit = false,
                    delete = false
                )
            }
        } else {
            optionsMenu?.let {
                it.setMenuVisibility(
                    add = false,
                    edit = false,
                    delete = true
                )
            }
            binding.toolbar.title =
                getString(R.string.selected_item, tracker.selection.size())
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Deletion goes through the view model; the result of super is still returned for
            // every item id, including delete.
            R.id.menu_delete -> {
                bookmarksViewModel.deleteBookmarks()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the view model to load on every view creation, including after returning from the
        // back stack.
        bookmarksViewModel.loadData()
    }

    /**
     * Opens the link in a Custom Tab whose toolbar color comes from the theme's
     * browserToolbarColor attribute, resolved through references to a color resource id. Any
     * exception, such as a missing color resource or no app able to handle the intent, is shown to
     * the user as a short toast instead of crashing.
     */
    private fun openUrl(url: String) {
        try {
            val typedValue = TypedValue()
            requireContext().theme.resolveAttribute(
                R.attr.browserToolbarColor,
                typedValue,
                true
            )
            val intentBuilder = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireActivity(), typedValue.resourceId))
            val customTabsIntent = intentBuilder.build()
            customTabsIntent.launchUrl(requireActivity(), Uri.parse(url))
        } catch (e: Exception) {
            Toast.makeText(context, R.string.browser_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Passes the bookmark id along with the link, which lets the view model decide which
     * navigation event to emit.
     */
    private fun itemClickListener(item: FeedItem) {
        bookmarksViewModel.openLink(args.bookmarkId, item.link)
    }

    private fun startOrStopReadNews(link: String) {
        bookmarksViewModel.startOrStopReadNews(link)
    }

    companion object {
        /**
         * Used as the selection id passed to the SelectionTracker builder.
         */
        private val TAG: String = BookmarkDetailsFragment::class.java.simpleName
    }
}
