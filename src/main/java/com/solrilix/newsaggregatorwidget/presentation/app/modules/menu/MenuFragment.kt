/*
 * Builds the settings menu screen, where each row's click handler either navigates within the
 * navigation graph, starts another activity or fires an external intent. Observers on the
 * AuthViewModel's LiveData fill in the profile title, pick the subscription label, show or hide
 * the location row, and react to prompt emissions by launching a purchase screen. The subscription
 * row never launches billing itself: it calls requestPrompt, and the prompt observer decides what
 * to start. Both the system back press and the app bar home item finish the hosting activity
 * instead of popping the navigation back stack.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.menu

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import presentation.base.BaseFragment
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.MenuFragmentBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.FeedSettingsActivity
import com.solrilix.newsaggregatorwidget.presentation.billing.BillActivity
import links.AppLinks
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.auth.viewmodel.AuthViewModel

class MenuFragment : BaseFragment<MenuFragmentBinding>() {

    override val bindingInflater = MenuFragmentBinding::inflate
    /**
     * Obtained through Koin's viewModel delegate, so the instance is scoped to this fragment and
     * its observers see the same LiveData across view recreation.
     */
    private val viewModel by viewModel<AuthViewModel>()

    /**
     * Navigates to widget settings screen
     */
    private fun onWidgetSettingsClicked(v: View) = findNavController().navigate(R.id.widgetSettingsPreferenceFragment)

    /**
     * Navigates to LOcation settings screen
     */
    private fun onLocationSettingsClicked(v: View) = findNavController().navigate(MenuFragmentDirections.toLocationSettings(true))

    /**
     * Navigates to widget setup guide screen
     */
    private fun onWidgetSetupClicked(v: View) = findNavController().navigate(R.id.widgetSetupFragment)

    /**
     * Launches intent to share the app
     */
    private fun onShareAppClicked(v: View) {
        // Passes the nullable activity straight through, so handling a detached fragment is left
        // to AppLinks.
        AppLinks.shareApp(activity)
    }

    /**
     * Launches the contact intent
     */
    private fun onContactClicked(v: View) {
        startActivity(AppLinks.contactIntent(requireContext()))
    }

    /**
     * Navigates to about the app screen
     */
    private fun onAboutClicked(v: View) =findNavController().navigate(R.id.aboutPreferenceFragment)

    /**
     * Navigates to account settings screen
     */
    private fun onAccountClicked(v: View)  = findNavController().navigate(R.id.accountPreferenceFragment)

    private fun onVoiceSettingsClicked (v: View)  = findNavController().navigate(R.id.voiceSettingsFragment)
    /**
     * Requests the subscription flow
     */

    private fun onRestorePurchaseClicked(v: View)  = viewModel.requestPrompt()


    /**
     * Open privacy page
     */
    private fun onPrivacyPolicyClicked(v: View) {
        val webpage: Uri = Uri.parse(getString(R.string.privacy_policy_url))
        val intent = Intent (Intent.ACTION_VIEW).apply {
            // setDataAndType sets URI and MIME type together, because calling setData and setType
            // separately would clear the one set first.
            setDataAndType(webpage, "application/pdf")
        }
        // Without an app that opens this URI and type, say so as the other links do.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.browser_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Open account delete page
     */
    private fun onDeleteAccountClicked(v: View) {
        val webpage: Uri = Uri.parse(getString(R.string.account_delete_url))
        val intent = Intent (Intent.ACTION_VIEW).apply {
            setDataAndType(webpage, "text/html")
        }
        startActivity(intent)
    }

    /**
     * Navigate to feed settings
     */
    private fun onFeedSettingsClicked(v: View) {
        startActivity(Intent(context, FeedSettingsActivity::class.java))
    }

    /**
     * Navigate to app settings
     */
    private fun onAppSettingsClicked(v: View) = findNavController().navigate(R.id.appSettingPreferenceFragment)

    /**
     * Observers for ViewModel and LiveData
     */
    override fun observeData() {
        super.observeData()
        // A null token is ignored, so the profile title keeps whatever text it already had.
        viewModel.token.observe (viewLifecycleOwner) {
            if(it != null) {
                binding.titleProfile.text = it
            }
        }

        // True shows the unsubscribe label, and false shows the buy-full label.
        viewModel.loggedIn.observe (viewLifecycleOwner) { user ->
            if (user) binding.titleSubscription.setText(R.string.unsubscribe)
            else binding.titleSubscription.setText(R.string.buy_full_title)
        }

        // Every emission starts an activity: true reports analytics and then opens BillActivity,
        // while false opens the external purchase intent.
        viewModel.prompt.observe (viewLifecycleOwner) {
            if (it) {
                viewModel.reportAnalytics()
                startActivity(Intent (context, BillActivity::class.java))
            }
            else startActivity(AppLinks.purchaseIntent())
        }

        // When enabled is false the location row is gone, so its click handler cannot be reached.
        viewModel.enabled.observe(viewLifecycleOwner) { enable ->
            binding.locationLayout.visibility = (if (enable) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Sets up views and interactions
     */
    override fun initViews() {
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        // Needed so that onOptionsItemSelected receives the toolbar's home item clicks.
        setHasOptionsMenu(true)

        // On SDK 23 and below the voice settings row is hidden, though its listener is still
        // attached.
        if (Build.VERSION.SDK_INT <= 23) binding.ttsLayout.visibility = View.GONE

        //Handle back press
            activity?.onBackPressedDispatcher?.addCallback(this, object: OnBackPressedCallback(true) {

                /**
                 * Finish the activity when back button is clicked
                 */
                override fun handleOnBackPressed() {
                    // The callback is registered with this fragment as lifecycle owner, so it only
                    // intercepts back presses while the fragment is at least started.
                    activity?.finish()
                }
            })

        // Runs on every view initialization, and the refreshed value reaches the UI through the
        // token observer.
        viewModel.refreshToken()

        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.profileLayout.setOnClickListener(::onAccountClicked)
        binding.ttsLayout.setOnClickListener(::onVoiceSettingsClicked)
        binding.feedsLayout.setOnClickListener(::onFeedSettingsClicked)
        binding.appLayout.setOnClickListener(::onAppSettingsClicked)
        binding.widgetLayout.setOnClickListener(::onWidgetSettingsClicked)
        binding.locationLayout.setOnClickListener(::onLocationSettingsClicked)
        binding.instructionLayout.setOnClickListener(::onWidgetSetupClicked)

        // The feedback row shares the app, and the rate row opens the contact intent.
        binding.feedbackLayout.setOnClickListener(::onShareAppClicked)
        binding.rateLayout.setOnClickListener(::onContactClicked)
        binding.aboutLayout.setOnClickListener(::onAboutClicked)

        binding.subscriptionLayout.setOnClickListener(::onRestorePurchaseClicked)
        binding.privacyPolicyLayout.setOnClickListener(::onPrivacyPolicyClicked)
        binding.accountDeleteLayout.setOnClickListener(::onDeleteAccountClicked)
    }


    /**
     * Callback to handle app bar item selection as back button
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        // Returns true for every item, so all selections are consumed here and not only home.
        return true
    }
}
