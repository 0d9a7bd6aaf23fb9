/*
 * Declares get and set access to stored user settings: display values such as font scale, line
 * spacing, corner radius, opacity and brightness; playback speed and volume; feed URL, default
 * feed and title; widget size and columns; notification, vibration and refresh timing; and cache
 * timing. Some setters have no getter here, such as padding, text color and cache key, so this
 * interface only writes those values.
 */
package app.repository;

public interface SettingsStore {
    float getFontScale();
    float getSpeed();
    float getVolume();
    float getWidgetFontSize();
    float getBrightness();
    String getDefaultFeed();
    String getFeedUrl();
    boolean isDarkMode();
    void setFontScale(float scale);
    void setCornerRadius(float radius);
    void setLineSpacing(float spacing);
    void setSpeed(float speed);
    boolean isShowImages();
    void setDarkMode(boolean enabled);

    void setShowImages(boolean enabled);

    void setVolume(float volume);

    void setFeedUrl(String url);

    void setPadding(float padding);

    void setOpacity(float transparency);

    /**
     * Page size, widget height and badge count use boxed Integer, while max items and widget
     * columns use int.
     */
    void setPageSize(Integer size);

    Integer getPageSize();

    void setWidgetHeight(Integer height);

    Integer getWidgetHeight();

    float getOpacity();

    float getAspectRatio();

    void setAccentColor(String color);

    void setBadgeCount(Integer posFromLast);

    Integer getBadgeCount();

    void setDefaultFeed(String selectedCategory);

    void setTitle(String selected);

    String getTitle();

    void setTextColor(String color);

    void setNotifications(boolean notificationsEnabled);

    boolean isNotificationsEnabled();

    void setVibrate(boolean hapticFeedback);

    void setRefreshMinutes(int minutes);

    int getRefreshMinutes();

    void setCacheTime(long cacheExpiry);

    String getAccentColor();

    boolean isVibrate();

    float getCornerRadius();

    float getLineSpacing();

    int getMaxItems();

    void setMaxItems(int maxItems);

    int getWidgetColumns();

    void setWidgetColumns(int columns);

    /**
     * Stores the time of the next metadata sync; getCacheTime below is the wait before it.
     */
    void setLastSync(long lastSyncTime);

    long getCacheTime();

    void setBrightness(float size);

    void setCacheKey(String theme);
}
