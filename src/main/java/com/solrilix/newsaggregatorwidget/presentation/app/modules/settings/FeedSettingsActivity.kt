/*
 * Hosts the feed settings screen by inflating its generated view binding and setting that
 * binding's root as the content view.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.os.Bundle
import presentation.base.BaseActivity
import app.ui.binding.ActivityFeedSettingsBinding

class FeedSettingsActivity : BaseActivity() {

  private lateinit var binding: ActivityFeedSettingsBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityFeedSettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)
  }
}
