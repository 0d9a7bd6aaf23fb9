/*
 * Holds the country list and screen state that a UI observes. Creation posts the list sorted by
 * name, onCountriesLoaded stores the selected code and picks a state, possibly starting a search,
 * and selectCountry swaps the selection. The search collects a flow in the view model's scope and
 * sets SearchState(true) on success, recovered failure or error.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.context.PrefsStore
import app.feeds.BooleanStore
import app.feeds.IntStringStore
import app.country.CountryItem
import app.repository.CategoryProvider
import presentation.base.BaseViewModel
import java.util.Locale
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LocationSettingsViewModel constructor(
    private val isLoading: Boolean,
    private val isFirstLaunch: Boolean,
    private val isFromSettings: Boolean,
    private val locationRepository: CategoryProvider,
    private val defaultFeedsUseCase: IntStringStore,
    private val loadLegacyPresetUseCase: BooleanStore,
    private val prefs: PrefsStore,
): BaseViewModel() {
    private val countries = MutableLiveData<List<CountryItem>?>()
    private val state = MutableLiveData <LocationSettingsState>()

    val countriesLvd: LiveData<List<CountryItem>?> get() = countries
    val stateLvd: LiveData<LocationSettingsState> get() = state
    init {
        // The state starts as SearchState(false) only when the PIN is off and the screen is
        // neither opened from settings nor loading; otherwise it stays unset.
        if (!prefs.isPinEnabled && !isFromSettings && !isLoading) {
            state.value = LocationSettingsState.SearchState(false)
        }
        countries.postValue(locationRepository.getCategoryList().sortedWith(CountryNameComparator()))
    }

    fun onCountriesLoaded(countriesList: List<CountryItem>) {
        // Null when no item is selected, and that null is still written to accountName.
        val code = countriesList.firstOrNull { it.isSelected }?.iso
        prefs.accountName = code

        val lang = Locale.getDefault().language
        val newState = when {
            isFromSettings -> LocationSettingsState.Initial
            // Reads as (!isPinEnabled && !isFirstLaunch) || userEmail == null, so a null userEmail
            // dismisses whenever isFromSettings is false.
            !prefs.isPinEnabled && !isFirstLaunch || prefs.userEmail == null -> LocationSettingsState.Dismissed
            else -> {
                // The stored userEmail value becomes the country part of a Locale in the device
                // language, and the search uses that country's display name.
                val code = Locale(lang, prefs.userEmail.toString()).displayCountry
                search(code)
                LocationSettingsState.Applied
            }
        }
        state.value = newState
        prefs.isLocationEnabled = false
    }

    fun selectCountry(item: CountryItem) {
        val counties = this.countries.value?.toMutableList()
        // Every item equal to the tap or already selected is flipped: with A selected, tapping B
        // deselects A and selects B, while tapping A deselects it.
        counties?.forEachIndexed { index, iCountry ->
            // Toggles the tapped country and the previously selected one
            val current = iCountry.takeIf { it == item || it.isSelected }
            current?.let { selected ->
                counties[index] = selected.copy(isSelected = !selected.isSelected)
            }
        }
        countries.value = counties
    }

    fun search(searchString: String) {
        defaultFeedsUseCase(searchString)
            .onEach {
                // The region's feeds are saved: lead on as the failure path does.
                it.onSuccess { state.value = LocationSettingsState.SearchState(true) }
                it.onFailure {
                    val rs = loadLegacyPresetUseCase()
                    // If the fallback also fails, the state is left as it was.
                    if (rs.isSuccess) {
                        rs.getOrDefault(false)
                        state.value = LocationSettingsState.SearchState(true)
                    }
                    it.printStackTrace()
                }
            }
            .catch {
                state.value = LocationSettingsState.SearchState(true)
            }
            .launchIn(scope)
    }
    class CountryNameComparator: Comparator<CountryItem> {
        /**
         * compareValues orders a null name before any name.
         */
        override fun compare(p0: CountryItem?, p1: CountryItem?): Int = compareValues(p0?.name, p1?.name)
    }
}
