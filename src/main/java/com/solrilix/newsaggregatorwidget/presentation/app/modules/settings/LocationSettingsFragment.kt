/*
 * Shows a list of countries to choose from, driven by a view model built from this screen's
 * navigation arguments. The list LiveData fills the adapter and caches the list, and Done hands
 * that cached list back to the view model. The state LiveData then chooses where to go: back, a
 * preview, the main feeds or the tutorial. Back and the toolbar's navigation button can turn
 * location off through PrefsStore and open the tutorial. Typing in the search box scrolls to the
 * first country whose name starts with the text.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import adapters.CountryAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.settings.LocationSettingsFragmentArgs
import presentation.base.BaseFragment
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.FragmentChooseRegionBinding
import app.country.CountryItem
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.context.PrefsStore

class LocationSettingsFragment : BaseFragment<FragmentChooseRegionBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
        FragmentChooseRegionBinding::inflate

    private val presenter: PrefsStore by lazy { getKoin().get() }

    /**
     * Lazy, so the view model is created on first use, when the navigation arguments it is given
     * can be read.
     */
    private val viewModel: LocationSettingsViewModel by lazy {
        getViewModel { parametersOf(navArgs.selectLocation, navArgs.loadFeeds, navArgs.fromMenu) }
    }

    private val navArgs: LocationSettingsFragmentArgs by navArgs()

    private val adapter = CountryAdapter()
    /**
     * Latest list from the view model, used by Done and by search. It stays empty until the first
     * non-null emission.
     */
    private var countries = listOf<CountryItem>()

    override fun observeData() {
        viewModel.countriesLvd.observe(viewLifecycleOwner) {
            if (it != null) {
                // The first list sets up the adapter, click handler and scroll position; later
                // lists are only resubmitted.
                if (countries.isEmpty()) {
                    showCountries(it)
                } else {
                    adapter.submitList(it)
                }

                // Assigned after the check so that the check above sees the list from before this
                // emission.
                countries = it
            }
        }

        viewModel.stateLvd.observe(viewLifecycleOwner) {
            // Initial pops this screen, Applied shows the preview, Dismissed opens the main feeds,
            // and SearchState opens the tutorial with its searching flag.
            when (it) {
                is LocationSettingsState.Initial -> findNavController().popBackStack()
                is LocationSettingsState.Applied -> requireBinding.preview.visibility = View.VISIBLE
                is LocationSettingsState.Dismissed -> navigateToMainFeeds()
                is LocationSettingsState.SearchState -> navigateWithFlag(it.searching)
            }
        }
    }

    override fun initViews() {
        setupToolbar()
        setupSearch()
        setHasOptionsMenu(true)

        requireBinding.doneButton.setOnClickListener {
            // Sends the cached list, which may include selections the view model has already
            // applied through selectCountry.
            viewModel.onCountriesLoaded(countries)
        }

        // Registered with this fragment as lifecycle owner, so while the fragment is active, Back
        // turns location off and opens the tutorial instead of popping.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismissWithoutSaving()
            }
        })
    }

    private fun navigateToMainFeeds() {
        findNavController().navigate(R.id.mainListFeedsFragment)
    }

    private fun navigateWithFlag(flag: Boolean) {
        findNavController().navigate(
            LocationSettingsFragmentDirections.toTutorialFragment(flag)
        )
    }

    private fun dismissWithoutSaving() {
        presenter.setLocationEnabled(false)
        navigateWithFlag(false)
    }

    private fun setupToolbar() {
        requireBinding.toolbar.apply {
            setNavigationOnClickListener {
                // When opened from the menu, the toolbar hands off to the activity's back
                // handling.
                if (navArgs.fromMenu) activity?.onBackPressed()
                else dismissWithoutSaving()
            }
        }
    }

    private fun showCountries(countries: List<CountryItem>) {
        adapter.submitList(countries)
        adapter.onItemClick = viewModel::selectCountry

        requireBinding.regionList
            .apply {
                adapter = this@LocationSettingsFragment.adapter
                // Scrolls to the currently selected country, if any.
                scrollToPosition(countries.indexOfFirst { it.isSelected })
            }
    }

    private fun setupSearch() {
        requireBinding.searchEdit
            .setEndIconOnClickListener {
                requireBinding.searchEdit.editText?.text?.clear()
            }

        requireBinding.searchEdit.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(str: Editable?) {
                // An empty query matches the first country, so clearing the search scrolls to the
                // top. For example, "ger" matches "Germany" regardless of case.
                countries
                    .indexOfFirst { it.name.startsWith(str.toString(), ignoreCase = true) }
                    .let {
                        (requireBinding.regionList.layoutManager as? LinearLayoutManager)
                            ?.scrollToPositionWithOffset(it, 0)
                    }
            }
        })
    }
}
