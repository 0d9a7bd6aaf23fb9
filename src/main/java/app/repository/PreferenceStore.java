package app.repository;

/**
 * Plain synchronous flags. setRefreshInterval takes minutes, per its parameter.
 */
public interface PreferenceStore {


    boolean isSyncEnabled();
    boolean isAutoRefresh();
    boolean isFirstLaunch();
    boolean isWifiOnly();
    boolean isNotificationsEnabled();
    void clearPreferences();
    int getMaxItems();
    int getRefreshInterval();
    void setRefreshInterval(int minutes);

}
