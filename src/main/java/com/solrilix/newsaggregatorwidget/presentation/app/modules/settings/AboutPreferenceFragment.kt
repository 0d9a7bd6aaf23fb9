/*
 * Shows an about screen with a feedback row, a row that opens a web page, a fixed version label
 * and a toolbar whose up arrow goes back. initViews wires the two rows, makes the toolbar the
 * action bar and enables menu callbacks for onOptionsItemSelected.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import presentation.base.BaseFragment
import app.ui.binding.AboutLayoutBinding
import core.FeedbackMailer

private const val apiVersion = "2.5.1 (276)"

class AboutPreferenceFragment : BaseFragment<AboutLayoutBinding>() {

    /**
     * Handling the home item returns true so the event stops here; any other item falls through to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    companion object {
        val TAG: String = AboutPreferenceFragment::class.java.simpleName
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
        AboutLayoutBinding::inflate

    override fun initViews() {
        super.initViews()
        binding.allNewsLayout.setOnClickListener {
            startActivity(FeedbackMailer.createIntent(requireContext()))
        }
        binding.creatorsLayout.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"))
            startActivity(Intent(intent))
        }
        // The label shows the file-level constant as written, not a version read at runtime.
        binding.summaryVersion.text = apiVersion
        (activity as? AppCompatActivity)?.run {
            setSupportActionBar(binding.toolbar)
        }
        // Without this call onOptionsItemSelected is not invoked, so the up arrow would do
        // nothing.
        setHasOptionsMenu(true)
    }

}
