/*
 * Base fragment that shows news details in a ViewPager2, with a toolbar and a bottom bar holding
 * share, like, dislike and bookmark buttons. Subclasses supply the details view model and the
 * toolbar back action. Each button click sends the current selectedPosition to the view model. The
 * results come back through the LiveData observers registered in observeData, which move the
 * pager, update button states, open the share chooser or navigate to the bookmark dialog. The
 * pager stays hidden until a selected position is known, so the user never sees it jump from the
 * first page.
 */
package newsdetail

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import app.analytics.AnalyticsTracker
import app.core.navigateIfValid
import app.core.removePageSelectedListener
import app.core.setBackNavigation
import app.core.tintImage
import app.newsdetail.AbstractNewsPagerAdapter
import app.presentation.main.MainActivityViewModel

import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.NewsDetailsPagerBinding
import com.solrilix.newsaggregatorwidget.presentation.utils.ShareBroadcastReceiver

import org.koin.android.ext.android.inject

import presentation.base.BaseFragment

abstract class NewsDetailsFragment : BaseFragment<NewsDetailsPagerBinding>() {

    lateinit var newsDetailsViewPagerAdapter: AbstractNewsPagerAdapter
    /**
     * Unregistered from the pager and cleared in onDestroyView, so a registered callback does not
     * outlive the view it listens to.
     */
    var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> NewsDetailsPagerBinding =
        NewsDetailsPagerBinding::inflate

    abstract val detailsViewModel: AbstractNewsDetailsViewPagerViewModel
    val analytics: AnalyticsTracker by inject()
    val viewModel: MainActivityViewModel by activityViewModels()

    /**
     * The value -1 means no page is chosen yet. Clicks forward it unchanged, so a click before any
     * index arrives sends -1 to the view model.
     */
    var selectedPosition = -1

    override fun onDestroyView() {
        super.onDestroyView()
        pageChangeCallback?.let {
            requireBinding.newsDetailsViewPager.removePageSelectedListener(it)
        }
        pageChangeCallback = null
    }

    override fun observeData() {
        super.observeData()

        detailsViewModel.feedsLiveData.observe(viewLifecycleOwner)  {
            if (it != null) {
                // Items are set before setCurrentItem so that the target page exists. If a
                // position is already known, for example after the view is recreated while the
                // fragment field survives, the pager jumps straight there. Otherwise the view
                // model is asked for the index, which comes back through selectedIndexLiveData.
                newsDetailsViewPagerAdapter.items = it
                if (selectedPosition != -1) {
                    requireBinding.newsDetailsViewPager.setCurrentItem(selectedPosition, false)
                    setPagerVisible(true)
                } else {
                    detailsViewModel.updateSelectedIndex()
                }
            }
        }

        detailsViewModel.selectedIndexLiveData.observe(viewLifecycleOwner)  { index ->
            index?.let {
                // An index of -1 is ignored, so the pager stays hidden.
                if (it != -1) {
                    selectedPosition = it
                    requireBinding.newsDetailsViewPager.setCurrentItem(index, false)
                    setPagerVisible(true)
                }
                // Only index 0 reports the opening from here. For index 3, only the pager moves
                // and shows.
                if (it == 0) {
                    detailsViewModel.onOpenNewDetailScreen(0)
                }
            }
        }

        detailsViewModel.selectedFeedLiveData.observe(viewLifecycleOwner)  {
            // End of the share flow, which goes from onShareClick to selectFeed to this observer.
            // The !! throws if a null feed is emitted.
            startActivity(createShareIntent(it!!.title, it.link))
        }

        detailsViewModel.dislikeStatusLiveData.observe(viewLifecycleOwner)  {
            with(requireBinding.dislike) {
                // The tint is applied again after the selection state changes so that the icon's
                // look follows the new state. The like observer below does the same.
                isSelected = it!!
                requireBinding.dislike.tintImage(R.attr.toolbarTextColor)
            }
        }

        detailsViewModel.likeStatusLiveData.observe(viewLifecycleOwner)  {
            with(requireBinding.like) {
                isSelected = it!!
                requireBinding.like.tintImage(R.attr.toolbarTextColor)
            }
        }

        detailsViewModel.openedNewsLiveData.observe(viewLifecycleOwner)  {
            // End of the bookmark flow, which goes from onBookmarkClick to setOpenedNewsId to this
            // observer. The emitted link becomes the dialog's "link" argument.
            findNavController().navigateIfValid(NewsDetailsDirections.createAddBookmarkAction(it!!))
        }

        detailsViewModel.navigationLiveData.observe(viewLifecycleOwner)  {
            // The emitted value is never read. Any emission shows the rating warning.
            Toast.makeText(requireContext(), getString(R.string.rate_warning), Toast.LENGTH_SHORT).show()
        }

        detailsViewModel.bookmarkedLiveData.observe(viewLifecycleOwner)  {
            (requireBinding.bookmark).isActivated = it!!
        }

    }

    override fun initViews() {
        super.initViews()
        (activity as? AppCompatActivity)?.setSupportActionBar(requireBinding.toolbar)
        requireBinding.toolbar.setBackNavigation { onNavigationClick() }
        setHasOptionsMenu(true)
        // Clears the bottom bar's navigation icon so that only the action buttons show there.
        requireBinding.bottomAppBar.navigationIcon = null
        setupClickListeners()
        // Hidden until the feeds or selected index observers know which page to show.
        setPagerVisible(false)
    }

    private fun setupClickListeners() {
        with(requireBinding) {
            share.setOnClickListener { onShareClick(it) }
            like.setOnClickListener { onLikeClick(it) }
            dislike.setOnClickListener { onDislikeClick(it) }
            bookmark.setOnClickListener{ onBookmarkClick(it) }
        }
    }

    private fun onShareClick(view: View) {
        detailsViewModel.selectFeed(selectedPosition)
    }

    private fun onLikeClick(view: View) {
        detailsViewModel.likeButtonClicked(selectedPosition)
    }

    private fun onDislikeClick(view: View) {
        detailsViewModel.dislikeButtonClicked(selectedPosition)
    }

    private fun onBookmarkClick(view: View){
        detailsViewModel.setOpenedNewsId(selectedPosition)
    }

    val showPagerRunnable = Runnable {
        setPagerVisible(true)
    }

    abstract fun onNavigationClick()

    private fun createShareIntent(title: String, link: String): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // Plain text whose body is the formatted share_text with the title and link filled in.
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, title, link))
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The receiver is told which target the user picked in the chooser
            val intent = Intent(context, ShareBroadcastReceiver::class.java)
            intent.putExtra("urlShare", link)
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
            // receiver sees the current link. Mutable (explicitly from API 31), so the system can add
            // the chosen component to it.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
            Intent.createChooser(shareIntent, context?.resources?.getText(R.string.share_to), pendingIntent.intentSender)
        } else {
            // Older platforms give no chooser callback, so the share event is logged right away,
            // even if the user then cancels.
            detailsViewModel.logNewsEvent(selectedPosition)
            Intent.createChooser(shareIntent, context?.getString(R.string.share_to))
        }
    }

    private fun setPagerVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden pager also takes no layout space.
        requireBinding.newsDetailsViewPager.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
