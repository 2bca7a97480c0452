package com.iflytek.inputmethod.setting;

import com.iflytek.inputmethod.setting.alpha.SettingsStore;

/**
 * The menu bookkeeping the logo menu keeps between runs: the app version its saved menu data
 * belongs to, when menu notices and menu recommendations were last checked, and the notice state
 * of the logo key. Values live in the inner settings store that Settings2.init opened.
 */
public final class Settings {

    private static final String MENU_DATA_VERSION = "menu_data_version";
    private static final String MENU_DATA_CURRENT = "menu_data_current";
    private static final String LAST_MENU_RECOMMEND_TIME = "last_menu_recommend_time";

    private Settings() {
    }

    private static SettingsStore store() {
        // Settings2.init created the store; later calls return that instance.
        return SettingsStore.getInstance(null, null);
    }

    /** The version code the saved menu data was written by; 0 when none was recorded. */
    public static int getMenuDataVersion() {
        Object value = store().getValue(MENU_DATA_VERSION);
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    public static void setMenuDataVersion(int versionCode) {
        store().putValue(MENU_DATA_VERSION, Integer.valueOf(versionCode), true);
    }

    /** Whether the saved menu data is the current version's. */
    public static void setMenuDataCurrent(boolean current) {
        store().putValue(MENU_DATA_CURRENT, Boolean.valueOf(current), true);
    }

    public static long getLastRecommendTime() {
        Object value = store().getValue(LAST_MENU_RECOMMEND_TIME);
        return value instanceof Long ? ((Long) value).longValue() : 0L;
    }

    public static void setLastRecommendTime(long time) {
        store().putValue(LAST_MENU_RECOMMEND_TIME, Long.valueOf(time), true);
    }

    public static long getLastNoticeCheckTime() {
        return Settings2.getLastCheckMenuTime();
    }

    public static void setLastNoticeCheckTime(long time) {
        Settings2.setLastCheckMenuTime(time);
    }

    /** The notice state the logo key shows (1 none, 2 new notices). */
    public static void setMenuNoticeState(int state) {
        Settings2.setKeyNoticeState(state);
    }
}
