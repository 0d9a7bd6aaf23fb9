/*
 * Holds the widget appearance values (font scale, sample text, three sizes and three colours) as
 * LiveData seeded from SettingsStore in init. Each setter writes through to the store, updates its
 * LiveData and fires changeEvent so that observers can redraw. setFontScale skips values that have
 * not changed. resetSizes and resetDefaults restore fixed values, and refreshColors re-reads the
 * colours from the store.
 */
package app.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.SingleEventLiveData
import app.repository.SettingsStore
import presentation.base.BaseViewModel

class AppearanceViewModel(
    private val preferencesRepository: SettingsStore,
) : BaseViewModel() {

    private val fontScale = MutableLiveData<Float>()
    private val sampleText = MutableLiveData<String>()
    private val titleSize = MutableLiveData<Float>()
    private val bodySize = MutableLiveData<Float>()
    private val smallSize = MutableLiveData<Float>()
    private val primaryColor = MutableLiveData<Int>()
    private val secondaryColor = MutableLiveData<Int>()
    private val accentColor = MutableLiveData<Int>()
    private val changeEvent = SingleEventLiveData<Unit>()

    init {
        // Each LiveData is seeded from one store getter. setTitleSize later writes through
        // setSpeed, and setBodySize writes through setCornerRadius.
        fontScale.setValue(preferencesRepository.getSpeed())
        sampleText.setValue(preferencesRepository.getTitle())
        titleSize.setValue(preferencesRepository.getWidgetFontSize())
        bodySize.setValue(preferencesRepository.getBrightness())
        smallSize.setValue(preferencesRepository.getVolume())
        refreshColors()
    }

    /**
     * Re-reads the three colours from the store; it is called from init and after setSampleText
     * saves new text.
     */
    fun refreshColors() {
        primaryColor.setValue(preferencesRepository.getWidgetHeight())
        secondaryColor.setValue(preferencesRepository.getPageSize())
        accentColor.setValue(preferencesRepository.getBadgeCount())
    }

    fun setFontScale(newValue: Float) {
        // Only this setter compares against fontScale.value; an unchanged value is not persisted and
        // fires no changeEvent. The other setters always persist and fire.
        if (newValue != fontScale.value) {
            preferencesRepository.setFontScale(newValue)
            fontScale.setValue(newValue)
            changeEvent.setValue(Unit)
        }
    }

    fun setPrimaryColor(newValue: Int) {
        preferencesRepository.setWidgetHeight(newValue)
        primaryColor.setValue(newValue)
        changeEvent.setValue(Unit)
    }

    fun setSecondaryColor(newValue: Int) {
        preferencesRepository.setPageSize(newValue)
        secondaryColor.setValue(newValue)
        changeEvent.setValue(Unit)
    }

    fun setAccentColor(newValue: Int) {
        preferencesRepository.setBadgeCount(newValue)
        accentColor.setValue(newValue)
        changeEvent.setValue(Unit)
    }

    fun setSmallSize(newValue: Float) {
        preferencesRepository.setVolume(newValue)
        smallSize.setValue(newValue)
        changeEvent.setValue(Unit)
    }

    /**
     * Sets all three sizes to 14 and persists them, but fires no changeEvent; callers such as
     * resetDefaults fire it.
     */
    fun resetSizes() {
        titleSize.setValue(14f)
        bodySize.setValue(14f)
        smallSize.setValue(14f)
        preferencesRepository.setSpeed(14f)
        preferencesRepository.setCornerRadius(14f)
        preferencesRepository.setVolume(14f)
    }

    fun setBodySize(newValue: Float) {
        preferencesRepository.setCornerRadius(newValue)
        bodySize.setValue(newValue)
        changeEvent.setValue(Unit)
    }

    fun setTitleSize(value: Float) {
        preferencesRepository.setSpeed(value)
        titleSize.setValue(value)
        changeEvent.setValue(Unit)
    }

    /**
     * Saves the text as both title and cache key, then reloads the colours so that their LiveData
     * reflect the store after that write.
     */
    fun setSampleText(newValue: String) {
        preferencesRepository.setTitle(newValue)
        preferencesRepository.setCacheKey(newValue)
        refreshColors()
        sampleText.setValue(newValue)
        changeEvent.setValue(Unit)
    }

    fun getPrimaryColor(): LiveData<Int> = primaryColor
    fun getAccentColor(): LiveData<Int> = accentColor
    fun getSecondaryColor(): LiveData<Int> = secondaryColor

    fun getTitleSize(): LiveData<Float> = titleSize
    fun getSmallSize(): LiveData<Float> = smallSize
    fun getBodySize(): LiveData<Float> = bodySize

    fun getFontScale(): LiveData<Float> = fontScale
    fun getSampleText(): LiveData<String> = sampleText
    fun getChangeEvent(): LiveData<Unit> = changeEvent

    /**
     * setSampleText always fires changeEvent, and setFontScale fires it only if the scale was not
     * already 75. The last line makes sure one event fires after resetSizes, which fires none.
     */
    fun resetDefaults() {
        setSampleText("1")
        resetSizes()
        setFontScale(75f)
        changeEvent.setValue(Unit)
    }

}
