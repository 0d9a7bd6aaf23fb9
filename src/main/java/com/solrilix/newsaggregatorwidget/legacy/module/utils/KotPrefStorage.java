package com.solrilix.newsaggregatorwidget.legacy.module.utils;

import com.solrilix.newsaggregatorwidget.R;

import h.a.a.d;

import j.a0.a;
import j.d0.g_2;
import j.z.d.j_2;
import j.z.d.m_2;
import j.z.d.u;

/**
 * Use to store SharedPreferences simply
 */


public final class KotPrefStorage extends d {
    /**
     * Uses slot 0 ("lastVersion") with the delegate keyed "LAST_VERSION_LAUNCH", which is created
     * with 1 in the static block. The value comes back as a Number and is narrowed with
     * intValue().
     */
    public final int getLastVersion() {
        return ((Number) lastVersionLaunch.b(this, $$delegatedProperties[0])).intValue();
    }

    public final void setLastVersion(int value) {
        lastVersionLaunch.a(this, $$delegatedProperties[0], value);
    }

    /**
     * The accessor name, the delegate field and the key differ: slot 1 is "syncStateToken", the
     * field is syncStateTokenFcm and the key is "SYNC_STATE_TOKEN_FCM".
     */
    public final boolean getSyncStateToken() {
        return (Boolean) syncStateTokenFcm.b(this, $$delegatedProperties[1]);
    }

    public final void setSyncStateToken(boolean value) {
        syncStateTokenFcm.a(this, $$delegatedProperties[1], value);
    }

    public final boolean getDidPreviouslyStart() {
        return (Boolean) previouslyStarted.b(this, $$delegatedProperties[2]);
    }

    public final void setDidPreviouslyStart(boolean value) {
        previouslyStarted.a(this, $$delegatedProperties[2], value);
    }

    public final boolean getSyncSetting() {
        return (Boolean) syncSetting.b(this, $$delegatedProperties[3]);
    }

    public final void setSyncSetting(boolean value) {
        syncSetting.a(this, $$delegatedProperties[3], value);
    }

    public final boolean isSyncState() {
        return (Boolean) syncState.b(this, $$delegatedProperties[4]);
    }

    public final void setSyncState(boolean value) {
        syncState.a(this, $$delegatedProperties[4], value);
    }

    /**
     * Slot 6, not 5; slot 5 is "adsState", which no accessor here reads.
     */
    public final boolean getDontShowTutorial() {
        return (Boolean) dontShowTutorial.b(this, $$delegatedProperties[6]);
    }

    public final void setDontShowTutorial(boolean value) {
        dontShowTutorial.a(this, $$delegatedProperties[6], value);
    }

    /**
     * Slot 15 ("isDarkTheme"); slots 7 to 14 hold the font, update-time and click-action entries,
     * which have no accessors in this class.
     */
    public final boolean isDarkTheme() {
        return (Boolean) darkTheme.b(this, $$delegatedProperties[15]);
    }

    public final void setDarkTheme(boolean value) {
        darkTheme.a(this, $$delegatedProperties[15], value);
    }

    public final int getAdapterCount() {
        return ((Number) adapterCount.b(this, $$delegatedProperties[16])).intValue();
    }

    public final void setAdapterCount(int value) {
        adapterCount.a(this, $$delegatedProperties[16], value);
    }

    public final boolean isAdsDisable() {
        return (Boolean) adsDisable.b(this, $$delegatedProperties[17]);
    }

    public final void setAdsDisable(boolean value) {
        adsDisable.a(this, $$delegatedProperties[17], value);
    }

    public final boolean isTtsOn() {
        return (Boolean) ttsVoiceOnOff.b(this, $$delegatedProperties[19]);
    }

    public final void setTtsOn(boolean value) {
        ttsVoiceOnOff.a(this, $$delegatedProperties[19], value);
    }

    public final boolean isShowThumbs() {
        return (Boolean) showThumbs.b(this, $$delegatedProperties[22]);
    }

    public final void setShowThumbs(boolean value) {
        showThumbs.a(this, $$delegatedProperties[22], value);
    }

    public final boolean getDownloadMobileNetwork() {
        return (Boolean) downloadByMobileNetwork.b(this, $$delegatedProperties[24]);
    }

    public final void setDownloadMobileNetwork(boolean value) {
        downloadByMobileNetwork.a(this, $$delegatedProperties[24], value);
    }

    public final boolean getUpdateChange() {
        return (Boolean) updateOnChange.b(this, $$delegatedProperties[26]);
    }

    public final void setUpdateChange(boolean value) {
        updateOnChange.a(this, $$delegatedProperties[26], value);
    }

    public final boolean isAppOpenJustNow() {
        return (Boolean) isAppOpen.b(this, $$delegatedProperties[30]);
    }

    public final void setAppOpenJustNow(boolean value) {
        isAppOpen.a(this, $$delegatedProperties[30], value);
    }

    /**
     * Read-only here, since this class has no setter for it. Unlike bearer and widgetUpdateDate,
     * its delegate is built through d.r with null rather than through d.t with a string.
     */
    public final String getFeedList() {
        return (String) feedList.b(this, $$delegatedProperties[31]);
    }

    public final String getBearer() {
        return (String) bearer.b(this, $$delegatedProperties[32]);
    }

    public final void setBearer(String value) {
        j_2.f(value, "<set-?>");
        bearer.a(this, $$delegatedProperties[32], value);
    }

    public final String getWidgetUpdateDate() {
        return (String) widgetUpdateDate.b(this, $$delegatedProperties[33]);
    }

    public final void setWidgetUpdateDate(String value) {
        j_2.f(value, "<set-?>");
        widgetUpdateDate.a(this, $$delegatedProperties[33], value);
    }

    public final boolean getTypeWifiEnabled() {
        return (Boolean) typeWifi.b(this, $$delegatedProperties[34]);
    }

    public final void setTypeWifiEnabled(boolean value) {
        typeWifi.a(this, $$delegatedProperties[34], value);
    }

    static final g_2[] $$delegatedProperties;
    public static final KotPrefStorage INSTANCE;
    private static final a lastVersionLaunch;
    private static final a syncStateTokenFcm;
    private static final a previouslyStarted;
    private static final a syncSetting;
    private static final a syncState;
    private static final a dontShowTutorial;
    private static final a darkTheme;
    private static final a adapterCount;
    private static final a adsDisable;
    private static final a ttsVoiceOnOff;
    private static final a showThumbs;
    private static final a downloadByMobileNetwork;
    private static final a updateOnChange;
    private static final a isAppOpen;
    private static final a feedList;
    private static final a bearer;
    private static final a widgetUpdateDate;
    private static final a typeWifi;

    /**
     * Private, so the only instance is INSTANCE, built once in the static initializer.
     */
    private KotPrefStorage() {
        super(null, null, 3, null);
    }

    static {
        // Property references used as keys for the preference delegates, indexed by declaration order
        g_2[] properties = new g_2[36];
        m_2 reference = new m_2(u.b(KotPrefStorage.class), "lastVersion", "getLastVersion()I");
        u.d(reference);
        properties[0] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "syncStateToken", "getSyncStateToken()Z");
        u.d(reference);
        properties[1] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "didPreviouslyStart", "getDidPreviouslyStart()Z");
        u.d(reference);
        properties[2] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "syncSetting", "getSyncSetting()Z");
        u.d(reference);
        properties[3] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "isSyncState", "isSyncState()Z");
        u.d(reference);
        properties[4] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "adsState", "getAdsState()Z");
        u.d(reference);
        properties[5] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "dontShowTutorial", "getDontShowTutorial()Z");
        u.d(reference);
        properties[6] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "updateTime", "getUpdateTime()Ljava/lang/String;");
        u.d(reference);
        properties[7] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "titleFontSize", "getTitleFontSize()Ljava/lang/String;");
        u.d(reference);
        properties[8] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "titleFontColor", "getTitleFontColor()I");
        u.d(reference);
        properties[9] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "titleFontColorPosition", "getTitleFontColorPosition()I");
        u.d(reference);
        properties[10] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "descFontSize", "getDescFontSize()Ljava/lang/String;");
        u.d(reference);
        properties[11] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "descFontColor", "getDescFontColor()I");
        u.d(reference);
        properties[12] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "descFontColorPosition", "getDescFontColorPosition()I");
        u.d(reference);
        properties[13] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "actionClick", "getActionClick()Ljava/lang/String;");
        u.d(reference);
        properties[14] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "isDarkTheme", "isDarkTheme()Z");
        u.d(reference);
        properties[15] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "adapterCount", "getAdapterCount()I");
        u.d(reference);
        properties[16] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "isAdsDisable", "isAdsDisable()Z");
        u.d(reference);
        properties[17] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "adsDelayCount", "getAdsDelayCount()I");
        u.d(reference);
        properties[18] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "isTtsOn", "isTtsOn()Z");
        u.d(reference);
        properties[19] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "ttsVoice", "getTtsVoice()I");
        u.d(reference);
        properties[20] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "clickTimes", "getClickTimes()I");
        u.d(reference);
        properties[21] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "isShowThumbs", "isShowThumbs()Z");
        u.d(reference);
        properties[22] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "enableJS", "getEnableJS()Z");
        u.d(reference);
        properties[23] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "downloadMobileNetwork", "getDownloadMobileNetwork()Z");
        u.d(reference);
        properties[24] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "lastUpdateTime", "getLastUpdateTime()J");
        u.d(reference);
        properties[25] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "updateChange", "getUpdateChange()Z");
        u.d(reference);
        properties[26] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "widgetTransparency", "getWidgetTransparency()I");
        u.d(reference);
        properties[27] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "isGlobalEnable", "isGlobalEnable()Z");
        u.d(reference);
        properties[28] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "searchCount", "getSearchCount()I");
        u.d(reference);
        properties[29] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "isAppOpenJustNow", "isAppOpenJustNow()Z");
        u.d(reference);
        properties[30] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "feedList", "getFeedList()Ljava/lang/String;");
        u.d(reference);
        properties[31] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "bearer", "getBearer()Ljava/lang/String;");
        u.d(reference);
        properties[32] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "widgetUpdateDate", "getWidgetUpdateDate()Ljava/lang/String;");
        u.d(reference);
        properties[33] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "typeWifiEnabled", "getTypeWifiEnabled()Z");
        u.d(reference);
        properties[34] = reference;
        reference = new m_2(u.b(KotPrefStorage.class), "stateLoader", "getStateLoader()Z");
        u.d(reference);
        properties[35] = reference;
        // Assigned before the instance is constructed, so the array is in place by the time the
        // delegates below are created.
        $$delegatedProperties = properties;
        // The instance has to exist before the delegate fields, because every d.* call below takes
        // it as its first argument.
        KotPrefStorage instance = new KotPrefStorage();
        INSTANCE = instance;
        // The string in each call is the key. Per the class doc these are SharedPreferences
        // entries, so renaming a key makes the property read a different entry. Keys mix upper
        // case and snake_case and must be kept exactly as written.
        lastVersionLaunch = d.n(instance, 1, "LAST_VERSION_LAUNCH", false, 4, null);
        syncStateTokenFcm = d.c(instance, false, "SYNC_STATE_TOKEN_FCM", false, 4, null);
        previouslyStarted = d.c(instance, true, "PREVIOUSLY_STARTED", false, 4, null);
        // "sync_setting" and "SYNC_STATE" are separate keys behind getSyncSetting and isSyncState,
        // even though both names start with sync.
        syncSetting = d.c(instance, false, "sync_setting", false, 4, null);
        syncState = d.c(instance, false, "SYNC_STATE", false, 4, null);
        d.c(instance, false, "ads_disable", false, 4, null);
        dontShowTutorial = d.c(instance, false, "dont_show_tutorial", false, 4, null);
        // Numeric settings such as the timeout, the font sizes and the click action are passed as
        // strings ("0", "14", "16", "1"). Their slots use the String descriptor, not I.
        d.t(instance, "0", "update_timeout", false, 4, null);
        d.t(instance, "14", "title_font_size", false, 4, null);
        // R.color.white and R.color.black are resource ids, not ARGB values. Anything reading
        // these entries gets an id that still has to be resolved through resources.
        d.n(instance, R.color.white, "title_font_color", false, 4, null);
        d.n(instance, 0, "title_font_color_position", false, 4, null);
        d.t(instance, "16", "desc_font_size", false, 4, null);
        d.n(instance, R.color.black, "desc_font_color", false, 4, null);
        d.n(instance, 0, "desc_font_color_position", false, 4, null);
        d.t(instance, "1", "action_on_click", false, 4, null);
        darkTheme = d.c(instance, false, "dark_theme", false, 4, null);
        // Created with -1, unlike the other plain int counters here, which are created with 0 or a
        // positive number.
        adapterCount = d.n(instance, -1, "adapter_count", false, 4, null);
        adsDisable = d.c(instance, false, "ads_disable", false, 4, null);
        d.n(instance, 0, "ads_delay_count", false, 4, null);
        ttsVoiceOnOff = d.c(instance, true, "tts_voice_onoff", false, 4, null);
        d.n(instance, 0, "tts_voice", false, 5, null);
        d.n(instance, 0, "clicked", false, 4, null);
        showThumbs = d.c(instance, true, "show_thumbs", false, 4, null);
        d.c(instance, true, "enable_javascript", false, 4, null);
        downloadByMobileNetwork = d.c(instance, true, "download_by_mobile_network", false, 4, null);
        // The 0L long literal matches the J descriptor of slot 25 ("lastUpdateTime").
        d.p(instance, 0L, "last_update_time", false, 4, null);
        updateOnChange = d.c(instance, true, "update_on_change", false, 4, null);
        d.n(instance, 50, "widget_transparency", false, 4, null);
        d.c(instance, true, "read_all", false, 4, null);
        d.n(instance, 20, "search_count", false, 4, null);
        isAppOpen = d.c(instance, true, "is_app_open", false, 4, null);
        feedList = d.r(instance, null, "feed_list", false, 4, null);
        // Both bearer and widgetUpdateDate start from an empty string. Their setters pass the
        // value to j_2.f before writing it.
        bearer = d.t(instance, "", "BEARER", false, 4, null);
        widgetUpdateDate = d.t(instance, "", "widget_update_date_value", false, 4, null);
        typeWifi = d.c(instance, false, "type_wifi", false, 4, null);
        d.c(instance, false, "state_load", false, 4, null);
    }
}
