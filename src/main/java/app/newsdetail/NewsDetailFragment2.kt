/*
 * Shows the detail screen for one news item, with a subclass supplying the view model through
 * getViewModel while this base class wires the views to it. initViews styles the text from
 * SettingsStore and hooks the buttons to view-model calls. observeData then copies each view-model
 * LiveData into visibility, text, image loading, a YouTube cue and custom-tab launches. A separate
 * LifecycleRegistry, created in onCreate and advanced by the fragment's own callbacks, drives the
 * YouTube player view. Reading is stopped on stop, or when the view is destroyed while the
 * activity finishes, unless prefs.isVibrationEnabled() returns true.
 */
package app.newsdetail

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.context.PrefsStore
import app.core.DateFormatter
import app.core.setThemedImageResource
import app.imageloader.ImageProvider
import app.repository.SettingsStore
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.NewsDetailsBinding
import org.koin.android.ext.android.inject
import presentation.base.BaseFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * Every observer and click handler calls getViewModel anew rather than keeping its result.
 */
abstract class NewsDetailFragment2 :
    BaseFragment<NewsDetailsBinding>() {


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
        NewsDetailsBinding::inflate


    private val imageLoader: ImageProvider by inject()
    private val prefs: PrefsStore by inject()
    val settings: SettingsStore by inject()

    // Own lifecycle for the embedded YouTube player view
    private lateinit var customLifecycleRegistry: LifecycleRegistry

    abstract fun getViewModel(): AbstractNewsDetailFragmentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The registry reaches CREATED here, and when initViews later adds the player view as an
        // observer, LifecycleRegistry brings it up to whatever state the registry holds at that
        // moment.
        customLifecycleRegistry = LifecycleRegistry(this)
        customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }


    override fun initViews() {
        setHasOptionsMenu(true)
        // Assigning textSize calls setTextSize(float), which reads the value as scaled pixels.
        binding.titleTextView.textSize = settings.getCornerRadius()
        binding.titleTextView.setTextColor(settings.getRefreshMinutes())
        binding.descriptionTextView.textSize = settings.getAspectRatio()
        binding.descriptionTextView.setTextColor(settings.getMaxItems())
        // The click only toggles reading in the view model, and the icon and the flipping
        // background change later through the nowPlaying observer.
        binding.ttsButton.setOnClickListener { togglePlayback() }
        binding.navigationButton.setOnClickListener { resetPlayer() }
        binding.newsImageView.setOnClickListener { navigateToImage() }
        // Reads customLifecycleRegistry, so onCreate must have run before initViews.
        customLifecycleRegistry.addObserver(binding.youtubePlayerView)
    }

    override fun observeData() {
        // While speaking, the flipper starts without animating its first view. Otherwise the
        // active icon comes back and flipping stops.
        getViewModel().nowPlaying.observe(viewLifecycleOwner) { speaking ->
            if (speaking) {
                binding.ttsButton.setThemedImageResource(R.attr.ttsInactiveButtonIcon)
                binding.ttsBackground.setAnimateFirstView(false)
                binding.ttsBackground.startFlipping()
            } else {
                binding.ttsButton.setThemedImageResource(R.attr.ttsActiveButtonIcon)
                binding.ttsBackground.stopFlipping()
            }
        }
        getViewModel().openLinkEvent.observe(viewLifecycleOwner) { uri ->
            openCustomTab(uri)
        }
        getViewModel().hasSummaryLiveData.observe(viewLifecycleOwner) { hasSummary ->
            binding.newsImageView.visibility = if (hasSummary) View.VISIBLE else View.GONE
        }
        getViewModel().hasTitleLiveData.observe(viewLifecycleOwner) { hasSummary ->
            if (hasSummary) {
                // A listener is added for each true value. When the player is ready it cues
                // getNewsTitle() at position 0 without playing it, and only if hasNewsTitle()
                // still holds then.
                binding.youtubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        if (getViewModel().hasNewsTitle()) {
                            youTubePlayer.cueVideo(getViewModel().getNewsTitle(), 0f)
                        }
                    }
                })
            }
            binding.youtubePlayerView.visibility = if (hasSummary) View.VISIBLE else View.GONE
        }
        getViewModel().canSpeakLiveData.observe(viewLifecycleOwner) { canSpeak ->
            binding.ttsLayout.visibility = if (canSpeak) View.VISIBLE else View.GONE
        }
        getViewModel().dateLiveData.observe(viewLifecycleOwner) { date ->
            binding.dateTextView.text = DateFormatter.format(requireContext(), date)
        }
        getViewModel().sourceLiveData.observe(viewLifecycleOwner) { label ->
            binding.titleTextView.text = label
        }
        getViewModel().urlLiveData.observe(viewLifecycleOwner) { description ->
            binding.descriptionTextView.text = description
        }
        getViewModel().descriptionLiveData.observe(viewLifecycleOwner) { image ->
            val downloadAllowed = getViewModel().downloadAllowedLiveData.value == true
            if (downloadAllowed) {
                binding.newsImageView.visibility = View.GONE
            }
            // The view is shown only when a bitmap arrives. A null bitmap leaves or makes it GONE.
            val callback: (Bitmap?) -> Unit = { bitmap ->
                binding.newsImageView.visibility = if (bitmap != null) View.VISIBLE else View.GONE
            }
            // The load runs in the view's lifecycleScope, so it is tied to the view lifecycle and
            // not to the fragment's.
            imageLoader.loadIntoImageView(
                viewLifecycleOwner.lifecycleScope,
                binding.newsImageView,
                image,
                downloadAllowed,
                imageLoader.placeholder,
                callback
            )
        }
        getViewModel().labelLiveData.observe(viewLifecycleOwner) { label ->
            binding.viewsView.text = label
        }
        getViewModel().countLabelLiveData.observe(viewLifecycleOwner) { likeCountLabel ->
            binding.likeView.text = likeCountLabel
        }
    }

    override fun onStart() {
        // ON_START is sent before super.onStart, while onResume and onStop advance the registry
        // after their super calls.
        customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // customLifecycleRegistry is lateinit and only set in onCreate. This method and onStop check
        // it first, but onStart and onDestroyView do not and throw if onCreate has not run.
        if (this::customLifecycleRegistry.isInitialized) {
            customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }
        (activity as AppCompatActivity).supportActionBar
            ?.title = getViewModel().titleLiveData.value
        getViewModel().stopIfUrlChanged()
    }

    override fun onStop() {
        super.onStop()
        if (this::customLifecycleRegistry.isInitialized) {
            customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            // With the preference false, reading stops whenever the fragment stops. With it true,
            // reading can go on while the screen is hidden.
            if (!prefs.isVibrationEnabled()) {
                getViewModel().stopReading()
            }
        }
    }

    override fun onDestroyView() {
        // The player view gets ON_DESTROY while the binding is still in place, because
        // super.onDestroyView runs last.
        customLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        if (!prefs.isVibrationEnabled()) {
            // A view destroyed while the activity stays, as when navigating away, leaves reading
            // running.
            if ((activity as AppCompatActivity).isFinishing) {
                getViewModel().stopReading()
            }
        }
        super.onDestroyView()
    }

    private fun togglePlayback() {
        getViewModel().toggleReading()
    }

    fun openCustomTab(uri: Uri) {
        try {
            val colorTypedValue = TypedValue()
            // The theme attribute is resolved to a resource id, which ContextCompat turns into the
            // toolbar colour.
            requireActivity().getTheme().resolveAttribute(R.attr.browserToolbarColor, colorTypedValue, true)
            CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), colorTypedValue.resourceId))
                .build()
                .launchUrl(requireContext(), uri)
        } catch (e: Exception) {
            // Any exception from resolving the colour or launching the tab ends in this toast.
            Toast.makeText(context, R.string.browser_error, Toast.LENGTH_SHORT).show()
        }
    }

    fun navigateToImage() {
        val navController = findNavController()
        val bundle = Bundle()
        // The news object goes under the key "news_extra" as a Serializable.
        bundle.putSerializable("news_extra", getViewModel().news)
        navController.navigate(R.id.newsDetailImageFragment, bundle)
    }

    fun resetPlayer() {
        // The resulting URI comes back through openLinkEvent, whose observer in observeData calls
        // openCustomTab.
        getViewModel().openLink()
        getViewModel().logLinkClick()
    }
}
