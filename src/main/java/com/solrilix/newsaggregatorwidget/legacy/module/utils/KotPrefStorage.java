/*
 * Keeps the app's saved settings in one shared Kotpref model. A static initializer first fills an
 * array of 36 Kotlin property references. It then creates the only instance and builds preference
 * delegates on it, each with a fixed key and default. Every public getter and setter forwards to
 * one of those static delegates, passing INSTANCE and the property reference at a fixed array
 * slot. The delegates and INSTANCE are static and set once, so all callers read and write the same
 * stored values, and the constructor is private so the object is reached only through INSTANCE.
 */
package com.solrilix.newsaggregatorwidget.legacy.module.utils;

import com.solrilix.newsaggregatorwidget.R;

import com.chibatching.kotpref.KotprefModel;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * Use to store SharedPreferences simply
 */


public final class KotPrefStorage extends KotprefModel {
    /**
     * The delegate returns a boxed Object, so it is cast to Number and unboxed with intValue. Slot
     * 0 holds the lastVersion reference, and the value lives under LAST_VERSION_LAUNCH with a
     * default of 1, so a fresh install reads 1 here.
     */
    public final int getLastVersion() {
        return ((Number) lastVersionLaunch.getValue(this, $$delegatedProperties[0])).intValue();
    }

    /**
     * Writes through the same delegate and the same slot 0 as getLastVersion; the int is boxed for
     * the generic setValue call.
     */
    public final void setLastVersion(int value) {
        lastVersionLaunch.setValue(this, $$delegatedProperties[0], value);
    }

    /**
     * Slot 1 holds the syncStateToken reference; the key SYNC_STATE_TOKEN_FCM defaults to false,
     * and the Boolean cast is unboxed into the primitive return value.
     */
    public final boolean getSyncStateToken() {
        return (Boolean) syncStateTokenFcm.getValue(this, $$delegatedProperties[1]);
    }

    public final void setSyncStateToken(boolean value) {
        syncStateTokenFcm.setValue(this, $$delegatedProperties[1], value);
    }

    /**
     * The default here is true (key PREVIOUSLY_STARTED), so before anything is written this
     * reports that the app has started before.
     */
    public final boolean getDidPreviouslyStart() {
        return (Boolean) previouslyStarted.getValue(this, $$delegatedProperties[2]);
    }

    public final void setDidPreviouslyStart(boolean value) {
        previouslyStarted.setValue(this, $$delegatedProperties[2], value);
    }

    /**
     * Slot 3 holds the syncSetting reference, stored under the lowercase key sync_setting with
     * default false.
     */
    public final boolean getSyncSetting() {
        return (Boolean) syncSetting.getValue(this, $$delegatedProperties[3]);
    }

    public final void setSyncSetting(boolean value) {
        syncSetting.setValue(this, $$delegatedProperties[3], value);
    }

    /**
     * Slot 4 holds the reference named isSyncState with descriptor isSyncState()Z, which matches
     * this getter; key SYNC_STATE, default false.
     */
    public final boolean isSyncState() {
        return (Boolean) syncState.getValue(this, $$delegatedProperties[4]);
    }

    public final void setSyncState(boolean value) {
        syncState.setValue(this, $$delegatedProperties[4], value);
    }

    /**
     * Slot indexes are not consecutive across these accessors. dontShowTutorial uses 6 because the
     * static block puts adsState at slot 5, so each index must match the reference built at that
     * slot.
     */
    public final boolean getDontShowTutorial() {
        return (Boolean) dontShowTutorial.getValue(this, $$delegatedProperties[6]);
    }

    public final void setDontShowTutorial(boolean value) {
        dontShowTutorial.setValue(this, $$delegatedProperties[6], value);
    }

    /**
     * Slot 15 is the isDarkTheme reference; slots 7 to 14 belong to references with no accessor in
     * this class, so the index jumps from 6 to 15.
     */
    public final boolean isDarkTheme() {
        return (Boolean) darkTheme.getValue(this, $$delegatedProperties[15]);
    }

    public final void setDarkTheme(boolean value) {
        darkTheme.setValue(this, $$delegatedProperties[15], value);
    }

    /**
     * Unlike the other int accessors, this one defaults to -1 (key adapter_count), so a fresh
     * install reads -1 before any count is stored.
     */
    public final int getAdapterCount() {
        return ((Number) adapterCount.getValue(this, $$delegatedProperties[16])).intValue();
    }

    public final void setAdapterCount(int value) {
        adapterCount.setValue(this, $$delegatedProperties[16], value);
    }

    /**
     * Slot 17 holds the isAdsDisable reference; key ads_disable, default false.
     */
    public final boolean isAdsDisable() {
        return (Boolean) adsDisable.getValue(this, $$delegatedProperties[17]);
    }

    public final void setAdsDisable(boolean value) {
        adsDisable.setValue(this, $$delegatedProperties[17], value);
    }

    /**
     * Slot 19 holds the isTtsOn reference, while the value is kept under tts_voice_onoff with a
     * default of true.
     */
    public final boolean isTtsOn() {
        return (Boolean) ttsVoiceOnOff.getValue(this, $$delegatedProperties[19]);
    }

    public final void setTtsOn(boolean value) {
        ttsVoiceOnOff.setValue(this, $$delegatedProperties[19], value);
    }

    /**
     * Slot 22, key show_thumbs, default true, so thumbnails report as on until set otherwise.
     */
    public final boolean isShowThumbs() {
        return (Boolean) showThumbs.getValue(this, $$delegatedProperties[22]);
    }

    public final void setShowThumbs(boolean value) {
        showThumbs.setValue(this, $$delegatedProperties[22], value);
    }

    /**
     * Slot 24 holds the downloadMobileNetwork reference; key download_by_mobile_network, default
     * true.
     */
    public final boolean getDownloadMobileNetwork() {
        return (Boolean) downloadByMobileNetwork.getValue(this, $$delegatedProperties[24]);
    }

    public final void setDownloadMobileNetwork(boolean value) {
        downloadByMobileNetwork.setValue(this, $$delegatedProperties[24], value);
    }

    /**
     * Slot 26 holds the updateChange reference; key update_on_change, default true.
     */
    public final boolean getUpdateChange() {
        return (Boolean) updateOnChange.getValue(this, $$delegatedProperties[26]);
    }

    public final void setUpdateChange(boolean value) {
        updateOnChange.setValue(this, $$delegatedProperties[26], value);
    }

    /**
     * Slot 30 holds the isAppOpenJustNow reference, and the delegate field is isAppOpen; key
     * is_app_open, default true.
     */
    public final boolean isAppOpenJustNow() {
        return (Boolean) isAppOpen.getValue(this, $$delegatedProperties[30]);
    }

    public final void setAppOpenJustNow(boolean value) {
        isAppOpen.setValue(this, $$delegatedProperties[30], value);
    }

    /**
     * Read-only here, since this class has no setter for it. Unlike bearer and widgetUpdateDate,
     * its delegate is built through nullableStringPref with null rather than through stringPref with a string.
     */
    public final String getFeedList() {
        // Returns null until a value has been stored under feed_list, so callers have to handle a
        // null result.
        return (String) feedList.getValue(this, $$delegatedProperties[31]);
    }

    /**
     * Slot 32 holds the bearer reference; the value lives under the key BEARER.
     */
    public final String getBearer() {
        return (String) bearer.getValue(this, $$delegatedProperties[32]);
    }

    public final void setBearer(String value) {
        // Throws before the delegate is touched when value is null, so a null argument never
        // changes the stored preference; "<set-?>" is the parameter name placed in that
        // exception's message.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        bearer.setValue(this, $$delegatedProperties[32], value);
    }

    /**
     * Slot 33 holds the widgetUpdateDate reference, but the key on disk is
     * widget_update_date_value, not the property name.
     */
    public final String getWidgetUpdateDate() {
        return (String) widgetUpdateDate.getValue(this, $$delegatedProperties[33]);
    }

    public final void setWidgetUpdateDate(String value) {
        // Same null check as setBearer; on failure the stored date is left as it was.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        widgetUpdateDate.setValue(this, $$delegatedProperties[33], value);
    }

    /**
     * Slot 34, key type_wifi, default false. On a fresh install this reads false while
     * getDownloadMobileNetwork reads true.
     */
    public final boolean getTypeWifiEnabled() {
        return (Boolean) typeWifi.getValue(this, $$delegatedProperties[34]);
    }

    public final void setTypeWifiEnabled(boolean value) {
        typeWifi.setValue(this, $$delegatedProperties[34], value);
    }

    /**
     * Holds the 36 references in declaration order. Accessors read fixed indexes, so inserting or
     * removing an entry shifts every later slot, and every hard-coded index past that point would
     * then point at the wrong reference.
     */
    static final KProperty[] $$delegatedProperties;
    /**
     * The single instance, created inside the static block; every delegate below was built on it,
     * and every accessor passes it to getValue or setValue as thisRef.
     */
    public static final KotPrefStorage INSTANCE;
    /**
     * Each delegate field backs exactly one getter and setter pair above and stays the same object
     * for the life of the class.
     */
    private static final ReadWriteProperty lastVersionLaunch;
    private static final ReadWriteProperty syncStateTokenFcm;
    private static final ReadWriteProperty previouslyStarted;
    private static final ReadWriteProperty syncSetting;
    private static final ReadWriteProperty syncState;
    private static final ReadWriteProperty dontShowTutorial;
    private static final ReadWriteProperty darkTheme;
    private static final ReadWriteProperty adapterCount;
    private static final ReadWriteProperty adsDisable;
    private static final ReadWriteProperty ttsVoiceOnOff;
    private static final ReadWriteProperty showThumbs;
    private static final ReadWriteProperty downloadByMobileNetwork;
    private static final ReadWriteProperty updateOnChange;
    private static final ReadWriteProperty isAppOpen;
    private static final ReadWriteProperty feedList;
    private static final ReadWriteProperty bearer;
    private static final ReadWriteProperty widgetUpdateDate;
    private static final ReadWriteProperty typeWifi;

    /**
     * Private, so the object made in the static block is the only one; super() runs KotprefModel's
     * own setup.
     */
    private KotPrefStorage() {
        super();
    }

    static {
        // Property references used as keys for the preference delegates, indexed by declaration order
        KProperty[] properties = new KProperty[36];
        MutablePropertyReference1Impl reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "lastVersion", "getLastVersion()I");
        // The value returned by Reflection.mutableProperty1 is not kept; the slot stores the
        // reference built on the previous line.
        Reflection.mutableProperty1(reference);
        properties[0] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "syncStateToken", "getSyncStateToken()Z");
        Reflection.mutableProperty1(reference);
        properties[1] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "didPreviouslyStart", "getDidPreviouslyStart()Z");
        Reflection.mutableProperty1(reference);
        properties[2] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "syncSetting", "getSyncSetting()Z");
        Reflection.mutableProperty1(reference);
        properties[3] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "isSyncState", "isSyncState()Z");
        Reflection.mutableProperty1(reference);
        properties[4] = reference;
        // Slot 5 is filled so that later slots keep their positions, even though no accessor shown
        // reads index 5.
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "adsState", "getAdsState()Z");
        Reflection.mutableProperty1(reference);
        properties[5] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "dontShowTutorial", "getDontShowTutorial()Z");
        Reflection.mutableProperty1(reference);
        properties[6] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "updateTime", "getUpdateTime()Ljava/lang/String;");
        Reflection.mutableProperty1(reference);
        properties[7] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "titleFontSize", "getTitleFontSize()Ljava/lang/String;");
        Reflection.mutableProperty1(reference);
        properties[8] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "titleFontColor", "getTitleFontColor()I");
        Reflection.mutableProperty1(reference);
        properties[9] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "titleFontColorPosition", "getTitleFontColorPosition()I");
        Reflection.mutableProperty1(reference);
        properties[10] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "descFontSize", "getDescFontSize()Ljava/lang/String;");
        Reflection.mutableProperty1(reference);
        properties[11] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "descFontColor", "getDescFontColor()I");
        Reflection.mutableProperty1(reference);
        properties[12] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "descFontColorPosition", "getDescFontColorPosition()I");
        Reflection.mutableProperty1(reference);
        properties[13] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "actionClick", "getActionClick()Ljava/lang/String;");
        Reflection.mutableProperty1(reference);
        properties[14] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "isDarkTheme", "isDarkTheme()Z");
        Reflection.mutableProperty1(reference);
        properties[15] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "adapterCount", "getAdapterCount()I");
        Reflection.mutableProperty1(reference);
        properties[16] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "isAdsDisable", "isAdsDisable()Z");
        Reflection.mutableProperty1(reference);
        properties[17] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "adsDelayCount", "getAdsDelayCount()I");
        Reflection.mutableProperty1(reference);
        properties[18] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "isTtsOn", "isTtsOn()Z");
        Reflection.mutableProperty1(reference);
        properties[19] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "ttsVoice", "getTtsVoice()I");
        Reflection.mutableProperty1(reference);
        properties[20] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "clickTimes", "getClickTimes()I");
        Reflection.mutableProperty1(reference);
        properties[21] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "isShowThumbs", "isShowThumbs()Z");
        Reflection.mutableProperty1(reference);
        properties[22] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "enableJS", "getEnableJS()Z");
        Reflection.mutableProperty1(reference);
        properties[23] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "downloadMobileNetwork", "getDownloadMobileNetwork()Z");
        Reflection.mutableProperty1(reference);
        properties[24] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "lastUpdateTime", "getLastUpdateTime()J");
        Reflection.mutableProperty1(reference);
        properties[25] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "updateChange", "getUpdateChange()Z");
        Reflection.mutableProperty1(reference);
        properties[26] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "widgetTransparency", "getWidgetTransparency()I");
        Reflection.mutableProperty1(reference);
        properties[27] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "isGlobalEnable", "isGlobalEnable()Z");
        Reflection.mutableProperty1(reference);
        properties[28] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "searchCount", "getSearchCount()I");
        Reflection.mutableProperty1(reference);
        properties[29] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "isAppOpenJustNow", "isAppOpenJustNow()Z");
        Reflection.mutableProperty1(reference);
        properties[30] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "feedList", "getFeedList()Ljava/lang/String;");
        Reflection.mutableProperty1(reference);
        properties[31] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "bearer", "getBearer()Ljava/lang/String;");
        Reflection.mutableProperty1(reference);
        properties[32] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "widgetUpdateDate", "getWidgetUpdateDate()Ljava/lang/String;");
        Reflection.mutableProperty1(reference);
        properties[33] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "typeWifiEnabled", "getTypeWifiEnabled()Z");
        Reflection.mutableProperty1(reference);
        properties[34] = reference;
        reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(KotPrefStorage.class), "stateLoader", "getStateLoader()Z");
        Reflection.mutableProperty1(reference);
        properties[35] = reference;
        // Assigned only after all 36 slots are filled; the field is final, so the array object is
        // never replaced afterwards.
        $$delegatedProperties = properties;
        // The instance has to exist before the delegate fields, because every *Pref call below is made
        // on it.
        KotPrefStorage instance = new KotPrefStorage();
        INSTANCE = instance;
        // Arguments are the default, the key and then false. In Kotpref that last flag is
        // commitByDefault, so writes through these delegates use apply rather than a blocking
        // commit.
        lastVersionLaunch = instance.intPref(1, "LAST_VERSION_LAUNCH", false);
        syncStateTokenFcm = instance.booleanPref(false, "SYNC_STATE_TOKEN_FCM", false);
        // previouslyStarted is one of the boolean keys whose default is true rather than false.
        previouslyStarted = instance.booleanPref(true, "PREVIOUSLY_STARTED", false);
        syncSetting = instance.booleanPref(false, "sync_setting", false);
        syncState = instance.booleanPref(false, "SYNC_STATE", false);
        instance.booleanPref(false, "ads_disable", false);
        dontShowTutorial = instance.booleanPref(false, "dont_show_tutorial", false);
        instance.stringPref("0", "update_timeout", false);
        instance.stringPref("14", "title_font_size", false);
        instance.intPref(R.color.white, "title_font_color", false);
        instance.intPref(0, "title_font_color_position", false);
        instance.stringPref("16", "desc_font_size", false);
        instance.intPref(R.color.black, "desc_font_color", false);
        instance.intPref(0, "desc_font_color_position", false);
        instance.stringPref("1", "action_on_click", false);
        // darkTheme defaults to false, so the light theme is reported until the user changes it.
        darkTheme = instance.booleanPref(false, "dark_theme", false);
        // The -1 default is what getAdapterCount returns before the first write.
        adapterCount = instance.intPref(-1, "adapter_count", false);
        // adsDisable is stored under ads_disable with default false, and isAdsDisable reads it
        // through slot 17.
        adsDisable = instance.booleanPref(false, "ads_disable", false);
        instance.intPref(0, "ads_delay_count", false);
        ttsVoiceOnOff = instance.booleanPref(true, "tts_voice_onoff", false);
        instance.intPref(0, "tts_voice", false);
        instance.intPref(0, "clicked", false);
        showThumbs = instance.booleanPref(true, "show_thumbs", false);
        instance.booleanPref(true, "enable_javascript", false);
        // Default true: downloads over a mobile network count as allowed until this is set to
        // false.
        downloadByMobileNetwork = instance.booleanPref(true, "download_by_mobile_network", false);
        instance.longPref(0L, "last_update_time", false);
        updateOnChange = instance.booleanPref(true, "update_on_change", false);
        instance.intPref(50, "widget_transparency", false);
        instance.booleanPref(true, "read_all", false);
        instance.intPref(20, "search_count", false);
        // Default true under is_app_open, read back by isAppOpenJustNow through slot 30.
        isAppOpen = instance.booleanPref(true, "is_app_open", false);
        // A null default, so getFeedList returns null, not a string, until something is saved
        // under feed_list.
        feedList = instance.nullableStringPref(null, "feed_list", false);
        // Both bearer and widgetUpdateDate start from an empty string. Their setters pass the
        // value to Intrinsics.checkNotNullParameter before writing it.
        bearer = instance.stringPref("", "BEARER", false);
        // The key differs from the property name, so renaming the property leaves the stored value
        // in place, while changing the key string would orphan it.
        widgetUpdateDate = instance.stringPref("", "widget_update_date_value", false);
        // Default false, the opposite of download_by_mobile_network above; a fresh install
        // therefore reports Wi-Fi type as off but mobile downloads as on.
        typeWifi = instance.booleanPref(false, "type_wifi", false);
        instance.booleanPref(false, "state_load", false);
    }
}
