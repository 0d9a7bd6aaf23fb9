/*
 * Hosts the settings screen. It lets SplitCompat install split code and resources for this
 * activity, inflates the layout, and starts a silent sign-in through the view model it gets from
 * Koin.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.Context
import android.os.Bundle
import com.google.android.play.core.splitcompat.SplitCompat
import app.settings.SettingsActivityViewModel
import app.ui.binding.ActivitySettingsBinding
import presentation.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsActivity : BaseActivity() {

    private val viewModel by viewModel<SettingsActivityViewModel>()

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    lateinit var binding: ActivitySettingsBinding

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Runs after super.attachBaseContext, so the base context is attached before SplitCompat
        // installs split code and resources for this activity.
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.performSilentSignIn()
    }
}
