package app.newsdetail

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.c_2
import androidx.lifecycle.j_2
import androidx.lifecycle.s_2
import androidx.lifecycle.t_2
import app.context.PrefsStore
import app.core.DateFormatter
import app.core.setThemedImageResource
import app.imageloader.ImageProvider
import app.repository.SettingsStore
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.databinding.FragmentNewsDetailsBinding
import org.koin.android.ext.android.inject
import presentation.base.BaseFragment
import bf.a_2
import af.e_2

abstract class NewsDetailFragment :
    BaseFragment<FragmentNewsDetailsBinding>() {


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> s2.a_2 =
        FragmentNewsDetailsBinding::inflate


    private val imageLoader: ImageProvider by inject()
    private val prefs: PrefsStore by inject()
    val settings: SettingsStore by inject()

    // Own lifecycle for the embedded YouTube player view
    private lateinit var customLifecycleRegistry: t_2

    abstract fun getViewModel(): AbstractNewsDetailViewModel

    override fun x0(savedInstanceState: Bundle?) {
        super.x0(savedInstanceState)
        customLifecycleRegistry = t_2(this)
        customLifecycleRegistry.i(j_2.a_2.ON_CREATE)
    }


    override fun initViews() {
        J1(true)
        binding.titleTextView.textSize = settings.getCornerRadius()
        binding.titleTextView.setTextColor(settings.getTitleTextColor())
        binding.descriptionTextView.textSize = settings.getDescriptionTextSize()
        binding.descriptionTextView.setTextColor(settings.getDescriptionTextColor())
        binding.ttsButton.setOnClickListener { togglePlayback() }
        binding.navigationButton.setOnClickListener { resetPlayer() }
        binding.newsImageView.setOnClickListener { navigateToImage() }
        // Reads customLifecycleRegistry, so x0 must have run before initViews.
        customLifecycleRegistry.a(binding.youtubePlayerView)
    }

    override fun observeData() {
        getViewModel().nowPlaying.h(d0()) { speaking ->
            if (speaking) {
                binding.ttsButton.setThemedImageResource(R.attr.ttsInactiveButtonIcon)
                // Starts flipping without animating the first child.
                binding.ttsBackground.setAnimateFirstView(false)
                binding.ttsBackground.startFlipping()
            } else {
                binding.ttsButton.setThemedImageResource(R.attr.ttsActiveButtonIcon)
                binding.ttsBackground.stopFlipping()
            }
        }
        getViewModel().openLinkEvent.h(d0()) { uri ->
            openCustomTab(uri)
        }
        getViewModel().hasSummary.h(d0()) { hasSummary ->
            binding.newsImageView.visibility = if (hasSummary) View.VISIBLE else View.GONE
        }
        getViewModel().hasTitle.h(d0()) { hasSummary ->
            if (hasSummary) {
                binding.youtubePlayerView.i(object : a_2() {
                    override fun h(youTubePlayer: e_2) {
                        // Checked when the player calls back, not when hasTitle changed, so it
                        // uses the title current at that moment.
                        if (getViewModel().hasNewsTitle()) {
                            youTubePlayer.b(getViewModel().getNewsTitle(), 0f)
                        }
                    }
                })
            }
            binding.youtubePlayerView.visibility = if (hasSummary) View.VISIBLE else View.GONE
        }
        getViewModel().canSpeak.h(d0()) { canSpeak ->
            binding.ttsLayout.visibility = if (canSpeak) View.VISIBLE else View.GONE
        }
        getViewModel().date.h(d0()) { date ->
            binding.dateTextView.text = DateFormatter.format(u(), date)
        }
        getViewModel().source.h(d0()) { label ->
            binding.titleTextView.text = label
        }
        getViewModel().url.h(d0()) { description ->
            binding.descriptionTextView.text = description
        }
        getViewModel().description.h(d0()) { image ->
            val downloadAllowed = getViewModel().downloadAllowed.f() == true
            // When download is allowed the image stays hidden until the callback reports a bitmap.
            // Otherwise its current visibility stands until the load ends.
            if (downloadAllowed) {
                binding.newsImageView.visibility = View.GONE
            }
            val callback: (Bitmap?) -> Unit = { bitmap ->
                binding.newsImageView.visibility = if (bitmap != null) View.VISIBLE else View.GONE
            }
            imageLoader.loadImage(
                s_2.a(d0()),
                binding.newsImageView,
                image,
                downloadAllowed,
                imageLoader.getPlaceholder(),
                callback
            )
        }
        getViewModel().label.h(d0()) { label ->
            binding.viewsView.text = label
        }
        getViewModel().countLabel.h(d0()) { likeCountLabel ->
            binding.likeView.text = likeCountLabel
        }
    }

    override fun U0() {
        customLifecycleRegistry.i(j_2.a_2.ON_START)
        super.U0()
    }

    override fun S0() {
        super.S0()
        // customLifecycleRegistry is lateinit and only set in x0. This method and N0 check it
        // first, but U0 and C0 do not and throw if x0 has not run.
        if (this::customLifecycleRegistry.isInitialized) {
            customLifecycleRegistry.i(j_2.a_2.ON_RESUME)
        }
        (n() as c_2).o0()
            ?.v(getViewModel().getTitle().f())
        getViewModel().stopIfUrlChanged()
    }

    override fun N0() {
        super.N0()
        if (this::customLifecycleRegistry.isInitialized) {
            customLifecycleRegistry.i(j_2.a_2.ON_STOP)
            // With vibration enabled, reading is never stopped from here and carries on while the
            // fragment is stopped.
            if (!prefs.isVibrationEnabled()) {
                getViewModel().stopReading()
            }
        }
    }

    override fun C0() {
        customLifecycleRegistry.i(j_2.a_2.ON_DESTROY)
        // Reading stops here only when vibration is off and the hosting activity is finishing, so
        // a rebuild of the same activity keeps it going.
        if (!prefs.isVibrationEnabled()) {
            if ((n() as c_2).isFinishing) {
                getViewModel().stopReading()
            }
        }
        super.C0()
    }

    private fun togglePlayback() {
        getViewModel().toggleReading()
    }

    fun openCustomTab(uri: Uri) {
        try {
            val colorTypedValue = TypedValue()
            // With resolveRefs true, resourceId must name a color resource for the lookup on the
            // next line.
            z1().getTheme().resolveAttribute(R.attr.browserToolbarColor, colorTypedValue, true)
            q.d_2.a_2()
                .d(h0.a_2.c(B1(), colorTypedValue.resourceId))
                .a()
                .a(B1(), uri)
        } catch (e: Exception) {
            // Any exception from resolving the color or launching the tab ends in this toast
            // rather than propagating.
            Toast.makeText(u(), R.string.browser_error, Toast.LENGTH_SHORT).show()
        }
    }

    fun navigateToImage() {
        val navController = s1.d_2.a(this)
        val bundle = Bundle()
        bundle.putSerializable("news_extra", getViewModel().getNewsItem())
        navController.L(R.id.newsDetailImageFragment, bundle)
    }

    fun resetPlayer() {
        getViewModel().openLink()
        getViewModel().logLinkClick()
    }
}
