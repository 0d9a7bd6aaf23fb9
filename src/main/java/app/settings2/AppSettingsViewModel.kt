/*
 * Exposes app settings to a screen as read-only LiveData. Each one is backed by a private
 * MutableLiveData that is filled from PrefsStore or SettingsStore when the object is built. Each
 * setter writes the new value to its store first and then copies it into the matching LiveData, so
 * observers only see values that are already saved. The combined mode switch writes several flags
 * and the image size and quality, then reloads the integer settings and resets the text sizes.
 * updateEvent sends false for image-size changes and true for wifi-only changes, and cache
 * clearing runs in a coroutine.
 */
package app.settings2

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.context.PrefsStore
import app.core.ImageSize
import app.core.SingleEventLiveData
import app.imageloader.ThumbnailProvider
import app.repository.CategoryStore
import app.repository.FeedItemRepository
import app.repository.SettingsStore
import kotlinx.coroutines.launch
import presentation.base.BaseViewModel

/**
 * LiveData.value is assigned directly here, so the constructor and every setter must run on the
 * main thread.
 */
class AppSettingsViewModel(
    private val allNewsPreferences: PrefsStore,
    private val preferencesRepository: SettingsStore,
    private val feedItemRepository: FeedItemRepository,
    private val thumbnailProvider: ThumbnailProvider,
    private val voiceRepository: CategoryStore
) : BaseViewModel() {

    /**
     * The target value for imageQuality used by applyLargeImagesMode is "2" on Android 10 (API 29)
     * and newer, and "0" on older versions.
     */
    private val themeMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "2" else "0"

    private val _voiceName = MutableLiveData<String>()
    private val _autoPlay = MutableLiveData<Boolean>()
    private val _themeName = MutableLiveData<String>()
    private val _imagesEnabled = MutableLiveData<Boolean>()
    private val _ttsEnabled = MutableLiveData<Boolean>()
    private val _imageQuality = MutableLiveData<String>()
    private val _largeImagesEnabled = MutableLiveData<Boolean>()
    private val _imageSizeOption = MutableLiveData<ImageSize>()
    private val _widgetEnabled = MutableLiveData<Boolean>()
    private val _fontScale = MutableLiveData<Float>()
    private val _lineSpacing = MutableLiveData<Float>()
    private val _volumeLevel = MutableLiveData<Float>()
    private val _refreshInterval = MutableLiveData<Int>()
    private val _maxItems = MutableLiveData<Int>()
    private val _columnCount = MutableLiveData<Int>()
    /**
     * Receives false after image-size changes, and true only when the stored isWifiOnly flag
     * actually changes.
     */
    private val _updateEvent = SingleEventLiveData<Boolean>()

    val voiceName: LiveData<String> get() = _voiceName
    val autoPlay: LiveData<Boolean> get() = _autoPlay
    val themeName: LiveData<String> get() = _themeName
    val imagesEnabled: LiveData<Boolean> get() = _imagesEnabled
    val ttsEnabled: LiveData<Boolean> get() = _ttsEnabled
    val imageQuality: LiveData<String> get() = _imageQuality
    val largeImagesEnabled: LiveData<Boolean> get() = _largeImagesEnabled
    val imageSizeOption: LiveData<ImageSize> get() = _imageSizeOption
    val widgetEnabled: LiveData<Boolean> get() = _widgetEnabled
    val fontScale: LiveData<Float> get() = _fontScale
    val lineSpacing: LiveData<Float> get() = _lineSpacing
    val volumeLevel: LiveData<Float> get() = _volumeLevel
    val refreshInterval: LiveData<Int> get() = _refreshInterval
    val maxItems: LiveData<Int> get() = _maxItems
    val columnCount: LiveData<Int> get() = _columnCount
    val updateEvent: LiveData<Boolean> get() = _updateEvent

    /**
     * Together with loadPreferences, this gives every LiveData except updateEvent a value before
     * the first observer attaches.
     */
    init {
        _voiceName.value = preferencesRepository.accentColor
        _autoPlay.value = allNewsPreferences.isOfflineMode
        _themeName.value = preferencesRepository.defaultFeed
        _imagesEnabled.value = allNewsPreferences.isAutoUpdate
        _ttsEnabled.value = preferencesRepository.isVibrate
        _imageQuality.value = allNewsPreferences.region
        _imageSizeOption.value = ImageSize.fromValue(allNewsPreferences.language)
        _largeImagesEnabled.value = allNewsPreferences.isTutorialDone
        _widgetEnabled.value = allNewsPreferences.isSoundEnabled
        _volumeLevel.value = preferencesRepository.aspectRatio
        _fontScale.value = preferencesRepository.cornerRadius
        _lineSpacing.value = preferencesRepository.fontScale
        loadPreferences()
    }

    /**
     * Rereads the three integer settings, first from init and again at the end of
     * applyLargeImagesMode, so their LiveData match the store.
     */
    private fun loadPreferences() {
        _columnCount.value = preferencesRepository.maxItems
        _refreshInterval.value = preferencesRepository.refreshMinutes
        _maxItems.value = preferencesRepository.widgetColumns
    }

    /**
     * Sets the three float LiveData and three stored float settings to 14; only
     * applyLargeImagesMode calls it.
     */
    private fun resetTextSizes() {
        _volumeLevel.value = 14f
        _fontScale.value = 14f
        _lineSpacing.value = 14f
        preferencesRepository.lineSpacing = 14f
        preferencesRepository.brightness = 14f
        preferencesRepository.setPadding(14f)
    }

    /**
     * The value argument only affects isWifiOnly and isDarkMode; the two flags at the top are set
     * to true whatever it is.
     */
    fun applyLargeImagesMode(value: Boolean) {
        allNewsPreferences.isBiometricEnabled = true
        _largeImagesEnabled.value = true
        allNewsPreferences.isShowTips = true
        _widgetEnabled.value = true
        // The check reads the stored language but the branch writes deviceId, so the branch runs
        // again on every call while language differs from the large-size value.
        if (allNewsPreferences.language != ImageSize.LARGE_SIZE_IMAGE.value) {
            allNewsPreferences.deviceId = ImageSize.LARGE_SIZE_IMAGE.value
            _imageSizeOption.value = ImageSize.LARGE_SIZE_IMAGE
            _updateEvent.setValue(false)
        }
        // The isWifiOnly check sits inside this branch. If imageQuality already equals themeMode,
        // isWifiOnly is left unchanged and no true event fires, but isDarkMode below is still
        // written.
        if (_imageQuality.value != themeMode) {
            allNewsPreferences.userName = themeMode
            _imageQuality.value = themeMode
            if (allNewsPreferences.isWifiOnly != value) {
                allNewsPreferences.isWifiOnly = value
                _updateEvent.setValue(true)
            }
        }
        preferencesRepository.isDarkMode = value
        loadPreferences()
        resetTextSizes()
    }

    /**
     * Turning this off switches to the small image size, and turning it on restores the size
     * stored in deviceId. setImageSize already emits false, so updateEvent observers get false
     * twice per call.
     */
    fun setLargeImagesEnabled(enabled: Boolean) {
        allNewsPreferences.isBiometricEnabled = enabled
        if (!enabled) {
            // Copies language into region before the size is switched to small.
            allNewsPreferences.region = allNewsPreferences.language
        }
        setImageSize(if (!enabled) ImageSize.SMALL_SIZE_IMAGE.value else allNewsPreferences.deviceId)
        _updateEvent.setValue(false)
        _largeImagesEnabled.value = enabled
    }

    fun setImageSize(value: String) {
        allNewsPreferences.deviceId = value
        _imageSizeOption.value = ImageSize.fromValue(value)
        _updateEvent.setValue(false)
    }

    /**
     * userName and isDarkMode are always written, but the true event fires only on a change, for
     * example when the stored flag is false and enabled is true.
     */
    fun setImageQuality(value: String, enabled: Boolean) {
        allNewsPreferences.userName = value
        preferencesRepository.isDarkMode = enabled
        if (allNewsPreferences.isWifiOnly != enabled) {
            allNewsPreferences.isWifiOnly = enabled
            _updateEvent.setValue(true)
        }
        _imageQuality.value = value
    }

    fun setAutoPlay(enabled: Boolean) {
        allNewsPreferences.isFirstLaunch = enabled
        _autoPlay.value = enabled
    }

    fun setVoiceName(value: String) {
        preferencesRepository.defaultFeed = value
        _voiceName.value = value
    }

    fun setThemeName(value: String) {
        preferencesRepository.accentColor = value
        _themeName.value = value
    }

    fun setImagesEnabled(enabled: Boolean) {
        allNewsPreferences.isTutorialDone = enabled
        _imagesEnabled.value = enabled
    }

    /**
     * Selects the first category by its name; if the category list is empty, nothing happens.
     */
    fun replayVoice() {
        voiceRepository.getCategories().firstOrNull()?.let {
            voiceRepository.setSelectedCategory(it.name)
        }
    }

    fun setTtsEnabled(enabled: Boolean) {
        preferencesRepository.setNotifications(enabled)
        _ttsEnabled.value = enabled
    }

    fun setColumnCount(value: Int) {
        preferencesRepository.maxItems = value
        _columnCount.value = value
    }

    fun setVolumeLevel(value: Float) {
        preferencesRepository.setPadding(value)
        _volumeLevel.value = value
    }

    fun setMaxItems(value: Int) {
        preferencesRepository.widgetColumns = value
        _maxItems.value = value
    }

    fun setLineSpacing(value: Float) {
        preferencesRepository.brightness = value
        _lineSpacing.value = value
    }

    fun setRefreshInterval(value: Int) {
        preferencesRepository.refreshMinutes = value
        _refreshInterval.value = value
    }

    fun setFontScale(value: Float) {
        preferencesRepository.lineSpacing = value
        _fontScale.value = value
    }

    fun setWidgetEnabled(enabled: Boolean) {
        allNewsPreferences.isShowTips = enabled
        _widgetEnabled.value = enabled
    }

    /**
     * Runs in BaseViewModel's scope, where the two calls run one after the other in the same
     * coroutine, thumbnails first.
     */
    fun clearCache() {
        scope.launch {
            thumbnailProvider.clear()
            feedItemRepository.deleteOldItems()
        }
    }
}
