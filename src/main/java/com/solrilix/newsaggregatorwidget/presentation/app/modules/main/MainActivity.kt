/*
 * Hosts the app's navigation graph and routes launch intents to the right screen. onCreate
 * inflates the layout and registers a receiver that recreates the activity on a
 * "restart_activity_intent" broadcast. It then reads the feed and item extras, navigates to the
 * feed list or news details, and removes those extras so a recreate with the same intent does not
 * repeat the navigation. Rating prompts from the view model start the in-app review flow. Window
 * focus changes go back to the view model, and purchases are restored on every resume.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.google.android.play.core.review.ReviewManagerFactory
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.presentation.billing.BillingManager
import app.ui.binding.ActivityMainBinding
import app.presentation.main.MainActivityViewModel
import presentation.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity() {

    /**
     * Set in onCreate before setContentView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: ActivityMainBinding

    // The permission result is not used.
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    val viewModel by viewModel<MainActivityViewModel>()

    /**
     * Recreates the activity for any intent it receives, ignoring both arguments. Registered in
     * onCreate and unregistered in onDestroy.
     */
    private val restartReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            recreate()
        }
    }

    /**
     * Acts only when the "feedId" key is present. If a feed item extra is also present, onCreate
     * opens news details on top of this feed list.
     */
    private fun handleFeedIdExtra() {
        val extras = this.intent?.extras
        if (extras != null) {
            val contains = extras.containsKey("feedId")
            if (contains) {
                val feedId = extras.getLong("feedId")
                navigateToFeedList(feedId)
            }
        }
    }

    private fun navigateToFeedList(feedId: Long) {
        Navigation.findNavController(
            this,
            R.id.main_nav_host_fragment
        ).apply {
            val bundle = Bundle()
            bundle.putLong("feedId", feedId!!)
            navigate(
                R.id.mainListFeedsFragment,
                bundle)
        }
    }

    private fun navigateToNewsDetails(feedId: Long, feedItemId: String, directExit: Boolean) {
        Navigation.findNavController(
            this,
            R.id.main_nav_host_fragment
        ).apply {
            val bundle = Bundle()
            bundle.putLong("feedId", feedId!!)
            bundle.putString("feed_item_id", feedItemId)
            // A feedId of -1 means no feed was given, so details load news from all feeds.
            bundle.putBoolean("load_all_news", feedId == -1L)
            bundle.putBoolean("direct_exit", directExit)
            navigate(
                R.id.newsDetailsViewPagerFragment,
                bundle)
        }
    }

    private fun registerRestartReceiver() {
        // From Android 13 a receiver flag is required. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                restartReceiver,
                IntentFilter("restart_activity_intent"),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(restartReceiver, IntentFilter("restart_activity_intent"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        registerRestartReceiver()
        handleFeedIdExtra()
        // -2 marks "feedId absent" so a real -1 can still be passed. Example: no "feedId" extra
        // gives -2, so the widget extra is read, and if that is also missing the id is -1.
        val feedIdExtra = intent.getLongExtra("feedId", -2L)
        val id = if (feedIdExtra != -2L) {
            feedIdExtra
        } else {
            intent.getLongExtra("com.solrilix.newsaggregatorwidget.EXTRA_FEED_ID", -1L)
        }
        val linkExtra = intent.getStringExtra("com.solrilix.newsaggregatorwidget.EXTRA_LINK")
        val uri = if (linkExtra != null) {
            linkExtra
        } else {
            intent.getStringExtra("feed_item_id")
        }
        val directExit = intent.getBooleanExtra("direct_exit", false)
        // Details open only when a link or item id was supplied; the link wins when both exist.
        if (uri != null) {
            navigateToNewsDetails(
                feedId = id,
                feedItemId = uri,
                directExit = directExit
            )
        }
        // Rimuovi gli extra
        intent.removeExtra("feedId")
        intent.removeExtra("com.solrilix.newsaggregatorwidget.EXTRA_LINK")
        intent.removeExtra("com.solrilix.newsaggregatorwidget.EXTRA_FEED_ID")
        intent.removeExtra("feed_item_id")
        intent.removeExtra("direct_exit")

        initAll()
        // Osservazione dell'evento
        viewModel.ratingPrompt.observe(this) {
            triggerReviewFlow()
        }
        requestNotificationPermission()

    }

    /**
     * Review info is requested asynchronously. The flow launches only on success, and failures are
     * dropped silently.
     */
    private fun triggerReviewFlow() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                manager.launchReviewFlow(this, reviewInfo)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super to match the registration in onCreate.
        unregisterReceiver(restartReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A new BillingManager is built on each resume; the callback only logs.
        val billingManager = BillingManager(this)
        billingManager.restorePurchases {
            Log.d("MainActivity onResume", "Refreshed purchases")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Focus is forwarded to the view model before the superclass handles it.
        viewModel.setRatingVisible(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object

}
