/*
 * Runs the add-subscription screen, where the embedded fragment reports each added or removed feed
 * through FeedActionListener and the view model collects them. Back press and the toolbar home
 * button both call saveFeeds instead of closing the screen. The activity closes only when
 * doneEventLive fires. While the view model's loading state is true, a progress dialog that cannot
 * be cancelled covers the screen. endEventLive triggers a widget refresh, and each error message
 * is shown in a short toast.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.subscription

import android.app.ProgressDialog
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import presentation.base.BaseActivity
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.Feed
import app.ui.binding.ActivityAddSubscriptionBinding
import app.core.updateWidgets
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.subscription.AddSubscriptionActivityViewModel

class AddSubscriptionActivity :
    BaseActivity(),
    AddSubscriptionFragment.FeedActionListener {

    private lateinit var binding: ActivityAddSubscriptionBinding

    private val viewModel by viewModel<AddSubscriptionActivityViewModel>()
    /**
     * Lazy, so the dialog is built on first access, after the activity exists and can serve as its
     * context.
     */
    private val progressDialog by lazy {
        ProgressDialog(this)
    }

    companion object {
        val tag: String = AddSubscriptionActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddSubscriptionBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setTitle(R.string.add_subscription_title)
            setDisplayHomeAsUpEnabled(true)
        }

        // Takes over system back so feeds are saved first; the screen is closed later, by the
        // doneEventLive observer.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.saveFeeds()
            }
        })

        viewModel.loadingState.observe(this) {
            // true shows the dialog and false dismisses it, so each load must be followed by a
            // false to unblock the screen.
            if (it) {
                progressDialog.setTitle(getString(R.string.message_dialog_loading))
                progressDialog.setCancelable(false)
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }

        viewModel.doneEventLive.observe(this) {
            finish()
        }

        viewModel.endEventLive.observe(this) {
            updateWidgets()
        }

        // The error value is put into the message_error_load resource through String.format.
        viewModel.errorMessageLive.observe(this) {
            Toast.makeText(
                baseContext,
                getString(R.string.message_error_load).format(it),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog still showing when the activity is destroyed, so it does not outlive its
        // window.
        if (progressDialog.isShowing) {
            progressDialog.cancel()
        }
    }

    override fun onFeedAdded(feed: Feed) {
        viewModel.addFeed(feed)
    }

    override fun onFeedRemoved(feed: Feed) {
        viewModel.removeFeed(feed)
    }

    /**
     * Home does the same as back: save, then wait for doneEventLive rather than finishing here.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            viewModel.saveFeeds()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
