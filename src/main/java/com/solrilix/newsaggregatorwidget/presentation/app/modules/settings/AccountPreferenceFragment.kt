/*
 * Runs the account settings screen: signing in or out, showing the user's name and email, and
 * turning feed sync on or off. initViews wires the sign-in button and the sync switch to
 * AccountViewModel. observeData renders the view model's live state and passes its events back
 * into the UI. A successful sign-in result hands the returned intent to the view model, followed
 * by several refresh calls. The choice made in the sync settings dialog comes back through
 * resultDialog.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.app.Activity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import presentation.base.BaseFragment
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.AccountFragmentLayoutBinding
import app.core.observeNavResult
import app.core.showToast
import app.mapper.UserSession
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.settings.AccountViewModel
import app.sync.SyncStatus

class AccountPreferenceFragment : BaseFragment<AccountFragmentLayoutBinding>() {

    private val inflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
        AccountFragmentLayoutBinding::inflate

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    companion object {
        val TAG = AccountPreferenceFragment::class.java.simpleName
    }

    private val viewModel: AccountViewModel by viewModel()

    override val bindingInflater = inflater

    override fun observeData() {
        super.observeData()

        viewModel.getSyncState().observe(viewLifecycleOwner) { syncStatus ->
            syncStatus ?: return@observe
            when (syncStatus) {
                SyncStatus.DISABLE_SYNC -> uncheckSyncSwitch()
                else -> {}
            }
        }

        viewModel.getFeedsUpdated().observe(viewLifecycleOwner) {
            // The dialog opens only while the fragment is attached and resumed, so an update that
            // arrives in the background shows nothing.
            showSyncDialogIfReady()
        }

        viewModel.getMessageId().observe(viewLifecycleOwner) {
            // Each message turns the sync switch back on, undoing the disable in showSignedOut,
            // and the message id is assumed non-null.
            binding.sync.isEnabled = true
            context?.run { showToast(it!!) }
        }

        viewModel.getAuthState().observe(viewLifecycleOwner) {
            when (it) {
                UserSession.SignedOut -> {
                    showSignedOut()
                }
                is UserSession.SignedIn -> {
                    it.userData.run { showSignedIn(name, email) }
                }
            }
        }

        viewModel.getAuthIntent().observe(viewLifecycleOwner) {
            intentLauncher.launch(it)
        }

        viewModel.getSyncEnabled().observe(viewLifecycleOwner) {
            // When the value differs, setting isChecked also runs the change listener, so a true
            // value here calls setSyncEnabled and reloadFeeds again.
            binding.sync.isChecked = it!!
        }

        observeNavResult(
            R.id.accountPreferenceFragment,
            "settings_sync",
            ::resultDialog
        )
    }

    override fun initViews() {
        super.initViews()
        viewModel.updateServerToken()
        binding.run {
            icon.setImageResource(R.drawable.ic_google)
            loginOrExit.setOnClickListener {
                viewModel.toggleAuth()
            }
            // The email line stays hidden until showSignedIn fills it and makes it visible.
            summary.isGone = true
            (activity as? AppCompatActivity)?.run {
                setSupportActionBar(toolbar)
            }
            sync.setOnCheckedChangeListener { _, isChecked ->
                setSyncEnabled(isChecked)
            }
            setHasOptionsMenu(true)
        }
    }

    /**
     * The launcher is registered in a property initializer so it exists before the fragment is
     * created, as the Activity Result API requires. Only RESULT_OK continues, and its data intent
     * is assumed non-null. The view model receives that intent before the profile, tracking, rates
     * and meta refresh calls.
     */
    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.onAuthIntent(result.data!!)
                viewModel.observeProfileUpdate()
                viewModel.trackEvent()
                viewModel.loadUserRates()
                viewModel.refreshMetaInfo()
            }
        }

    private fun showSyncDialog() {
        findNavController().navigate(
            R.id.syncSettingsDialog,
            args = null,
            NavOptions.Builder().setLaunchSingleTop(true).build()
        )
    }

    private fun disableSync() {
        viewModel.setSyncEnabled(false)
    }

    private fun uncheckSyncSwitch() {
        binding.sync.isChecked = false
    }

    // Handles the option chosen in the sync settings dialog
    private fun resultDialog(key: String) {
        // Any key other than the two sync choices turns sync off.
        when (key) {
            "server_sync" -> viewModel.saveFeeds()
            "local_sync" -> viewModel.sendSettings()
            else -> disableSync()
        }
    }

    private fun showSignedOut() {
        binding.apply {
            title.text = getString(R.string.google)
            summary.text = ""
            summary.isGone = true
            loginOrExit.text = getString(R.string.sign_in)
            // Unchecking the switch also fires its listener, so sync is switched off twice. The
            // switch then stays disabled until a message from the view model re-enables it.
            sync.isChecked = false
            viewModel.setSyncEnabled(false)
            sync.isEnabled = false
        }
    }

    private fun showSignedIn(user: String, mail: String) {
        binding.apply {
            title.text = user
            summary.text = mail
            summary.isVisible = true
            loginOrExit.text = getString(R.string.sign_out)
        }
    }

    private fun showSyncDialogIfReady() {
        if (isAdded && isResumed) {
            showSyncDialog()
        }
    }

    /**
     * The return value is true only after a reload is requested. The switch listener ignores it.
     */
    private fun setSyncEnabled(enabled: Boolean): Boolean {
        viewModel.setSyncEnabled(enabled)
        if (!enabled) return false
        viewModel.reloadFeeds()
        return true
    }
}
