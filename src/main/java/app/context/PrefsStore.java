/*
 * Declares a settings store as paired setters and getters, each pair sharing one value type
 * (boolean, int, long or String), plus registration of Android SharedPreferences change listeners.
 * How values are kept is left to implementations; the interface fixes only names and types, with
 * no defaults or ranges.
 */
package app.context;

public interface PrefsStore {
    void setFirstLaunch(boolean value);
    boolean isFirstLaunch();
    void setAuthToken(String token);
    String getAuthToken();
    void setUserName(String name);
    String getUserName();
    void setUserEmail(String email);
    String getUserEmail();
    /**
     * The getter for this value is getThemeIndex; the signature accepts any int, so mapping an
     * index to a theme and bounding it rests with implementations.
     */
    void setTheme(int index);
    int getThemeIndex();
    void setLaunchCount(int count);
    int getLaunchCount();
    void setPushEnabled(boolean enabled);
    boolean isPushEnabled();
    void setTutorialDone(boolean done);
    boolean isTutorialDone();
    void setCacheSize(long size);
    long getCacheSize();
    void setLanguage(String lang);
    String getLanguage();
    void setRegion(String region);
    String getRegion();
    void setDataSaver(boolean enabled);
    boolean isDataSaver();
    void setOfflineMode(boolean enabled);
    boolean isOfflineMode();
    void setLastSyncTime(long millis);
    long getLastSyncTime();

    String getDeviceId();
    void setDeviceId(String id);
    /**
     * Its setter, setDebugMode, is declared further down, after isCompactLayout.
     */
    boolean isDebugMode();
    String getAccountName();
    void setAccountName(String name);

    void setDarkMode(boolean enabled);
    boolean isDarkMode();
    void setCompactLayout(boolean enabled);
    boolean isCompactLayout();
    /**
     * Stores the ad-free (remove-ads purchase) flag.
     */
    void setDebugMode(boolean enabled);
    void setAutoUpdate(boolean enabled);
    boolean isAutoUpdate();
    void setShowTips(boolean enabled);
    boolean isShowTips();
    void setBiometricEnabled(boolean enabled);
    boolean isBiometricEnabled();
    void setAnalyticsEnabled(boolean enabled);
    boolean isAnalyticsEnabled();
    void setSoundEnabled(boolean enabled);
    boolean isSoundEnabled();
    void setVibrationEnabled(boolean enabled);
    boolean isVibrationEnabled();
    void setRefreshInterval(int interval);
    /**
     * Reads the value written through setRefreshInterval; the getter's name differs from the
     * setter's.
     */
    int getRefreshIntervalValue();
    void setLocationEnabled(boolean enabled);
    boolean isLocationEnabled();
    void setWifiOnly(boolean enabled);
    boolean isWifiOnly();
    // "type_wifi"
    boolean isTypeWifi();
    void setAutoPlay(boolean enabled);
    boolean isAutoPlay();
    void setHapticFeedback(boolean enabled);
    boolean isHapticFeedback();
    void setPinEnabled(boolean enabled);
    boolean isPinEnabled();
    void setNotificationsEnabled(boolean enabled);
    boolean isNotificationsEnabled();
    /**
     * The callback type is SharedPreferences.OnSharedPreferenceChangeListener, which receives the
     * preferences object and the changed key; callers keep the registered instance so they can
     * pass it to unregisterPreferenceListener.
     */
    void registerPreferenceListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener);
    void unregisterPreferenceListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener);
    void setSyncEnabled(boolean enabled);
    boolean isSyncEnabled();
}
