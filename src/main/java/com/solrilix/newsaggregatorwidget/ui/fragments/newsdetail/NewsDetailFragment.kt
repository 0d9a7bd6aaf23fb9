/*
 * Shows one news item in detail: the item comes from the "news_extra" argument and is handed to a
 * Koin-provided NewsDetailViewModel. Title and description take their size and colour from default
 * shared preferences, and buttons start text-to-speech, stop playback or open the image screen. A
 * separate LifecycleRegistry owned by this fragment moves with onCreate, onStart and onDestroy and
 * with host pause/resume callbacks, and the YouTube player view is attached to it as an observer.
 * Sharing is two-step: the menu item records a share in the view model, and its share LiveData
 * then opens a chooser. URL emissions open links in a Chrome custom tab.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments.newsdetail

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.adapters.NewsDetailModel
import com.solrilix.newsaggregatorwidget.databinding.NewsDetailBinding
import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage
import com.solrilix.newsaggregatorwidget.ui.fragments.BaseBindingFragment
import com.solrilix.newsaggregatorwidget.utils.HostLifecycleListener
import com.solrilix.newsaggregatorwidget.utils.ShareBroadcastReceiver
import com.solrilix.newsaggregatorwidget.utils.applyState
import com.solrilix.newsaggregatorwidget.utils.getArgument
import com.solrilix.newsaggregatorwidget.viewmodels.NewsDetailViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class NewsDetailFragment : BaseBindingFragment<NewsDetailBinding>(), HostLifecycleListener {

    /**
     * Created in onCreate, so onStart, bindViews, onDestroyView and onDestroy rely on onCreate
     * having run; the host callbacks check isInitialized and do nothing until then.
     */
    private lateinit var customLifecycleRegistry: LifecycleRegistry

    /**
     * Fallback text size in sp, kept as a string because the preference is read with getString and
     * parsed with toFloat.
     */
    private val DETAIL_FONT_SIZE = "14"

    /**
     * Lazy, so the view model is resolved on first use, after the arguments bundle exists, with
     * the "news_extra" item passed as its Koin parameter.
     */
    private val viewModel by lazy {
        getViewModel(NewsDetailViewModel::class, null) {
            parametersOf(getArgument("news_extra"))
        }
    }

    companion object {
        /**
         * "news_extra" is also read by the view model parameter and written by openImageScreen, so
         * all three must use the same key.
         */
        fun newInstance(news: NewsDetailModel): NewsDetailFragment {
            val newsDetailFragment = NewsDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("news_extra", news)
            newsDetailFragment.arguments = bundle
            return newsDetailFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_details
    }

    /**
     * Shares text built from share_text with title and url; on API 22 and up, a broadcast
     * PendingIntent to ShareBroadcastReceiver carrying the url is passed to createChooser as its
     * callback IntentSender, while older versions call trackShare directly.
     */
    private fun buildShareChooser(title: String, url: String): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, title, url))
        var chooserTitle: CharSequence? = null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val receiverIntent = Intent(context, ShareBroadcastReceiver::class.java)
            receiverIntent.putExtra("urlShare", url)
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier share PendingIntent, so
            // only the latest url is delivered.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                receiverIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            chooserTitle = context?.resources?.getText(R.string.share_to)
            Intent.createChooser(shareIntent, chooserTitle, pendingIntent.intentSender)
        } else {
            viewModel.trackShare()
            // If context is null, chooserTitle is still null here, so the chooser gets no title.
            Intent.createChooser(shareIntent, context?.getString(R.string.share_to) ?: chooserTitle)
        }
    }

    /**
     * Returns without doing anything if the fragment has no context or no activity, and the link
     * opens only when Chrome is installed.
     */
    private fun openInChromeTab(uri: Uri) {
        val builder = CustomTabsIntent.Builder()
        val context = context ?: return

        val color = if (!KotPrefStorage.isDarkTheme2()) {
            ContextCompat.getColor(context, R.color.color_primary_light)
        } else {
            ContextCompat.getColor(context, R.color.color_primary_dark)
        }
        builder.b(color)
        val customTabsIntent = builder.build()
        // The intent is pinned to Chrome, which is why the package is looked up before launchUrl.
        customTabsIntent.intent.setPackage("com.android.chrome")
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val packageManager = activity?.packageManager
        if (packageManager != null) {
            try {
                packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_META_DATA)
                customTabsIntent.launchUrl(context, uri)
            } catch (e: PackageManager.NameNotFoundException) {
                // Chrome is not installed, so the link is not opened
            }
        }
    }

    /**
     * The item goes under "news_extra" because NewsDetailImageFragment reads that key in
     * bindViews.
     */
    private fun openImageScreen() {
        val navController = findNavController()

        val bundle = Bundle()
        bundle.putSerializable("news_extra", viewModel.getNewsItem())
        navController.navigate(
            R.id.newsDetailImageFragment,
            bundle
        )
    }

    private fun stopPlayer() {
        viewModel.stopTts()
        viewModel.releasePlayer()
    }

    /**
     * The chooser is not started here; it opens when getShareNews emits, which bindViews observes.
     * Returning true marks the menu item as handled.
     */
    private fun shareNews(): Boolean {
        viewModel.recordShare()
        return true
    }

    private fun startTts() {
        context?.let { viewModel.startTts(it) }
    }

    override fun onDestroyView() {
        customLifecycleRegistry.removeObserver(binding.youTubePlayerView)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.share_menu_item) {
            return super.onOptionsItemSelected(item)
        }
        return shareNews()
    }

    override fun onResume() {
        super.onResume()
        val actionBar = (activity as AppCompatActivity).supportActionBar

        actionBar?.w(viewModel.getTitle().e())
    }

    override fun onStart() {
        // The custom registry is moved to STARTED before the superclass start runs.
        customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        super.onStart()
    }

    override fun observeViewModel(context: Context) {
        // Null emissions from either LiveData are ignored.
        viewModel.getTtsState().observe(this, Observer {
            it?.let { binding.ttsButton.applyState(it) }
        })

        viewModel.getOpenUrl().observe(this, Observer {
            it?.let { openInChromeTab(it) }
        })

    }

    override fun bindViews(context: Context) {
        binding.apply {
            this.viewModel = this@NewsDetailFragment.viewModel
        }
        setHasOptionsMenu(true)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)

        // Example: a stored "18" gives 18f sp, and no stored value gives 14f; a stored value that
        // is not a number makes toFloat throw.
        binding.titleTextView.textSize =
            (sharedPreferences.getString("detail_font_size", null)
                ?: DETAIL_FONT_SIZE).toFloat()
        // Black is used when no colour has been saved; the description below uses the same two
        // keys.
        binding.titleTextView.setTextColor(
            sharedPreferences.getInt("detail_font_color", ContextCompat.getColor(context, R.color.black))
        )

        binding.descriptionTextView.textSize =
            (sharedPreferences.getString("detail_font_size", null)
                ?: DETAIL_FONT_SIZE).toFloat()
        binding.descriptionTextView.setTextColor(
            sharedPreferences.getInt(
                "detail_font_color",
                ContextCompat.getColor(context, R.color.black)
            )
        )

        binding.ttsButton.setOnClickListener { startTts() }
        binding.stopButton.setOnClickListener { stopPlayer() }
        binding.imageButton.setOnClickListener { openImageScreen() }

        customLifecycleRegistry.a(binding.youTubePlayerView)

        binding.youTubePlayerView.j(object : h.d.a.i.a.g.a() {
            override fun h(youTubePlayer: h.d.a.i.a.e) {
                if (viewModel.isPlayerReady()) {
                    youTubePlayer.e(viewModel.getVideoId(), 0f)
                }
            }
        })

        // Tied to viewLifecycleOwner, so the observer is removed with the view; each emission
        // starts a new chooser.
        viewModel.getShareNews().observe(viewLifecycleOwner, Observer {
            startActivity(buildShareChooser(it.title, it.url))
        })

    }

    /**
     * Moves the custom registry back to CREATED and releases text-to-speech while the host is
     * paused.
     */
    override fun onHostPause() {
        if (!this::customLifecycleRegistry.isInitialized) return
        customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        viewModel.releaseTts(context)
    }

    override fun onHostResume() {
        if (!this::customLifecycleRegistry.isInitialized) return
        customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The registry reaches CREATED right away, before any view exists.
        customLifecycleRegistry = LifecycleRegistry(this)

        customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onDestroy() {
        // ON_DESTROY is sent and text-to-speech is released before the superclass teardown.
        customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        viewModel.releaseTts(context)
        super.onDestroy()
    }

}
