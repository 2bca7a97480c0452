/*
 * Static facade over two key-value stores: prefs, an InputSettings over preferences.xml that holds
 * input options, and innerSettings, a SettingsStore over inner_preferences.xml that holds account,
 * timestamp, version and one-shot UI flags. init must run before the other methods, because all of
 * them except releaseSettings dereference these fields without a null check. Most methods map one
 * fixed key to one getValue and setValue or putValue call, and cast the returned Object to the
 * declared type, so each key must hold a value of exactly that boxed type. A few methods write
 * both stores at once or replace a stored sentinel with a BlcConfig value when reading.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.CustomizeInfo;
import com.iflytek.inputmethod.adapter.contract.SettingContract;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.alpha.InputSettings;
import com.iflytek.inputmethod.setting.alpha.SettingsStore;
import com.iflytek.util.FileUtils;
import com.iflytek.util.system.PrefChangeDuringInitListener;
import com.iflytek.util.system.SharedPreferencesImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Has no instance state: every field and method is static, so all callers in the process share the
 * same two stores and the same listener.
 */
public final class Settings2
{
    /**
     * Context given to init. shouldUseCloudSpeech uses it for the wifi check, and resetPreferences
     * uses it to locate and rebuild preferences.xml. It stays null until init runs.
     */
    private static Context context;
    /**
     * Store backed by preferences.xml and built in init through InputSettings.getInstance. Its
     * keys are read with getValue and written with setValue, and it is the only store that change
     * listeners are registered on.
     */
    private static InputSettings prefs;
    /**
     * Store backed by inner_preferences.xml and built in init after prefs has loaded its defaults.
     * It is written with putValue, read with getValue, and also answers the about, layout-mode,
     * plugin and theme-deletion queries.
     */
    private static SettingsStore innerSettings;
    /**
     * Lasting listener on prefs, created at the end of init. resetPreferences and
     * replacePreferences re-register this same object, so both depend on init having set it.
     */
    private static SharedSettingsChangeListener changeListener;

    /**
     * Reads through getUserExperience in innerSettings, which pairs with the four-argument
     * updateAboutInfo rather than with setAboutInfo. The theme id and name select which record is
     * returned.
     */
    public static AboutInfo getAboutInfo(final String theme_id, final String theme_name)
    {
        return Settings2.innerSettings.getUserExperience(theme_id, theme_name);
    }

    /**
     * This overload writes: it passes the record and the theme keys to saveUserExperience. The
     * three-argument overload with the same name reads instead, through getAboutInfo.
     */
    public static void updateAboutInfo(final AboutInfo aboutInfo, final String theme_id, final String theme_name, final String theme_pkg_name)
    {
        Settings2.innerSettings.saveUserExperience(aboutInfo, theme_id, theme_name, theme_pkg_name);
    }

    public static boolean isBalloonEnabled() {
        // The cast unboxes the stored Boolean. Like the other boolean getters here, it depends on
        // the key holding a Boolean: a null throws NullPointerException and any other type throws
        // ClassCastException.
        return ((Boolean)Settings2.prefs.getValue("setting_balloon_enable"));
    }

    public static void setBalloonEnable(boolean enable) {
        // The boolean is autoboxed to Boolean before setValue, which matches the cast in
        // isBalloonEnabled.
        Settings2.prefs.setValue("setting_balloon_enable", enable);
    }

    public static boolean isCorrectionEnabled() {
        return ((Boolean)Settings2.prefs.getValue("setting_correction"));
    }

    public static void setCorrectionEnable(boolean enable) {
        Settings2.prefs.setValue("setting_correction", enable);
    }

    public static boolean isKeyGestureEnabled() {
        return ((Boolean)Settings2.prefs.getValue("setting_key_gesture_enable"));
    }

    public static void setKeyGestureEnabled(boolean enable) {
        Settings2.prefs.setValue("setting_key_gesture_enable", enable);
    }

    public static void setFuzzyRule(final int fuzzKind) {
        // Stores the rule kind as an int under setting_fuzzy_rule. getFuzzyRule casts it back with
        // (int), so only Integer values round-trip, and isFuzzyEnabled derives its flag from the
        // same key.
        Settings2.prefs.setValue("setting_fuzzy_rule", fuzzKind);
    }

    public static int getFuzzyRule() {
        return (int)Settings2.prefs.getValue("setting_fuzzy_rule");
    }

    /** Fuzzy pinyin is on when any fuzzy rule is chosen. */
    public static boolean isFuzzyEnabled() {
        // Example: a stored 0 gives false. A stored 1, or a negative value, gives true, because
        // only exact zero counts as off.
        return Settings2.getFuzzyRule() != 0;
    }

    /**
     * The mix input, auto space, capitalize, space select, single word memory and hardware
     * keyboard English flags all follow one pattern in prefs. Each has one key, a Boolean cast on
     * read and an autoboxed value on write.
     */
    public static boolean isMixInputEnabled() {
        return ((Boolean)Settings2.prefs.getValue("setting_mix_input_enable"));
    }

    public static void setMixInputEnable(boolean enable) {
        Settings2.prefs.setValue("setting_mix_input_enable", enable);
    }

    public static boolean isAutoAddSpaceEnabled() {
        return ((Boolean)Settings2.prefs.getValue("setting_auto_add_space_enable"));
    }

    public static void setAutoAddSpaceEnable(boolean enable) {
        Settings2.prefs.setValue("setting_auto_add_space_enable", enable);
    }

    public static boolean isEnglishCapitalizeEnabled() {
        return ((Boolean)Settings2.prefs.getValue("setting_english_capitalize_enable"));
    }

    public static void setEnglishCapitalizeEnable(boolean enable) {
        Settings2.prefs.setValue("setting_english_capitalize_enable", enable);
    }

    public static boolean isSpaceSelectCandidateEnabled() {
        return ((Boolean)Settings2.prefs.getValue("setting_space_select_candidate_enable"));
    }

    public static void setSpaceSelectCandidateEnable(boolean enable) {
        Settings2.prefs.setValue("setting_space_select_candidate_enable",  enable);
    }

    public static boolean isMemorySingleWordEnabled() {
        return ((Boolean)Settings2.prefs.getValue("setting_memory_single_word_enable"));
    }

    public static void setMemorySingleWordEnable(boolean enable) {
        Settings2.prefs.setValue("setting_memory_single_word_enable", enable);
    }

    public static boolean isHardkeyboardEnglishInputEnabled() {
        return ((Boolean)Settings2.prefs.getValue("setting_hardkeyboard_english_input_enable"));
    }

    public static void setHardkeyboardEnglishInputEnable(boolean enable) {
        Settings2.prefs.setValue("setting_hardkeyboard_english_input_enable", enable);
    }

    /**
     * The user-defined theme keys live in innerSettings, while night mode and the option flags
     * live in prefs. putValue gets true as its third argument, as in every putValue call in this
     * class.
     */
    public static String getUserDefinedThemeId() {
        return (String)Settings2.innerSettings.getValue("user_defined_theme_id");
    }

    public static void setUserDefinedThemeId(final String userDefinedThemeId) {
        Settings2.innerSettings.putValue("user_defined_theme_id", userDefinedThemeId, true);
    }

    public static String getUserDefinedThemeRealId() {
        return (String)Settings2.innerSettings.getValue("user_defined_theme_real_id");
    }

    public static void setUserDefinedThemeRealId(final String userDefinedThemeRealId) {
        Settings2.innerSettings.putValue("user_defined_theme_real_id", userDefinedThemeRealId, true);
    }

    /**
     * Night mode is a prefs flag. Changing it does not touch theme_id in either store.
     */
    public static boolean isNightMode() {
        return ((Boolean)Settings2.prefs.getValue("setting_night_mode"));
    }

    public static void setNightMode(final boolean nightMode) {
        Settings2.prefs.setValue("setting_night_mode", nightMode);
    }

    public static String getThemeId() {
        // Reads only innerSettings. setThemeId also copies the id into prefs, but this getter
        // never returns that copy.
        return (String)Settings2.innerSettings.getValue("theme_id");
    }

    public static synchronized void setThemeId(final String themeId) {
        // Writes the same id under theme_id in both stores, innerSettings first. As a static
        // synchronized method it holds the Settings2 class lock, so it cannot interleave with
        // setLayoutId, setUsedInnerThemeInfo or the key notice methods. The unsynchronized getters
        // can still run between the two writes.
        Settings2.innerSettings.putValue("theme_id", themeId, true);
        Settings2.prefs.setValue("theme_id", themeId);
    }

    public static String getLayoutId() {
        // Like getThemeId, this reads innerSettings only.
        return (String)Settings2.innerSettings.getValue("layout_id");
    }

    /** The theme and layout in use together, as "themeId,layoutId,version" (or a layout name). */
    public static void setLayoutCombination(final String combination) {
        // Stored only in innerSettings. Nothing in this class splits the string or checks it
        // against getThemeId or getLayoutId.
        Settings2.innerSettings.putValue("layout_combination", combination, true);
    }

    /** Called when the skin is reloaded: skin-dependent values are read afresh from the new skin. */
    public static void refreshSkinSettings() {
        // prefs.resetFontPath is the only step taken here. The theme id, layout id and
        // key_fonts_name are left unchanged.
        Settings2.prefs.resetFontPath();
    }

    public static synchronized void setLayoutId(final String layoutId) {
        // Mirrors setThemeId for layout_id: it writes innerSettings first, then prefs, under the
        // same class lock.
        Settings2.innerSettings.putValue("layout_id", layoutId, true);
        Settings2.prefs.setValue("layout_id", layoutId);
    }

    public static void setUserId(final String userId) {
        // The user id, account, password and login flag are plain strings and a Boolean in
        // innerSettings. They are stored and returned unchanged.
        Settings2.innerSettings.putValue("setting_user_id", userId, true);
    }

    public static String getUserId() {
        return (String)Settings2.innerSettings.getValue("setting_user_id");
    }

    public static void setUserAccount(final String userAccount) {
        Settings2.innerSettings.putValue("setting_user_account", userAccount, true);
    }

    public static String getUserAccount() {
        return (String)Settings2.innerSettings.getValue("setting_user_account");
    }

    public static void setUserPassword(final String userPassword) {
        Settings2.innerSettings.putValue("setting_user_password", userPassword, true);
    }

    public static String getUserPassword() {
        return (String)Settings2.innerSettings.getValue("setting_user_password");
    }

    public static void setUserLogin() {
        // Only ever writes true. No method in this class writes false under setting_user_login,
        // and markUserLogin performs the same write.
        Settings2.innerSettings.putValue("setting_user_login", true, true);
    }

    public static boolean isUserLogin() {
        // Unboxes the stored Boolean. Before setUserLogin or markUserLogin has run, the result is
        // whatever the store holds for this key.
        return (Boolean)Settings2.innerSettings.getValue("setting_user_login");
    }

    public static boolean isOfflineSpeechEnabled() {
        return (Boolean)Settings2.innerSettings.getValue("offline_speech_enable");
    }

    public static void setOfflineSpeechEnable(final boolean offlineSpeechEnable) {
        Settings2.innerSettings.putValue("offline_speech_enable", offlineSpeechEnable, true);
    }

    public static boolean shouldUseCloudSpeech() {
        // The decision takes two steps. First the BlcConfig value for key 110010 is checked: 2
        // passes outright, 1 passes only when ImeEnvironment reports a wifi network for the saved
        // context, and any other value returns false. Then speech_language_key in prefs must equal
        // 0. Example: config 1 without wifi gives false whatever the language. Config 2 with
        // language 0 gives true, and config 2 with language 1 gives false.
        final int networkType = BlcConfig.getConfigValue("110010");
        if (networkType == 2 || (networkType == 1 && ImeEnvironment.getInstance().isWifiNetworkType(Settings2.context))) {
            // Read only after the network test passes, so the language key is not touched when the
            // result is already false.
            final int speechLanguageValue = (int)Settings2.prefs.getValue("speech_language_key");
            if (speechLanguageValue == 0) {
                return true;
            }
        }
        return false;
    }

    public static void setInputModeMethod(final String button_method) {
        Settings2.innerSettings.putValue("input_mode_method", button_method, true);
    }

    public static String getInputModeMethod() {
        return (String)Settings2.innerSettings.getValue("input_mode_method");
    }

    public static void setAssistType(final byte assistantVersion) {
        // Widens the byte to int before storing, so the key holds an Integer and the (int) cast in
        // getAssistType matches.
        Settings2.innerSettings.putValue("assist_type", (int)assistantVersion, true);
    }

    public static byte getAssistType() {
        // Narrows the stored int back to a byte. Values written through setAssistType round-trip
        // unchanged. An int outside -128..127 stored under this key wraps around, for example 200
        // becomes -56.
        final int assistantVersion = (int)Settings2.innerSettings.getValue("assist_type");
        return (byte)assistantVersion;
    }

    public static void setChineseMethodMode(final boolean is_chinese_method_mode) {
        Settings2.innerSettings.putValue("is_chinese_method_mode", is_chinese_method_mode, true);
    }

    public static boolean isChineseMethodMode() {
        return (Boolean)Settings2.innerSettings.getValue("is_chinese_method_mode");
    }

    public static void setAssistTypePair(final byte assistantVersion_Chinese, final byte assistantVersion_English, final boolean isBuy) {
        // Stores the Chinese and English modes as a pair through putLayoutMode, together with the
        // purchase flag. resolveAssistType reads one of them back by locale byte.
        Settings2.innerSettings.putLayoutMode(assistantVersion_Chinese, assistantVersion_English, isBuy);
    }

    public static byte resolveAssistType(final byte locale, final boolean isBuy) {
        // Delegates to getLayoutMode. SettingsStore decides from the locale byte and the purchase
        // flag which stored mode comes back.
        return Settings2.innerSettings.getLayoutMode(locale, isBuy);
    }

    public static void saveBytes(final byte[] types, final boolean _UserBuy) {
        // Stores a whole array of layout modes in one call to putLayoutModes, with the same kind
        // of purchase flag as setAssistTypePair.
        Settings2.innerSettings.putLayoutModes(types, _UserBuy);
    }

    public static String getPkgPath() {
        // The package path and IME state are innerSettings strings, returned exactly as stored.
        return (String)Settings2.innerSettings.getValue("pkgpath");
    }

    public static void setPkgPath(final String pkgPath) {
        Settings2.innerSettings.putValue("pkgpath", pkgPath, true);
    }

    public static void setImeState(final String imestate) {
        Settings2.innerSettings.putValue("imestate", imestate, true);
    }

    public static String getImeState() {
        return (String)Settings2.innerSettings.getValue("imestate");
    }

    public static void setLxVersion(final String lxversion) {
        // The lx, sg, bd and initial version strings are four independent innerSettings keys.
        // Nothing here compares or orders them.
        Settings2.innerSettings.putValue("lx_version", lxversion, true);
    }

    public static String getLxVersion() {
        return (String)Settings2.innerSettings.getValue("lx_version");
    }

    public static void setSgVersion(final String sgversion) {
        Settings2.innerSettings.putValue("sg_version", sgversion, true);
    }

    public static String getSgVersion() {
        return (String)Settings2.innerSettings.getValue("sg_version");
    }

    public static void setBdVersion(final String bdversion) {
        Settings2.innerSettings.putValue("bd_version", bdversion, true);
    }

    public static String getBdVersion() {
        return (String)Settings2.innerSettings.getValue("bd_version");
    }

    public static void setInitialVersion(final String bdversion) {
        // The parameter name matches setBdVersion, but the value is written under initial_version.
        Settings2.innerSettings.putValue("initial_version", bdversion, true);
    }

    public static String getInitialVersion() {
        return (String)Settings2.innerSettings.getValue("initial_version");
    }

    public static String getOperationTimeStampKey() {
        return (String)Settings2.innerSettings.getValue("operation_time_stamp_key");
    }

    public static void setOperationTimeStampKey(final String operationTimeStampKey) {
        Settings2.innerSettings.putValue("operation_time_stamp_key", operationTimeStampKey, true);
    }

    public static long getOperationTime() {
        // The (long) cast needs a Long under operation_time_key. setOperationTime autoboxes its
        // long, so values it writes read back directly.
        return (long)Settings2.innerSettings.getValue("operation_time_key");
    }

    public static void setOperationTime(final long operationTime) {
        Settings2.innerSettings.putValue("operation_time_key", operationTime, true);
    }

    public static void setInitialDownfrom(final String bdversion) {
        // Writes initial_downfrom. The parameter shares its name with the version setters, but the
        // key is different.
        Settings2.innerSettings.putValue("initial_downfrom", bdversion, true);
    }

    public static String getInitialDownfrom() {
        return (String)Settings2.innerSettings.getValue("initial_downfrom");
    }

    public static boolean isFirstTabLight() {
        // clearFirstTabLight is the only writer of this key in this class, and it writes false, so
        // this class never stores a true here.
        return (Boolean)Settings2.innerSettings.getValue("first_tab_light");
    }

    public static void clearFirstTabLight() {
        Settings2.innerSettings.putValue("first_tab_light", false, true);
    }

    public static void setTabLightTime(final Long tabLightTime) {
        // Takes a boxed Long, and getTabLightTime returns it without unboxing. Unlike the long
        // getters, a stored null therefore comes back as null instead of throwing.
        Settings2.innerSettings.putValue("tab_light_time", tabLightTime, true);
    }

    public static Long getTabLightTime() {
        return (Long)Settings2.innerSettings.getValue("tab_light_time");
    }

    public static void setTabLightTimeStamp(final String tabTimeStamp) {
        Settings2.innerSettings.putValue("tab_time_stamp", tabTimeStamp, true);
    }

    public static String getTabLightTimeStamp() {
        return (String)Settings2.innerSettings.getValue("tab_time_stamp");
    }

    public static void setPinyinCloudKey(final int pinyinCloudKey) {
        // Writes the raw value. Because getPinyinCloudKey treats -2 as unset, storing -2 makes
        // later reads return the BlcConfig value.
        Settings2.prefs.setValue("pinyin_cloud_key", pinyinCloudKey);
    }

    public static void setHandwriteCloudKey(final int handwriteCloudKey) {
        Settings2.prefs.setValue("handwrite_cloud_key", handwriteCloudKey);
    }

    public static int getHandwriteCloudKey() {
        // Example: a stored 4 returns 4. A stored -1 returns the BlcConfig value for key 110002
        // instead, so the stored -1 itself is never returned.
        final int handwriteCloudKey = (int)Settings2.prefs.getValue("handwrite_cloud_key");
        // -1 means unset: fall back to the server-side config value
        if (handwriteCloudKey == -1) {
            final int hwbak_cloud_key = BlcConfig.getConfigValue("110002");
            return hwbak_cloud_key;
        }
        return handwriteCloudKey;
    }

    public static int getPinyinCloudKey() {
        // The sentinel here is -2, not the -1 used by getHandwriteCloudKey and getPVoiceSetting,
        // so a stored -1 is returned unchanged. Example: a stored -2 gives the BlcConfig value for
        // key 110018.
        final int pinyinCloudKey = (int)Settings2.prefs.getValue("pinyin_cloud_key");
        // -2 means unset: fall back to the server-side config value
        if (pinyinCloudKey == -2) {
            final int bakConfig = BlcConfig.getConfigValue("110018");
            return bakConfig;
        }
        return pinyinCloudKey;
    }

    public static void setIflyCanLight(final boolean canLight) {
        // The ifly light flag and its close, request and light times are a Boolean and three Longs
        // in innerSettings. The time setters take a boxed Long, while the getters unbox to long.
        Settings2.innerSettings.putValue("ifly_can_light", canLight, true);
    }

    public static boolean isIflyCanLight() {
        return (Boolean)Settings2.innerSettings.getValue("ifly_can_light");
    }

    public static void setIflyCloseTime(final Long closeTime) {
        Settings2.innerSettings.putValue("ifly_close_time", closeTime, true);
    }

    public static long getIflyCloseTime() {
        // Unboxes the value, so a null stored through setIflyCloseTime(null) throws
        // NullPointerException here. The same holds for the request and light time getters.
        return (long)Settings2.innerSettings.getValue("ifly_close_time");
    }

    public static void setIflyRequestTime(final Long requestTime) {
        Settings2.innerSettings.putValue("ifly_request_time", requestTime, true);
    }

    public static long getIflyRequestTime() {
        return (long)Settings2.innerSettings.getValue("ifly_request_time");
    }

    public static void setIflyLightTime(final Long lightTime) {
        Settings2.innerSettings.putValue("ifly_light_time", lightTime, true);
    }

    public static long getIflyLightTime() {
        return (long)Settings2.innerSettings.getValue("ifly_light_time");
    }

    public static void setLastTabRequestTime(final String requestTime) {
        // These request times are strings, unlike the long value stored by setIflyRequestTime.
        Settings2.innerSettings.putValue("last_tab_request_time", requestTime, true);
    }

    public static String getLastTabRequestTime() {
        return (String)Settings2.innerSettings.getValue("last_tab_request_time");
    }

    public static void setLastRequestTimeStamp(final String requestTime) {
        Settings2.innerSettings.putValue("last_request_time_stamp", requestTime, true);
    }

    public static String getLastRequestTimeStamp() {
        return (String)Settings2.innerSettings.getValue("last_request_time_stamp");
    }

    public static void setHotwordNoticeKey(final long requestTime) {
        // Stores any long the caller passes under hotword_notice_key. The parameter name does not
        // limit what the value may mean.
        Settings2.innerSettings.putValue("hotword_notice_key", requestTime, true);
    }

    public static long getHotwordNoticeKey() {
        return (long)Settings2.innerSettings.getValue("hotword_notice_key");
    }

    public static void setHotwordStatPending(final boolean pending) {
        // A Boolean in innerSettings that stays as last written until another call changes it.
        Settings2.innerSettings.putValue("hotword_stat_pending", pending, true);
    }

    public static boolean isHotwordStatPending() {
        return (Boolean)Settings2.innerSettings.getValue("hotword_stat_pending");
    }

    public static void saveAccountInfo(final boolean enabled, final String id, final String name, final String pkgName, final String info, final boolean persist) {
        // Passes all six arguments unchanged to saveLoginState. The persist flag is forwarded, not
        // interpreted here.
        Settings2.innerSettings.saveLoginState(enabled, id, name, pkgName, info, persist);
    }

    public static CustomizeInfo getCustomizeInfo(final String id, final String theme_name, final String theme_pkg_name) {
        // Each call asks innerSettings for the record matching the id, theme name and package
        // name. This class keeps no copy of the result.
        return Settings2.innerSettings.getCustomizeInfo(id, theme_name, theme_pkg_name);
    }

    public static boolean isTraditionalChinese() {
        // Kept in prefs, the store that init attaches SharedSettingsChangeListener to.
        // voice_is_personal, by contrast, lives in innerSettings.
        return (Boolean)Settings2.prefs.getValue("setting_traditional_chinese");
    }

    public static void setTraditionalChinese(final boolean traditionalChinese) {
        Settings2.prefs.setValue("setting_traditional_chinese", traditionalChinese);
    }

    public static boolean isVoicePersonal() {
        // Two voice flags live in different stores: voice_is_personal in innerSettings and
        // is_open_personalize_voice in prefs. Neither method reads the other key.
        return (Boolean)Settings2.innerSettings.getValue("voice_is_personal");
    }

    public static void setVoicePersonal(final boolean isPersonalizeVoice) {
        Settings2.innerSettings.putValue("voice_is_personal", isPersonalizeVoice, true);
    }

    public static boolean isOpenPersonalizeVoice() {
        return (Boolean)Settings2.prefs.getValue("is_open_personalize_voice");
    }

    public static void setOpenPersonalizeVoice(final boolean isOpenPersonalizeVoice) {
        Settings2.prefs.setValue("is_open_personalize_voice", isOpenPersonalizeVoice);
    }

    public static String getUserNickName() {
        // The nickname, user info and setup time are plain innerSettings strings. Only the
        // nickname has a getter in this class.
        return (String)Settings2.innerSettings.getValue("user_nick_name");
    }

    public static void setUserNickName(final String userNickName) {
        Settings2.innerSettings.putValue("user_nick_name", userNickName, true);
    }

    public static void setUserInfo(final String userInfo) {
        Settings2.innerSettings.putValue("user_info", userInfo, true);
    }

    public static void setUserSetupTime(final String userSetupTime) {
        Settings2.innerSettings.putValue("user_setup_time", userSetupTime, true);
    }

    public static void setTerminalUid(final String terminalUid) {
        // The terminal uid, sid and login sid are three separate innerSettings string keys, stored
        // and returned without checks.
        Settings2.innerSettings.putValue("terminal_uid", terminalUid, true);
    }

    public static String getTerminalUid() {
        return (String)Settings2.innerSettings.getValue("terminal_uid");
    }

    public static void setTerminalSid(final String terminalSid) {
        Settings2.innerSettings.putValue("terminal_sid", terminalSid, true);
    }

    public static String getTerminalSid() {
        return (String)Settings2.innerSettings.getValue("terminal_sid");
    }

    public static void setTerminalLoginSid(final String terminalLoginSid) {
        Settings2.innerSettings.putValue("terminal_login_sid", terminalLoginSid, true);
    }

    public static String getTerminalLoginSid() {
        return (String)Settings2.innerSettings.getValue("terminal_login_sid");
    }

    public static void setAitalkNetMode(final int aitalkNetMode) {
        // The net mode is an int in prefs. getAitalkMemoryState instead reads innerSettings and
        // has no setter here.
        Settings2.prefs.setValue("aitalk_net_mode", aitalkNetMode);
    }

    public static int getAitalkNetMode() {
        return (int)Settings2.prefs.getValue("aitalk_net_mode");
    }

    /** Nonzero when the offline speech engine asked for memory to be reclaimed. */
    public static int getAitalkMemoryState() {
        return (int)Settings2.innerSettings.getValue("aitalk_memory_state");
    }

    public static boolean isSpeechMultiCand() {
        // Read-only here, since this class has no setter for speech_multi_cand.
        return (Boolean)Settings2.prefs.getValue("speech_multi_cand");
    }

    public static void setPVoiceSetting(final int pVoiceSetting) {
        // Writes the raw value. getPVoiceSetting replaces a stored -1 with the BlcConfig value for
        // key 110001 when it reads.
        Settings2.prefs.setValue("p_voice_setting", pVoiceSetting);
    }

    public static void setGestureSetting(final boolean gestureSetting) {
        Settings2.prefs.setValue("gesture_setting", gestureSetting);
    }

    public static boolean getGestureSetting() {
        return (Boolean)Settings2.prefs.getValue("gesture_setting");
    }

    public static String getClassdictIds() {
        // Class dictionary ids are held as one string in innerSettings. Any list format inside it
        // is up to the callers.
        return (String)Settings2.innerSettings.getValue("classdict_ids_setting");
    }

    public static void setClassdictIds(final String classdictIds) {
        Settings2.innerSettings.putValue("classdict_ids_setting", classdictIds, true);
    }

    public static void setShowSuggestions(final boolean showCandidates) {
        // The parameter is named showCandidates, but it is written under setting_show_suggestions,
        // the key that isShowSuggestions reads.
        Settings2.prefs.setValue("setting_show_suggestions", showCandidates);
    }

    public static boolean isShowSuggestions() {
        return (Boolean)Settings2.prefs.getValue("setting_show_suggestions");
    }

    public static void setVadCheckSetting(final float vadCheckSetting) {
        // Stored as a boxed Float. The (float) cast in getVadCheckSetting needs a Float, so an
        // Integer or Double under this key fails on read.
        Settings2.prefs.setValue("vad_check_setting", vadCheckSetting);
    }

    public static float getVadCheckSetting() {
        return (float)Settings2.prefs.getValue("vad_check_setting");
    }

    public static int getPVoiceSetting() {
        // Example: a stored 2 returns 2, and a stored -1 returns the BlcConfig value for key
        // 110001.
        final int pVoiceSetting = (int)Settings2.prefs.getValue("p_voice_setting");
        // -1 means unset: fall back to the server-side config value
        if (pVoiceSetting == -1) {
            final int pvoice = BlcConfig.getConfigValue("110001");
            return pvoice;
        }
        return pVoiceSetting;
    }

    public static void setIgnorePeriodSetting(final boolean ignorePeriod) {
        Settings2.prefs.setValue("ignore_period_setting", ignorePeriod);
    }

    public static boolean isIgnorePeriodSetting() {
        return (Boolean)Settings2.prefs.getValue("ignore_period_setting");
    }

    public static void setKeyFontsName(final String keyfontsName) {
        // The font name is kept in prefs. refreshSkinSettings resets the font path but leaves this
        // key alone.
        Settings2.prefs.setValue("key_fonts_name", keyfontsName);
    }

    public static String getKeyFontsName() {
        return (String)Settings2.prefs.getValue("key_fonts_name");
    }

    public static int getSpeechLanguage() {
        // The same key that shouldUseCloudSpeech compares with 0.
        return (int)Settings2.prefs.getValue("speech_language_key");
    }

    public static void setSpeechLanguage(final int speechLanguage) {
        Settings2.prefs.setValue("speech_language_key", speechLanguage);
    }

    public static void setUserExperienceForPhone(final int isUserExperienceForPhone) {
        // Stored as an int even though the name reads like a flag. The key string is used as
        // spelled.
        Settings2.prefs.setValue("user_experence_for_phone", isUserExperienceForPhone);
    }

    public static int getUserExperienceForPhone() {
        return (int)Settings2.prefs.getValue("user_experence_for_phone");
    }

    public static void setContactsImportDel(final boolean isDeleted) {
        // A Boolean in innerSettings, overwritten by each call.
        Settings2.innerSettings.putValue("last_contacts_import_del", isDeleted, true);
    }

    public static boolean isLastContactsImportDel() {
        return (Boolean)Settings2.innerSettings.getValue("last_contacts_import_del");
    }

    public static void setPicLastCleanTime(final long last_clean_time) {
        // Stored as a long. Its unit is whatever the caller passes, since nothing here converts
        // it.
        Settings2.innerSettings.putValue("pic_last_clean_time", last_clean_time, true);
    }

    public static long getPicLastCleanTime() {
        return (long)Settings2.innerSettings.getValue("pic_last_clean_time");
    }

    public static void setWriteSensitive(final int writeSensitive) {
        // Handwriting sensitivity, delay, brush effect, colour and size are five separate int keys
        // in prefs. Each is written and read unchanged.
        Settings2.prefs.setValue("write_sensitive", writeSensitive);
    }

    public static int getWriteSensitive() {
        return (int)Settings2.prefs.getValue("write_sensitive");
    }

    public static void setWriteDelayed(final int writeDelayed) {
        Settings2.prefs.setValue("write_delayed", writeDelayed);
    }

    public static int getWriteDelayed() {
        return (int)Settings2.prefs.getValue("write_delayed");
    }

    public static void setBrushEffect(final int brushEffect) {
        Settings2.prefs.setValue("brush_effect", brushEffect);
    }

    public static int getBrushEffect() {
        return (int)Settings2.prefs.getValue("brush_effect");
    }

    public static void setBrushColor(final int brushColor) {
        Settings2.prefs.setValue("brush_color", brushColor);
    }

    public static int getBrushColor() {
        return (int)Settings2.prefs.getValue("brush_color");
    }

    public static void setBrushSize(final int brushSize) {
        Settings2.prefs.setValue("brush_size", brushSize);
    }

    public static int getBrushSize() {
        return (int)Settings2.prefs.getValue("brush_size");
    }

    public static void setWritePortRecomanner(final int recomannerNumber) {
        // Stored as an int under write_port_recomanner. getWriteSpeedLevel does not read this key;
        // it calls getWritePortMode instead.
        Settings2.prefs.setValue("write_port_recomanner", recomannerNumber);
    }

    public static int getWritePortRecomanner() {
        return (int)Settings2.prefs.getValue("write_port_recomanner");
    }

    public static void setDicAutoBackUpSelected(final int dicKind) {
        // The backup kind is an int in prefs, while the backup times below live in innerSettings.
        Settings2.prefs.setValue("dic_auto_back_up_selected", dicKind);
    }

    public static int getDicAutoBackUpSelected() {
        return (int)Settings2.prefs.getValue("dic_auto_back_up_selected");
    }

    public static void removeDeletePluginId(final String needRemoveID) {
        // Appends the id to the delete_plugin_id list in innerSettings through addToList.
        // isPluginDeleted is a separate lookup method.
        Settings2.innerSettings.addToList("delete_plugin_id", needRemoveID);
    }

    public static String getLastBackupDictNetTime() {
        // Net backup times are strings, while local and interface backup times are longs. They sit
        // under separate keys and are never converted into each other here.
        return (String)Settings2.innerSettings.getValue("last_backup_dict_net_time");
    }

    public static void setLastBackupDictNetTime(final String lastBackupDictNetTime) {
        Settings2.innerSettings.putValue("last_backup_dict_net_time", lastBackupDictNetTime, true);
    }

    public static String getLastBackupSettingsNetTime() {
        return (String)Settings2.innerSettings.getValue("last_backup_settings_net_time");
    }

    public static void setLastBackupSettingsNetTime(final String lastBackupSettingsNetTime) {
        Settings2.innerSettings.putValue("last_backup_settings_net_time", lastBackupSettingsNetTime, true);
    }

    public static long getLastBackupSettingsLocalTime() {
        return (long)Settings2.innerSettings.getValue("last_backup_settings_local_time");
    }

    public static void setLastBackupSettingsLocalTime(final long last_backup_time) {
        Settings2.innerSettings.putValue("last_backup_settings_local_time", last_backup_time, true);
    }

    public static int getAutoBackUpInterval() {
        // The interval is an int in innerSettings, and this class fixes no unit for it.
        return (int)Settings2.innerSettings.getValue("auto_back_up_interval");
    }

    public static void setAutoBackUpInterval(final int backUpInterval) {
        Settings2.innerSettings.putValue("auto_back_up_interval", backUpInterval, true);
    }

    public static long getLastBackupSettingsInterfaceTime() {
        return (long)Settings2.innerSettings.getValue("last_backup_settings_interface_time");
    }

    public static void setLastBackupSettingsInterfaceTime(final long last_backup_time) {
        Settings2.innerSettings.putValue("last_backup_settings_interface_time", last_backup_time, true);
    }

    public static long getLastBackupDictInterfaceTime() {
        return (long)Settings2.innerSettings.getValue("last_backup_dict_interface_time");
    }

    public static void setLastBackupDictInterfaceTime(final long last_backup_time) {
        Settings2.innerSettings.putValue("last_backup_dict_interface_time", last_backup_time, true);
    }

	public static long getUsedTimeStatisticsTotal() {
        // The traffic and use-time totals are read-only here, since this class has no setter for
        // these keys. setIntValuePair passes its numbers to saveTrafficStatistics instead.
        return (long)Settings2.innerSettings.getValue("used_time_statistics_total");
    }

    public static float getDownTrafficStatisticsTotal() {
        return (float)Settings2.innerSettings.getValue("down_traffic_statistics_total_key");
    }

    public static String getUsedInnerThemeInfo() {
        return (String)Settings2.innerSettings.getValue("used_inner_theme_info");
    }

    public static synchronized void setUsedInnerThemeInfo(final String hasUsedThemeInfo) {
        // Takes the class lock like setThemeId, so it does not interleave with the theme and
        // layout writes. getUsedInnerThemeInfo reads without the lock.
        Settings2.innerSettings.putValue("used_inner_theme_info", hasUsedThemeInfo, true);
    }

    public static float getUpTrafficStatisticsTotal() {
        return (float)Settings2.innerSettings.getValue("up_traffic_statistics_total_key");
    }

    public static void setIntValuePair(final int requestCount, final int useTime) {
        // Passes the request count and use time to saveTrafficStatistics. SettingsStore decides
        // which keys that call updates.
        Settings2.innerSettings.saveTrafficStatistics(requestCount, useTime);
    }

    public static float getLastTrafficStatistics() {
        // The float getters need a Float under their key, because the cast unboxes without any
        // numeric conversion.
        return (float)Settings2.innerSettings.getValue("last_traffic_statistics");
    }

    public static float getLastDownTrafficStatistics() {
        return (float)Settings2.innerSettings.getValue("last_down_traffic_statistics");
    }

    public static int getLastUseTime() {
        return (int)Settings2.innerSettings.getValue("last_use_time");
    }

    public static void setLastUseTime(final int lastUseTime) {
        Settings2.innerSettings.putValue("last_use_time", lastUseTime, true);
    }

    public static void setLastUseBeginTime() {
        // Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
        // callers. It uses the default locale and a 24-hour pattern of year-month-day then
        // hours:minutes:seconds, and the result is stored as a string.
        final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final String lastBeginTime = time.format(new Date());
        Settings2.innerSettings.putValue("last_use_begin_time", lastBeginTime, true);
    }

    public static String getLastUseBeginTime() {
        return (String)Settings2.innerSettings.getValue("last_use_begin_time");
    }

    public static boolean hasTrafficStatistics() {
        // Returns the boolean result of resetTrafficStatistics in innerSettings. Every call runs
        // that reset.
        return Settings2.innerSettings.resetTrafficStatistics();
    }

    public static int getCheckNewVersion() {
        // An int setting in prefs, separate from last_check_new_version_time, which innerSettings
        // holds as a long.
        return (int)Settings2.prefs.getValue("setting_check_new_version");
    }

    public static void setCheckNewVersion(final int isCheckNewVersion) {
        Settings2.prefs.setValue("setting_check_new_version", isCheckNewVersion);
    }

    public static void setHotWordTimestamp(final String hotwordTimestamp) {
        // There are two hot word timestamp strings: hotwordtimestamp and
        // hot_word_updating_timestamp_key. The Alt methods use the second, and neither pair reads
        // the other key.
        Settings2.innerSettings.putValue("hotwordtimestamp", hotwordTimestamp, true);
    }

    public static String getHotWordTimestamp() {
        return (String)Settings2.innerSettings.getValue("hotwordtimestamp");
    }

    public static void setHotWordsUpdateTime(final long updateTime) {
        // The long is autoboxed to Long, so the (long) cast in getHotWordsUpdateTime matches.
        Settings2.innerSettings.putValue("hot_words_update_time", updateTime, true);
    }

    public static long getHotWordsUpdateTime() {
        return (long)Settings2.innerSettings.getValue("hot_words_update_time");
    }

    public static void setHotWordTimestampAlt(final String hotwordTimestamp) {
        Settings2.innerSettings.putValue("hot_word_updating_timestamp_key", hotwordTimestamp, true);
    }

    public static String getHotWordTimestampAlt() {
        return (String)Settings2.innerSettings.getValue("hot_word_updating_timestamp_key");
    }

    public static void setHotWordUpdatingDesc(final String hotWordUpdatingDesc) {
        Settings2.innerSettings.putValue("hot_word_updating_desc_key", hotWordUpdatingDesc, true);
    }

    public static String getHotWordUpdatingDesc() {
        return (String)Settings2.innerSettings.getValue("hot_word_updating_desc_key");
    }

    public static void setLastGetNotifyTime(final long lastGetNotifyTime) {
        // Each last-get and last-check time below is a single long under its own innerSettings
        // key, written and read unchanged.
        Settings2.innerSettings.putValue("last_get_notify_time", lastGetNotifyTime, true);
    }

    public static long getLastGetNotifyTime() {
        return (long)Settings2.innerSettings.getValue("last_get_notify_time");
    }

    public static void setLastGetConfigTime(final long lastGetConfigTime) {
        Settings2.innerSettings.putValue("last_get_config_time", lastGetConfigTime, true);
    }

    public static long getLastGetConfigTime() {
        return (long)Settings2.innerSettings.getValue("last_get_config_time");
    }

    public static void setLastCheckMenuTime(final long lastGetConfigTime) {
        // The parameter is named lastGetConfigTime, but it is stored under last_check_menu_time.
        Settings2.innerSettings.putValue("last_check_menu_time", lastGetConfigTime, true);
    }

    public static long getLastCheckMenuTime() {
        return (long)Settings2.innerSettings.getValue("last_check_menu_time");
    }

    public static long getLastGetConfigAlarmTime() {
        return (long)Settings2.innerSettings.getValue("last_get_config_alarm_time");
    }

    public static void setLastGetConfigAlarmTime(final long lastTime) {
        Settings2.innerSettings.putValue("last_get_config_alarm_time", lastTime, true);
    }

    public static void setLastCheckDownresTime(final long lastCheckDownresTime) {
        Settings2.innerSettings.putValue("last_check_downres_time", lastCheckDownresTime, true);
    }

    public static long getLastCheckDownresTime() {
        return (long)Settings2.innerSettings.getValue("last_check_downres_time");
    }

    public static void setLastCheckNewVersionTime(final long lastCheckNewVersionTime) {
        Settings2.innerSettings.putValue("last_check_new_version_time", lastCheckNewVersionTime, true);
    }

    public static long getLastCheckNewVersionTime() {
        return (long)Settings2.innerSettings.getValue("last_check_new_version_time");
    }

    public static void setLastVersion(final int lastVersion) {
        // The last version is an int in prefs, apart from the version strings kept in
        // innerSettings.
        Settings2.prefs.setValue("setting_last_version", lastVersion);
    }

    public static int getLastVersion() {
        return (int)Settings2.prefs.getValue("setting_last_version");
    }

    public static void setUserExperience(final boolean isUserExperience) {
        // The key is spelled setting_user_experence. Any other spelling would address a different
        // key.
        Settings2.prefs.setValue("setting_user_experence", isUserExperience);
    }

    public static boolean isUserExperience() {
        return (Boolean)Settings2.prefs.getValue("setting_user_experence");
    }

    public static void setKeyPressSound(final int keySound) {
        // Sound, vibration and switch animation are int keys in prefs, written and read unchanged.
        Settings2.prefs.setValue("setting_key_press_sound", keySound);
    }

    public static int getKeyPressSound() {
        return (int)Settings2.prefs.getValue("setting_key_press_sound");
    }

    public static void setVibrateDuration(final int vibrate) {
        Settings2.prefs.setValue("setting_vibrate_duration", vibrate);
    }

    public static int getVibrateDuration() {
        return (int)Settings2.prefs.getValue("setting_vibrate_duration");
    }

    public static void setKeyboardSwitchAnimation(final int switchStyle) {
        Settings2.prefs.setValue("setting_keyboard_switch_animation", switchStyle);
    }

    public static int getKeyboardSwitchAnimation() {
        return (int)Settings2.prefs.getValue("setting_keyboard_switch_animation");
    }

    public static void putBooleanSetting(final String key, final boolean value) {
        // Accepts any key from the caller and routes it through setThemeBoolean, not the setValue
        // used by the fixed-key setters. putLongSetting does the same through setThemeLong.
        Settings2.prefs.setThemeBoolean(key, value);
    }

    public static void resetLayoutMode() {
        // Both reset methods act only on innerSettings and leave prefs values untouched.
        Settings2.innerSettings.resetLayoutMode();
    }

    public static void resetInputMethodMode() {
        Settings2.innerSettings.resetInputMethodMode();
    }

    public static int getWriteSensitiveDistance() {
        // A static call on InputSettings, so it does not use the prefs instance held here.
        // getTouchTolerance works the same way.
        return InputSettings.getWriteSensitiveDistance();
    }

    public static int getTouchTolerance() {
        return InputSettings.getTouchTolerance();
    }

    public static void putLongSetting(final String key, final long value) {
        Settings2.prefs.setThemeLong(key, value);
    }

    public static int getWriteSpeedLevel() {
        // The value comes from getWritePortMode, not from the write_port_recomanner key.
        final int writeSpeedLevel = Settings2.prefs.getWritePortMode();
        return writeSpeedLevel;
    }

    public static void setShowUpdateDialog(final boolean showUpdateDialog) {
        Settings2.innerSettings.putValue("show_update_dialog_key", showUpdateDialog, true);
    }

    public static boolean isShowUpdateDialog() {
        return (Boolean)Settings2.innerSettings.getValue("show_update_dialog_key");
    }

    public static void setLogoMenuCommonShown(final String single_id) {
        // Builds the key by appending the id directly: id "7" gives logo_menu_common_show_key7,
        // and a null id gives the suffix "null". The stored value is always true.
        Settings2.innerSettings.putValue("logo_menu_common_show_key" + single_id, true, true);
    }

    public static boolean isLogoMenuCommonShown(final String single_id) {
        // Unlike most getters here, it checks for null first, so an id that was never marked reads
        // as false instead of throwing on unboxing.
        final Object isLogoMenuCommonShown = Settings2.innerSettings.getValue("logo_menu_common_show_key" + single_id);
        if (isLogoMenuCommonShown != null) {
            return (boolean)isLogoMenuCommonShown;
        }
        return false;
    }

    public static void setLogoMenuCommonClicked(final String single_id) {
        // Uses the same per-id scheme with the click prefix, so the shown and clicked flags are
        // tracked separately for each id.
        Settings2.innerSettings.putValue("logo_menu_common_click_key" + single_id, true, true);
    }

    public static boolean isLogoMenuCommonClicked(final String single_id) {
        final Object isLogoMenuCommonClicked = Settings2.innerSettings.getValue("logo_menu_common_click_key" + single_id);
        if (isLogoMenuCommonClicked != null) {
            return (boolean)isLogoMenuCommonClicked;
        }
        return false;
    }

    public static boolean isInstallSdcardTipShown() {
        return (Boolean)Settings2.innerSettings.getValue("install_sdcard_tip_shown");
    }

    public static void setInstallSdcardTipShown(final boolean installSdcardTipShown) {
        Settings2.innerSettings.putValue("install_sdcard_tip_shown", installSdcardTipShown, true);
    }

    public static synchronized void setKeyNoticeState(final int key_notice_state) {
        // Uses putUnit with EffectiveType.WEAK rather than putValue, unlike every other setter in
        // this class. The setter and getter both take the class lock.
        Settings2.innerSettings.putUnit("key_notice_state", key_notice_state, SettingUnit.EffectiveType.WEAK);
    }

    public static synchronized int getKeyNoticeState() {
        return (int)Settings2.innerSettings.getValue("key_notice_state");
    }

    public static void markGuideShown() {
        // A one-shot marker that only ever stores true. This class has no getter for
        // guide_show_key.
        Settings2.innerSettings.putValue("guide_show_key", true, true);
    }

    public static void markUserLogin() {
        // The same write as setUserLogin.
        Settings2.innerSettings.putValue("setting_user_login", true, true);
    }

    public static boolean isAppRecommendClicked() {
        return (Boolean)Settings2.innerSettings.getValue("app_recommend_clicked");
    }

    public static boolean isShareClicked() {
        return (Boolean)Settings2.innerSettings.getValue("share_clicked");
    }

    public static void markAppRecommendClicked() {
        // The app recommend and share markers only ever store true, so their getters cannot return
        // to false through this class.
        Settings2.innerSettings.putValue("app_recommend_clicked", true, true);
    }

    public static void markShareClicked() {
        Settings2.innerSettings.putValue("share_clicked", true, true);
    }

    public static void setAboutInfo(final AboutInfo aboutInfo, final String theme_id, final String theme_name, final String theme_pkg_name) {
        // Writes through saveAboutInfo. The three-argument updateAboutInfo reads this kind of
        // record back through getAboutInfo.
        Settings2.innerSettings.saveAboutInfo(aboutInfo, theme_id, theme_name, theme_pkg_name);
    }

    public static AboutInfo updateAboutInfo(final String theme_id, final String theme_name, final String theme_pkg_name) {
        // Reads rather than updates: returns the result of getAboutInfo for the given theme.
        return Settings2.innerSettings.getAboutInfo(theme_id, theme_name, theme_pkg_name);
    }

    public static void setValidationCode(final String validationCode) {
        // The validation code and date are write-only here, since neither key has a getter in this
        // class.
        Settings2.innerSettings.putValue("validation_code", validationCode, true);
    }

    public static void setLastValidationDate(final long lastValidationDate) {
        Settings2.innerSettings.putValue("last_validation_date", lastValidationDate, true);
    }

    public static void hideExpressionTip() {
        // Only writes false, so isExpressionTip returns false once this has run.
        Settings2.innerSettings.putValue("expression_tip", false, true);
    }

    public static boolean isExpressionTip() {
        return (Boolean)Settings2.innerSettings.getValue("expression_tip");
    }

    public static boolean isShowAssociativeWordOpenUp() {
        // The associative-word and ab-digit flags are Booleans in innerSettings, written from the
        // caller's argument.
        return (Boolean)Settings2.innerSettings.getValue("is_show_associative_word_open_up");
    }

    public static void setShowAssociativeWordOpenUp(final boolean isFirstAssociativeWord) {
        Settings2.innerSettings.putValue("is_show_associative_word_open_up", isFirstAssociativeWord, true);
    }

    public static boolean isShowAbDigit() {
        return (Boolean)Settings2.innerSettings.getValue("is_show_ab_digit");
    }

    public static void setShowAbDigit(final boolean isFirstAb) {
        Settings2.innerSettings.putValue("is_show_ab_digit", isFirstAb, true);
    }

    public static void markHandwriteSettingKeyDialogShown() {
        // Writes the same key and value as showHandwriteSettingKeyDialog. isSettingKeyDialogFlag
        // and isHandwriteSettingKeyDialog both read that key.
        Settings2.innerSettings.putValue("handwrite_setting_key_dialog", true, true);
    }

    public static boolean isSettingKeyDialogFlag() {
        return (Boolean)Settings2.innerSettings.getValue("handwrite_setting_key_dialog");
    }

    public static void setHandwriteSettingKeyMapToInt(final int value) {
        // The mapping is an int in prefs, whereas the handwriting dialog flags live in
        // innerSettings.
        Settings2.prefs.setValue("handwrite_setting_key_map_to_int", value);
    }

    public static int getHandwriteSettingKeyMapToInt() {
        return (int)Settings2.prefs.getValue("handwrite_setting_key_map_to_int");
    }

    public static void markKeyHandwritePluginShown() {
        // The shown and click-shown markers for the key handwriting plugin are two separate
        // innerSettings flags, and this class only ever sets them to true.
        Settings2.innerSettings.putValue("key_handwrite_plugin_showed", true, true);
    }

    public static boolean isKeyHandwritePluginShown() {
        return (Boolean)Settings2.innerSettings.getValue("key_handwrite_plugin_showed");
    }

    public static void markKeyHandwritePluginClickShown() {
        Settings2.innerSettings.putValue("key_handwrite_plugin_click_showed", true, true);
    }

    public static boolean isKeyHandwritePluginClickShown() {
        return (Boolean)Settings2.innerSettings.getValue("key_handwrite_plugin_click_showed");
    }

    public static void showHandwriteSettingKeyDialog() {
        Settings2.innerSettings.putValue("handwrite_setting_key_dialog", true, true);
    }

    public static boolean isHandwriteSettingKeyDialog() {
        return (Boolean)Settings2.innerSettings.getValue("handwrite_setting_key_dialog");
    }

    public static boolean isHandwritePronunciationTips() {
        // The pronunciation tip is a prefs flag set from the argument. The area tip below, in
        // innerSettings, can only be set to true.
        return (Boolean)Settings2.prefs.getValue("handwrite_pronunciation_tips");
    }

    public static void setHandwritePronunciationTips(final boolean showPronunciation) {
        Settings2.prefs.setValue("handwrite_pronunciation_tips", showPronunciation);
    }

    public static boolean isHandwriteAreaTipShown() {
        return (Boolean)Settings2.innerSettings.getValue("handwrite_area_tip_shown");
    }

    public static void setHandwriteAreaTipShown() {
        Settings2.innerSettings.putValue("handwrite_area_tip_shown", true, true);
    }

    public static void markHandwriteScreenKeyDialogShown() {
        // The screen key dialog flag is separate from handwrite_setting_key_dialog.
        Settings2.innerSettings.putValue("handwrite_screen_key_dialog", true, true);
    }

    public static boolean isHandwriteScreenKeyDialog() {
        return (Boolean)Settings2.innerSettings.getValue("handwrite_screen_key_dialog");
    }

    public static boolean isUserVersionSupported() {
        // The (int) cast needs an Integer under user_ver_code. Example: a stored 1334 gives false,
        // and 1335 or more gives true.
        final int versionCode = (int)Settings2.innerSettings.getValue("user_ver_code");
        return versionCode >= 1335;
    }

    public static boolean isLandKeyboardFull() {
        // Landscape full keyboard, split and half split are independent prefs flags. Setting one
        // does not change another here.
        return (Boolean)Settings2.prefs.getValue("setting_land_keyboard_full");
    }

    public static void setLandKeyboardFull(final boolean landKeyboardFull) {
        Settings2.prefs.setValue("setting_land_keyboard_full", landKeyboardFull);
    }

    public static int getKeyboardModeType() {
        // Read-only here, since this class has no setter for setting_keyboard_mode_type.
        return (int)Settings2.prefs.getValue("setting_keyboard_mode_type");
    }

    public static boolean isSplitKeyboard() {
        return (Boolean)Settings2.prefs.getValue("setting_split_keyboard");
    }

    public static void setSplitKeyboard(final boolean splitKeyboard) {
        Settings2.prefs.setValue("setting_split_keyboard", splitKeyboard);
    }

    public static boolean isHalfSplit() {
        return (Boolean)Settings2.prefs.getValue("setting_half_split");
    }

    public static void setHalfSplit(final boolean halfSplit) {
        Settings2.prefs.setValue("setting_half_split", halfSplit);
    }

    /** True when the floating panel uses the wide layout (2) rather than the narrow one (1). */
    public static boolean isFloatingWideLayout() {
        // Read-only here, since this class has no setter for this key.
        return (Boolean)Settings2.prefs.getValue("setting_floating_wide_layout");
    }

    public static void setCandidateTextSizeRatio(final int candidateTextSizeRatio) {
        // The candidate text size ratio and the portrait and landscape keyboard height ratios are
        // three separate int keys in prefs.
        Settings2.prefs.setValue("setting_candidate_text_size_ratio", candidateTextSizeRatio);
    }

    public static int getCandidateTextSizeRatio() {
        return (int)Settings2.prefs.getValue("setting_candidate_text_size_ratio");
    }

    public static void setKeyboardHeightModifyRatio(final int keyboardHeightModifyRatio) {
        Settings2.prefs.setValue("setting_keyboard_height_modify_ratio", keyboardHeightModifyRatio);
    }

    public static int getKeyboardHeightModifyRatio() {
        return (int)Settings2.prefs.getValue("setting_keyboard_height_modify_ratio");
    }

    public static void setLandKeyboardHeightModifyRatio(final int landKeyboardHeightModifyRatio) {
        Settings2.prefs.setValue("setting_land_keyboard_height_modify_ratio", landKeyboardHeightModifyRatio);
    }

    public static int getLandKeyboardHeightModifyRatio() {
        return (int)Settings2.prefs.getValue("setting_land_keyboard_height_modify_ratio");
    }

    public static boolean isPluginDeleted(final String id) {
        // Delegates the lookup to SettingsStore.isPluginDeleted.
        return Settings2.innerSettings.isPluginDeleted(id);
    }

    public static void clearSkinId() {
        // Writes null under skin_id to both stores, innerSettings first.
        Settings2.innerSettings.putValue("skin_id", null, true);
        Settings2.prefs.setValue("skin_id", null);
    }

    public static String getSkinId() {
        // Reads innerSettings only. This class has no method that stores a non-null skin id.
        return (String)Settings2.innerSettings.getValue("skin_id");
    }

    public static void clearInnerValue(final String id) {
        // Calls removeDeletedThemeId. removeInnerValue goes the other way through
        // addDeletedThemeId, and isDeleteFlagSet asks isThemeDeleted.
        Settings2.innerSettings.removeDeletedThemeId(id);
    }

    public static void removeInnerValue(final String id) {
        Settings2.innerSettings.addDeletedThemeId(id);
    }

    public static boolean isDeleteFlagSet(final String id) {
        return Settings2.innerSettings.isThemeDeleted(id);
    }

    public static boolean hasInnerValue(final int rid) {
        // Delegates to isNewFeatureShown with the int id.
        return Settings2.innerSettings.isNewFeatureShown(rid);
    }

    public static void setSettingsUpdateTime() {
        // Stores the wall-clock time from System.currentTimeMillis, in milliseconds since the
        // epoch. getSettingsUpdateTime reads it back as a long.
        Settings2.innerSettings.putValue("settings_update_key", System.currentTimeMillis(), true);
    }

    public static long getSettingsUpdateTime() {
        return (long)Settings2.innerSettings.getValue("settings_update_key");
    }

    public static int getSettingInputDisplayStyle() {
        // The display style is an int in prefs.
        return (int)Settings2.prefs.getValue("setting_input_display_style_key");
    }

    public static void setSettingInputDisplayStyle(final int style) {
        Settings2.prefs.setValue("setting_input_display_style_key", style);
    }

    // Fully opaque (255) when the keyboard does not support transparency
    public static int getKeyboardAlphaValue() {
        // When key_support_alpha is true, the value comes from prefs.getThemeAlpha, not from the
        // setting_keyboard_alpha key that getKeyboardAlphaRaw reads. The (boolean) cast needs a
        // Boolean stored under key_support_alpha.
        return (boolean)Settings2.innerSettings.getValue("key_support_alpha") ? Settings2.prefs.getThemeAlpha() : 255;
    }

    public static boolean isKeySupportAlpha() {
        return (boolean)Settings2.innerSettings.getValue("key_support_alpha");
    }

    public static int getKeyboardAlphaRaw() {
        return (int)Settings2.prefs.getValue("setting_keyboard_alpha");
    }

    public static void applyPrefInt(final int value) {
        // Sets the value through setThemeAlpha. getKeyboardAlphaValue reads alpha through
        // getThemeAlpha.
        Settings2.prefs.setThemeAlpha(value);
    }

    public static boolean resetPreferences() {
        // Rebuilds prefs from scratch. It deletes preferences.xml and reloads only when FileUtils
        // reports that the deletion succeeded. It returns that result, so false means no other
        // step ran.
        final boolean result = FileUtils.deleteFile(SharedPreferencesImpl.getSharedPrefsFile(Settings2.context, "preferences.xml"));
        if (result) {
            // The new SharedPreferencesImpl is built after the delete, so it starts without the
            // old file's values.
            InputSettings.initialize(Settings2.context, new SharedPreferencesImpl(Settings2.context, "preferences.xml"));
            // Defaults load before migration, the same order as in init, so migrateSettings sees
            // prefs with defaults in place.
            Settings2.prefs.loadDefaults(false);
            // Passes false as the file-existed flag because the file was just deleted. init passes
            // its real existence check instead.
            Settings2.innerSettings.migrateSettings(Settings2.prefs, false);
            // Re-attaches the lasting listener, which needs init to have set changeListener.
            // Unlike init, no temporary listener is used and prefs.save is not called here.
            Settings2.prefs.registerOnSharedPreferenceChangeListener(Settings2.changeListener);
        }
        return result;
    }

    /** Writes the settings changes kept in memory to both preference files. */
    public static void commit() {
        // Saves prefs first, then innerSettings. Unlike init, it does not check whether anything
        // changed before saving.
        Settings2.prefs.save();
        Settings2.innerSettings.save();
    }

    public static void releaseSettings() {
        // Each store is synced only when it exists, so calling this before init does nothing
        // instead of failing. prefs syncs from its provider first, then innerSettings syncs its
        // setting units.
        if (Settings2.prefs != null) {
            Settings2.prefs.syncFromProvider();
        }
        if (Settings2.innerSettings != null) {
            Settings2.innerSettings.syncSettingUnits();
        }
    }

    public static void init(final Context context) {
        // The steps below depend on their order. The file check, the prefs creation, the temporary
        // listener, the defaults, the innerSettings creation and migration, a conditional save,
        // and finally the swap to the lasting listener.
        Settings2.context = context;
        // Checked before the SharedPreferencesImpl below is built, so it reflects whether the file
        // existed when init began. migrateSettings receives this flag.
        final boolean prefFileExists = SharedPreferencesImpl.getSharedPrefsFile(context, "preferences.xml").exists();
        Settings2.prefs = InputSettings.getInstance(context, new SharedPreferencesImpl(context, "preferences.xml"));
        // Tracks whether loading defaults or migration changed anything, so it can be saved once
        final PrefChangeDuringInitListener prefChangeListener = new PrefChangeDuringInitListener();
        // Registered before loadDefaults so that writes made both by the defaults and by the
        // migration are seen.
        Settings2.prefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
        Settings2.prefs.loadDefaults(false);
        // Created only after prefs has its defaults, because migrateSettings reads prefs.
        Settings2.innerSettings = SettingsStore.getInstance(context, new SharedPreferencesImpl(context, "inner_preferences.xml"));
        Settings2.innerSettings.migrateSettings(Settings2.prefs, prefFileExists);
        // Saves once, and only when something changed, so a start with nothing to default or
        // migrate writes nothing.
        if (prefChangeListener.isChanged()) {
            Settings2.prefs.save();
        }
        // The temporary listener is removed before the lasting one is added, so
        // SharedSettingsChangeListener never sees the changes init itself makes. Each call of init
        // replaces changeListener with a new object.
        Settings2.prefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        Settings2.prefs.registerOnSharedPreferenceChangeListener(Settings2.changeListener = new SharedSettingsChangeListener());
    }

    public static void replacePreferences(final Context context, final SharedPreferences prefs) {
        // Detaches the lasting listener while importPreferences copies the given
        // SharedPreferences, then re-attaches it, so the listener gets no callbacks for changes
        // made by the import. Needs init to have run first.
        Settings2.prefs.unregisterOnSharedPreferenceChangeListener(Settings2.changeListener);
        Settings2.prefs.importPreferences(context, prefs);
        Settings2.prefs.registerOnSharedPreferenceChangeListener(Settings2.changeListener);
    }

    public static String getInnerDataPath(final Context context) {
        // A static call on SettingsStore that works from the given context, so it does not need
        // init. getHotDictPath works the same way.
        return SettingsStore.getUserDictPath(context);
    }

    public static String getHotDictPath(final Context context) {
        return SettingsStore.getHotDictPath(context);
    }

    public static void setConfigItem(final SettingContract provider) {
        // The same provider goes to both stores: prefs takes it as its setting provider and
        // innerSettings as its callback.
        Settings2.prefs.setSettingProvider(provider);
        Settings2.innerSettings.setCallback(provider);
    }

    public static long getLastSynContactTime() {
        // Contact sync times are three long keys in innerSettings: last_syn_contact_time,
        // last_syn_aitalk_contact_time and last_local_syn_contact_time. Each setter autoboxes to
        // Long, matching the (long) cast in its getter.
        return (long)Settings2.innerSettings.getValue("last_syn_contact_time");
    }

    public static void setLastSynContactTime(final long RequestTime) {
        Settings2.innerSettings.putValue("last_syn_contact_time", RequestTime, true);
    }

    public static long getLastSynAitalkContactTime() {
        return (long)Settings2.innerSettings.getValue("last_syn_aitalk_contact_time");
    }

    public static void setLastSynAitalkContactTime(final long RequestTime) {
        Settings2.innerSettings.putValue("last_syn_aitalk_contact_time", RequestTime, true);
    }

    public static long getLastLocalSynContactTime() {
        return (long)Settings2.innerSettings.getValue("last_local_syn_contact_time");
    }

    public static void setLastLocalSynContactTime(final long RequestTime) {
        Settings2.innerSettings.putValue("last_local_syn_contact_time", RequestTime, true);
    }
}
