/*
 * Keeps the input method's settings in memory as SettingUnit entries keyed by preference name,
 * each entry holding a value and an EffectiveType, with the BaseSettings get, put and remove
 * methods for storage. loadDefaults fills the map with WEAK units from stored values or defaults,
 * converts older sound, vibration and handwrite keys into current ones, removes retired keys and
 * builds the ThemeAlphaCache, so it must run before reads and theme calls. getValue returns the
 * stored unit's value unless a SettingProvider supplies one for the current top activity, with
 * extra rules for the voice and font keys. setValue writes FORCE units through updateSetting,
 * which also runs onSettingChanged, while setValueWeak writes WEAK units directly.
 * importPreferences replaces the stored settings from another SharedPreferences and reloads; one
 * shared instance is created under INSTANCE_LOCK, and every access to the unit map goes through
 * synchronized methods.
 */
package com.iflytek.inputmethod.setting.alpha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.adapter.config.SettingProvider;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;
import com.iflytek.inputmethod.adapter.entity.data.SettingUnit.EffectiveType;
import com.iflytek.inputmethod.newui.entity.data.AnimationData.AnimationType;
import com.iflytek.inputmethod.newui.entity.data.SkinData;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.system.BaseSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** * 将输入法设置存入preference中 */
public class InputSettings extends BaseSettings {

    /*主视图设备高度改变比率 默认 0 生效方式: 广播主视图广播*/
    public static final String KEYBOARD_HEIGHT_MODIFY_RATIO_KEY = "setting_keyboard_height_modify_ratio";
    /*横屏键盘高度改变比率 默认 0*/
    public static final String LAND_KEYBOARD_HEIGHT_MODIFY_RATIO_KEY = "setting_land_keyboard_height_modify_ratio";
    /*横屏键盘全屏开关*/
    public static final String LAND_KEYBOARD_FULL = "setting_land_keyboard_full";
    /*震动时长*/
    public static final String VIBRATE_DURATION_KEY = "setting_vibrate_duration";
    /*皮肤id 默认null*/
    public static final String SKIN_ID = "skin_id";
    /*主题id 默认null*/
    public static final String THEME_ID = "theme_id";
    /*布局键盘id 默认null*/
    public static final String LAYOUT_ID = "layout_id";
    /**
     * Stored as null by default; getValue then substitutes a font.ttf path inside the current
     * non-built-in skin's directory.
     */
    public static final String KEY_FONTS = "key_fonts_name";
    /*handwrite mode key */
    public static final String HANDWRITE_SETTING_KEY_MAP_TO_INT = "handwrite_setting_key_map_to_int";
    /*词库自动备份 默认1*/
    public static final String SETTING_AUTO_BACK_UP_SELECTED = "dic_auto_back_up_selected";

    public static final String SETTING_FUZZY_RULE = "setting_fuzzy_rule";

    /**
     * Loaded with default -2 in loadDefaults, while HANDWRITE_CLOUD_KEY below defaults to -1.
     */
    public static final String PINYIN_CLOUD_KEY = "pinyin_cloud_key";

    public static final String HANDWRITE_CLOUD_KEY = "handwrite_cloud_key";

    public static final String USER_EXPERENCE_PROTOCOL = "user_experence_for_phone";

    public static final String SETTING_USE_EXPERENCE = "setting_user_experence";
    /**
     * This key and the four retired keys below it are only removed from the preferences in
     * loadDefaults and are never loaded into units.
     */
    public static final String APP_CONTACTS = "p_voice_contacts";
    public static final String HOT_WORD_DESC_KEY = "hot_word_desc_key";
    public static final String HOT_WORD_NEED_SHOW_DESC_KEY = "hot_word_need_show_desc_key";

    public static final String PARTICULAR_RECOMMENDATION_ZH = "particular_recommend_zh";
    public static final String PARTICULAR_RECOMMENDATION_EN = "particular_recommend_en";

    /**
     * KEYBORAD_THEME_ALPHA holds the string serialized by ThemeAlphaCache, while
     * KEYBOARD_ALPHA_KEY is a plain int defaulting to 255.
     */
    public static final String KEYBORAD_THEME_ALPHA = "setting_keyborad_theme_alpha";
    public static final String KEYBOARD_ALPHA_KEY = "setting_keyboard_alpha";

    /**
     * Broadcast action sent by handleChange when an imported gesture flag differs from the current
     * one; the new boolean travels in the "extra_gesture_value" extra.
     */
    public static final String GESTURE_ENABLE_CHANGED = "com.iflytek.inputmethod.action.gesture_enable_changed";
    public static final String GESTURE_SETTING_KEY = "gesture_setting";

    /**
     * Broadcast action, without extras, sent by handleChange when the imported
     * simplified/traditional flag differs from the loaded unit.
     */
    public static final String SIMPLIFIED_TRADITIONAL_CHANGE = "action_simplified_traditional_change";
    public static final String SETTINGS_SIMPLIFIED_TRADITIONAL_CHINESE = "setting_traditional_chinese";

    /**
     * Level read by computeSensitiveDistance; defaults to 2 when TelephoneMessageUtils.isM9() is
     * true and to 3 otherwise.
     */
    public static final String WRITE_FIRST_BLOOD_SENSITIVE_KEY = "write_sensitive";
    public static final String WRITE_DELAYMILLIS_KEY = "write_delayed";

    public static final String PAINTBRUSH_COLOR_KEY = "brush_color";

    public static final String PAINTBRUSH_SIZE_KEY = "brush_size";

    public static final String P_VOICE_SETTING = "p_voice_setting";
    public static final String VAD_CHECK_SETTING = "vad_check_setting";
    public static final String NET_MODE_SETTING = "aitalk_net_mode";
    public static final String SPEECH_LANGUAGE_KEY = "speech_language_key";

    public static final String KEY_PRESS_SOUND_KEY = "setting_key_press_sound";

    public static final String BRUSH_EFFECT_KEY = "brush_effect";
    /**
     * Index turned into a mode constant by getWritePortMode.
     */
    public static final String WRITE_PORT_RECOMANNER = "write_port_recomanner";

    /**
     * Defaults to true on pads, as reported by AppPlatform.isPad().
     */
    public static final String IGNORE_PERIOD_SETTING_KEY = "ignore_period_setting";

    public static final String HANDWRITE_POPUP_TIP_SHOWN = "handwrite_pronunciation_tips";

    public static final String OPEN_PERSONALIZE_VOICE = "is_open_personalize_voice";

    public static final String SETTING_CHECK_NEW_VERSION = "setting_check_new_version";


    //oldSetting key
    public static final String SETTING_HCRPAD_CHANGE = "setting_hcrpad_change";
    /**
     * Legacy key, like the others in this group: loadDefaults reads it only to migrate its value
     * into HANDWRITE_SETTING_KEY_MAP_TO_INT, KEY_PRESS_SOUND_KEY or VIBRATE_DURATION_KEY, and then
     * removes it.
     */
    public static final String IS_FULL_SCREEN_HCR_KEY = "is_fullscreen_hcr";
    public static final String SETTING_HANDWRITE_ENABLE = "setting_handwrite_enable";
    public static final String HANDWRITE_SETTING_KEY = "handwrite_setting_key";
    public static final String SETTING_VIBRATE_KEY = "setting_vibrate";
    public static final String SETTING_SOUND_KEY = "setting_sound";
    private static final String TAG = InputSettings.class.getSimpleName();
    /**
     * Single shared instance, created by getInstance or initialize while holding INSTANCE_LOCK.
     */
    private static InputSettings instance;
    /**
     * Pixel value of the touch_tolerance dimension, set in loadDefaults; it stays 0 until that
     * runs.
     */
    private static int touchTolerance;

    /**
     * Cached result of computeSensitiveDistance. It is refreshed in loadDefaults and whenever
     * updateSetting changes WRITE_FIRST_BLOOD_SENSITIVE_KEY, but not by setValueWeak.
     */
    private static int writeSensitiveDistance;

    /**
     * Optional override source used by getValue and syncFromProvider; while it is null, both of
     * those paths are skipped.
     */
    private SettingProvider settingProvider;

    /**
     * Created and parsed in loadDefaults, so setThemeAlpha, setThemeLong, setThemeBoolean and
     * getThemeAlpha need loadDefaults to have run first.
     */
    private ThemeAlphaCache keyboardTheme;

    /**
     * 皮肤 值应该等于字体的路径
     */
    private String fontPath;

    /**
     * 存储设置项
     */
    private HashMap settingUnits = new HashMap();

    /**
     * Only reachable through getInstance or initialize, which create at most one instance.
     */
    private InputSettings(Context context, SharedPreferences p) {
        super(context, p);
    }

    /**
     * touch tolerance read from the resources, in pixels
     *
     * @return
     */
    public static int getTouchTolerance() {
        return touchTolerance;
    }

    /**
     * When an instance already exists it is returned and both arguments are ignored, unlike
     * initialize, which passes the new preferences on.
     */
    public static InputSettings getInstance(Context tmpContext, SharedPreferences p) {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new InputSettings(tmpContext, p);
            }
            return instance;
        }
    }

    /**
     * Always replaces the entry with a fresh unit, whatever type the previous entry had, and
     * triggers no onSettingChanged side effect.
     */
    private synchronized void putUnit(String key, Object value, EffectiveType type) {
        SettingUnit unit = new SettingUnit(value, type);
        settingUnits.put(key, unit);
    }

    /**
     * Writes by runtime type and passes isUseCommit through to the base put methods. A null value
     * or any other type, such as a string set, is skipped, so the unit can change while the stored
     * preference keeps its old value.
     */
    private void saveToPreferences(String key, Object value, boolean isUseCommit) {
        if (value instanceof Integer) {
            putInt(key, (Integer) value, isUseCommit);
        } else if (value instanceof Boolean) {

            putBoolean(key, (Boolean) value, isUseCommit);
        } else if (value instanceof Long) {
            putLong(key, (Long) value, isUseCommit);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value, isUseCommit);
        } else if (value instanceof String) {
            putString(key, (String) value, isUseCommit);
        }
    }

    /**
     * Applies an imported value that needs special handling.
     *
     * @return true if the value should be written to the preferences as is
     */
    private synchronized boolean handleChange(Context context, String key, Object value) {
        // Keys without a special case fall through to true, and importPreferences then copies them
        // unchanged.
        boolean result = true;
        // The unit loaded by loadDefaults for this key; the branches that compare against it need
        // it to be present.
        SettingUnit unit = (SettingUnit) settingUnits.get(key);

        // Keyboard height: a changed ratio is stored as a WEAK unit and as a preference, then
        // keyboard_height_has_changed is broadcast. Every path returns false, so the import loop
        // never writes the key a second time.
        if (key.equalsIgnoreCase(KEYBOARD_HEIGHT_MODIFY_RATIO_KEY)) {
            if (value == null || !(value instanceof Integer)) {
                return false;
            }

            int newValue = (Integer) value;
            // 如果值相同，直接返回，避免广播主视图
            if ((Integer) unit.getValue() == newValue) {
                return false;
            }

            Object intValue = (Integer) newValue;
            putUnit(KEYBOARD_HEIGHT_MODIFY_RATIO_KEY, intValue, EffectiveType.WEAK);
            saveToPreferences(KEYBOARD_HEIGHT_MODIFY_RATIO_KEY, intValue, false);
            context.sendBroadcast(new Intent("keyboard_height_has_changed"));
            return false;
        }

        // Compares against getValue rather than the raw unit, so a provider value for the current
        // activity takes part in the comparison.
        if (key.equalsIgnoreCase(GESTURE_SETTING_KEY)) {

            if (value == null || !(value instanceof Boolean)) {
                return false;
            }
            boolean newValue = (Boolean) value;
            if ((Boolean) getValue(GESTURE_SETTING_KEY) != newValue) {
                Object booleanValue = newValue;
                putUnit(GESTURE_SETTING_KEY, booleanValue, EffectiveType.WEAK);
                saveToPreferences(GESTURE_SETTING_KEY, booleanValue, false);
                Intent intent = new Intent(GESTURE_ENABLE_CHANGED);
                intent.putExtra("extra_gesture_value", newValue);
                context.sendBroadcast(intent);
            }
            return false;
        }

        // Stored without any comparison or broadcast; writeSensitiveDistance is recomputed later,
        // when importPreferences calls loadDefaults.
        if (key.equalsIgnoreCase(WRITE_FIRST_BLOOD_SENSITIVE_KEY)) {

            if (value == null || !(value instanceof Integer)) {
                return false;
            }

            int newValue = (Integer) value;
            Object intValue = (Integer) newValue;

            putUnit(WRITE_FIRST_BLOOD_SENSITIVE_KEY, intValue, EffectiveType.WEAK);
            saveToPreferences(WRITE_FIRST_BLOOD_SENSITIVE_KEY, intValue, false);

            return false;
        }
        // A changed flag is stored as a WEAK unit and preference, then announced with
        // SIMPLIFIED_TRADITIONAL_CHANGE.
        if (key.equalsIgnoreCase(SETTINGS_SIMPLIFIED_TRADITIONAL_CHINESE)) {
            boolean newValue = (Boolean) value;
            if ((Boolean) unit.getValue() != newValue) {
                Object booleanValue = newValue;
                putUnit(SETTINGS_SIMPLIFIED_TRADITIONAL_CHINESE, booleanValue, EffectiveType.WEAK);
                saveToPreferences(SETTINGS_SIMPLIFIED_TRADITIONAL_CHINESE, booleanValue, false);
                Intent intent = new Intent(SIMPLIFIED_TRADITIONAL_CHANGE);
                context.sendBroadcast(intent);
            }
            return false;
        }
        // Skin, theme and layout IDs from the source are never written, so the current values
        // survive an import when the source holds these keys. When the source lacks them,
        // importPreferences has already removed them.
        if (key.equalsIgnoreCase(SKIN_ID)) {
            return false;
        }

        if (key.equalsIgnoreCase(THEME_ID)) {

            return false;
        }

        if (key.equalsIgnoreCase(LAYOUT_ID)) {

            return false;
        }

        // Display style follows the same pattern as keyboard height and is announced with
        // input_display_style_has_changed.
        if (key.equalsIgnoreCase("setting_input_display_style_key")) {

            if (value == null || !(value instanceof Integer)) {
                return false;
            }
            int newValue = (Integer) value;
            // 值不改变 不发送广播
            if ((Integer) unit.getValue() == newValue) {
                return false;
            }
            Object objValue = (Integer) newValue;
            putUnit("setting_input_display_style_key", objValue, EffectiveType.WEAK);
            saveToPreferences("setting_input_display_style_key", objValue, false);
            context.sendBroadcast(new Intent("input_display_style_has_changed"));
            return false;
        }

        // The source's version value is never copied, so an import never overwrites it.
        if (key.equalsIgnoreCase("setting_last_version")) {
            result = false;
        }

        return result;
    }

    /**
     * Creates the instance on the first call. Later calls keep the instance and its units and hand
     * the new preferences to recoverPreferences.
     */
    public static void initialize(Context tmpContext, SharedPreferences p) {

        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new InputSettings(tmpContext, p);
            } else {
                instance.recoverPreferences(p);
            }
        }
    }

    /**
     * Side effects run for keys set through updateSetting. The handwrite migration here changes
     * only the unit, not the stored preference.
     */
    private void onSettingChanged(String key) {
        if (key.equals(WRITE_FIRST_BLOOD_SENSITIVE_KEY)) {
            writeSensitiveDistance = computeSensitiveDistance();
            return;
        }
        if (key.equals(HANDWRITE_SETTING_KEY_MAP_TO_INT)) {
            migrateHandwriteKey();
            return;
        }
        if (key.equals(OPEN_PERSONALIZE_VOICE)) {
            // Pushes the flag to ImeEnvironment. loadDefaults also calls this once, so the
            // environment starts with the loaded value.
            ImeEnvironment.getInstance().setPersonal((Boolean) getValue(key));
        }
    }

    /**
     * A WEAK value is dropped when contains(key) reports the key, so a weak update never replaces
     * one already stored. FORCE values, or keys that contains does not report, update the existing
     * unit in place or create one, and then onSettingChanged runs.
     */
    private synchronized void updateSetting(String key, Object value, EffectiveType type) {
        if (type != EffectiveType.WEAK || !contains(key)) {
            // An empty map also gives null from get, so both checks lead to creating a new unit.
            if (settingUnits.isEmpty() || settingUnits.get(key) == null) {
                SettingUnit setting = new SettingUnit(value, type);
                settingUnits.put(key, setting);
            } else {
                SettingUnit setting = (SettingUnit) settingUnits.get(key);
                setting.setEffectiveType(type);
                setting.setValue(value);
            }
        } else {
            return;
        }
        onSettingChanged(key);
    }

    public static int getWriteSensitiveDistance() {
        return writeSensitiveDistance;
    }

    /**
     * Scales touchTolerance by level: 0 gives 99999, 1 gives four times, 2 twice, 3 unchanged, 4
     * half and 5 a quarter, while any other level keeps touchTolerance. For example, a tolerance
     * of 10 at level 5 gives 10/4 = 2 by integer division.
     */
    private int computeSensitiveDistance() {
        int distance = touchTolerance;
        // The unit must already be loaded, as loadDefaults ensures before calling this; because
        // getValue is used, a provider value can also supply the level.
        int sensitive = (Integer) getValue(WRITE_FIRST_BLOOD_SENSITIVE_KEY);
        switch (sensitive) {
            case 0:
                distance = 99999;
                break;
            case 1:
                distance = 4 * distance;
                break;
            case 2:
                distance = 2 * distance;
                break;
            case 3:

                break;
            case 4:
                distance = distance / 2;
                break;
            case 5:
                distance = distance / 4;
                break;
        }
        // Keeps the distance at least 1. A tolerance of 3 at level 5 gives 0, which is returned as
        // 1, and the same holds for a tolerance still at 0.
        if (distance <= 0) {
            distance = 1;
        }
        return distance;
    }

    /**
     * On phones, a handwrite mode of 1 or 2 is set to 2 on SDK 8 and below
     * and to 1 above.
     *
     * @return true if the mode was changed
     */
    private boolean migrateHandwriteKey() {
        // Pads keep whatever mode is stored.
        if (AppPlatform.isPad()) {
            return false;
        }

        int handwriteKeyValue = (Integer) (getValue(HANDWRITE_SETTING_KEY_MAP_TO_INT));

        if (handwriteKeyValue != 2 && handwriteKeyValue != 1) {
            return false;
        }

        // Build.VERSION.SDK holds the API level as a string, hence the parse.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

        // On API 8 or lower a stored 1 becomes 2, and on API 9 or later a stored 2 becomes 1; 0
        // and 3 are never touched. Only the unit changes, so callers write the preference with
        // putInt when they need to.
        if (sdkVersion <= 8) {
            if (handwriteKeyValue == 1) {
                putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 2, EffectiveType.WEAK);
                return true;
            }
        } else if (handwriteKeyValue == 2) {
            putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 1, EffectiveType.WEAK);
            return true;
        }


        return false;
    }

    /**
     * Lookup order is the P_VOICE_SETTING rule, then the KEY_FONTS fallback, then the provider
     * override, then the stored unit. Each path reads the unit for the key, so the key must have
     * been loaded or put beforehand.
     */
    public final synchronized Object getValue(String key) {
        SettingUnit unit = (SettingUnit) settingUnits.get(key);
        if (key.equals(P_VOICE_SETTING)) {
            // Any nonzero value, including the loaded default of -1, reads back as 1, and this
            // return skips the provider check; only 0 falls through.
            int value = (Integer) unit.getValue();
            if (value != 0) {
                return 1;
            }
        }
        if (key.equals(KEY_FONTS)) {
            // 未设置字体时使用当前皮肤目录下的字体文件
            String value = (String) unit.getValue();
            // Only a null stored font takes this path; a stored path continues to the provider
            // check and the plain return.
            if (value == null) {
                SkinData skinData = SkinManager.getInstance().getCurrentSkinData();
                if (skinData != null && !skinData.isBuiltIn()) {
                    // The derived path is cached in fontPath until resetFontPath clears it, or
                    // until a built-in skin or no skin is current, which sets it back to null.
                    if (fontPath == null) {
                        fontPath = skinData.getPath() + File.separator + "font.ttf";
                    }
                } else {
                    fontPath = null;
                }
                return fontPath;
            }
        }
        // Provider units are chosen per top activity, taken from the current AppConfig or, when
        // there is none, from AppConfig.getCurTopActivity.
        if (settingProvider != null && settingProvider.hasSetting(key)) {
            AppConfig appConfig = ImeEnvironment.getInstance().getAppConfig();
            String topActivityName = null;
            if (appConfig != null) {
                topActivityName = appConfig.getTopActivity();
            } else {
                topActivityName = AppConfig.getCurTopActivity();
            }
            SettingUnit su = settingProvider.getSettingUnit(key, topActivityName);
            // The provider value wins when the local unit is not forced or the provider unit is
            // forced. Only a forced local unit paired with a non-forced provider unit keeps the
            // local value.
            if (su != null
                    && (!unit.isForce() || (unit.isForce() && su.isForce()))) {
                return su.getValue();
            }
        }
        return unit.getValue();
    }

    /**
     * Requires loadDefaults to have created keyboardTheme. The serialized cache becomes a FORCE
     * unit and is written with isUseCommit true.
     */
    public final void setThemeAlpha(int alpha) {
        keyboardTheme.putAlpha(alpha);
        String value = keyboardTheme.serialize();
        updateSetting(KEYBORAD_THEME_ALPHA, value, EffectiveType.FORCE);
        saveToPreferences(KEYBORAD_THEME_ALPHA, value, true);
    }

    public final void setSettingProvider(SettingProvider provider) {
        settingProvider = provider;
    }

    /**
     * This method itself neither serializes nor stores the cache; setThemeAlpha does both.
     */
    public final void setThemeLong(String key, long time) {
        keyboardTheme.updateTime(key, time);
    }

    /**
     * FORCE write: it goes through updateSetting, so onSettingChanged side effects run, and then
     * the preference is written with isUseCommit true.
     */
    public final void setValue(String key, Object value) {
        updateSetting(key, value, EffectiveType.FORCE);
        saveToPreferences(key, value, true);
    }

    /**
     * Forgets the font path built from the previous skin, so the next lookup uses the current skin.
     */
    public final synchronized void resetFontPath() {
        fontPath = null;
    }

    public final void setThemeBoolean(String key, boolean b) {
        keyboardTheme.updateLocked(key, b);
    }

    /**
     * 将可设置的key,value值放到内存中
     *
     * @param save
     */
    public final void loadDefaults(boolean save) {

        //更新
        putUnit(SETTING_CHECK_NEW_VERSION, getInt(SETTING_CHECK_NEW_VERSION, 3), EffectiveType.WEAK);
        // Every unit here is WEAK and built from the stored value or the given default. Order
        // matters where a later step reads an earlier unit, as computeSensitiveDistance and the
        // handwrite migration do.
        putUnit("setting_last_version", getInt("setting_last_version", 0), EffectiveType.WEAK);

        putUnit(SETTING_AUTO_BACK_UP_SELECTED, getInt(SETTING_AUTO_BACK_UP_SELECTED, 1), EffectiveType.WEAK);

        //皮肤,主题,布局

        putUnit(SKIN_ID, getString(SKIN_ID, null), EffectiveType.WEAK);
        putUnit(THEME_ID, getString(THEME_ID, null), EffectiveType.WEAK);
        putUnit(LAYOUT_ID, getString(LAYOUT_ID, null), EffectiveType.WEAK);

        // 候选
        putUnit(SETTING_FUZZY_RULE, getInt(SETTING_FUZZY_RULE, 0), EffectiveType.WEAK);
        putUnit(PINYIN_CLOUD_KEY,
                getInt(PINYIN_CLOUD_KEY, -2),
                EffectiveType.WEAK);
        putUnit(SETTINGS_SIMPLIFIED_TRADITIONAL_CHINESE, getBoolean(SETTINGS_SIMPLIFIED_TRADITIONAL_CHINESE, false), EffectiveType.WEAK);
        putUnit("setting_show_suggestions", getBoolean("setting_show_suggestions", true), EffectiveType.WEAK);
        putUnit("setting_space_select_candidate_enable", getBoolean("setting_space_select_candidate_enable", false), EffectiveType.WEAK);
        putUnit("setting_correction", getBoolean("setting_correction", false), EffectiveType.WEAK);

        putUnit("setting_mix_input_enable", getBoolean("setting_mix_input_enable", false), EffectiveType.WEAK);
        putUnit("setting_memory_single_word_enable", getBoolean("setting_memory_single_word_enable", true), EffectiveType.WEAK);
        putUnit("setting_auto_add_space_enable", getBoolean("setting_auto_add_space_enable", false), EffectiveType.WEAK);
        putUnit("setting_hardkeyboard_english_input_enable", getBoolean("setting_hardkeyboard_english_input_enable", false), EffectiveType.WEAK);

        // Capitalization defaults to on for pads, or when the recorded last version is between 1
        // and 1272; on a phone with a last version of 0 it defaults to off.
        int lastVersion = Settings2.getLastVersion();
        putUnit("setting_english_capitalize_enable",
                getBoolean("setting_english_capitalize_enable", AppPlatform.isPad() ||
                        (lastVersion > 0 && lastVersion <= 1272)), EffectiveType.WEAK);

        //界面显示

        putUnit("setting_input_display_style_key", getInt("setting_input_display_style_key", 0), EffectiveType.WEAK);
        putUnit("setting_balloon_enable", getBoolean("setting_balloon_enable", false), EffectiveType.WEAK);
        putUnit("setting_night_mode", getBoolean("setting_night_mode", false), EffectiveType.WEAK);
        putUnit(KEYBOARD_ALPHA_KEY, getInt(KEYBOARD_ALPHA_KEY, 255), EffectiveType.WEAK);
        putUnit(KEYBORAD_THEME_ALPHA, getString(KEYBORAD_THEME_ALPHA, null), EffectiveType.WEAK);
        putUnit(KEYBOARD_HEIGHT_MODIFY_RATIO_KEY, getInt(KEYBOARD_HEIGHT_MODIFY_RATIO_KEY, 0), EffectiveType.WEAK);
        putUnit(LAND_KEYBOARD_HEIGHT_MODIFY_RATIO_KEY, getInt(LAND_KEYBOARD_HEIGHT_MODIFY_RATIO_KEY, 0), EffectiveType.WEAK);
        if (ImeEnvironment.getInstance().isSmallScreen()) {
            putUnit(LAND_KEYBOARD_FULL, getBoolean(LAND_KEYBOARD_FULL, true), EffectiveType.WEAK);
        } else {
            putUnit(LAND_KEYBOARD_FULL, getBoolean(LAND_KEYBOARD_FULL, false), EffectiveType.WEAK);
        }

        // The stored value is taken as an index when it falls inside the resource array. The entry
        // at that index is parsed and written back, so a stored 2 becomes the third entry's
        // number. Values outside the range, including the default 100 when the array has 100 or
        // fewer entries, are used directly.
        String[] value = mContext.getResources().getStringArray(StringResIds.candidate_text_size_entry_values);
        int defIndex = getInt("setting_candidate_text_size_ratio", 100);
        if (defIndex >= 0 && defIndex < value.length) {
            defIndex = Integer.valueOf(value[defIndex]);
            putInt("setting_candidate_text_size_ratio", defIndex, false);
        }
        putUnit("setting_candidate_text_size_ratio", Integer.valueOf(defIndex), EffectiveType.WEAK);

        String[] soundValues = mContext.getResources().getStringArray(StringResIds.sound_feedback_volume_entry_values);
        // A legacy sound flag is converted once. True picks the middle entry at index length/2
        // (index 2 of 5), false picks the first, and the result is written to KEY_PRESS_SOUND_KEY;
        // the legacy key is removed near the end of this method.
        if (contains(SETTING_SOUND_KEY)) {
            defIndex = Integer.parseInt(getBoolean(SETTING_SOUND_KEY, false) ? soundValues[soundValues.length / 2] : soundValues[0]);
            putInt(KEY_PRESS_SOUND_KEY, defIndex, false);
        } else {
            defIndex = getInt(KEY_PRESS_SOUND_KEY, Integer.parseInt(soundValues[0]));
        }
        putUnit(KEY_PRESS_SOUND_KEY, defIndex, EffectiveType.WEAK);

        String[] vibetateDurationValues = mContext.getResources().getStringArray(StringResIds.vibrate_duration_entry_values);
        // Same one-time conversion, here from the legacy vibrate flag into VIBRATE_DURATION_KEY.
        if (contains(SETTING_VIBRATE_KEY)) {
            defIndex = Integer.parseInt(getBoolean(SETTING_VIBRATE_KEY, false) ? vibetateDurationValues[vibetateDurationValues.length / 2] : vibetateDurationValues[0]);
            putInt(VIBRATE_DURATION_KEY, defIndex, false);
        } else {
            defIndex = getInt(VIBRATE_DURATION_KEY, Integer.parseInt(vibetateDurationValues[0]));
        }
        putUnit(VIBRATE_DURATION_KEY, defIndex, EffectiveType.WEAK);

        putUnit("setting_key_gesture_enable", getBoolean("setting_key_gesture_enable", false), EffectiveType.WEAK);
        putUnit("setting_keyboard_switch_animation", getInt("setting_keyboard_switch_animation", AnimationType.ROTATE3D.ordinal()), EffectiveType.WEAK);

        putUnit(KEY_FONTS, getString(KEY_FONTS, null), EffectiveType.WEAK);

        putUnit("setting_keyboard_mode_type", getInt("setting_keyboard_mode_type", 1), EffectiveType.WEAK);
        putUnit("setting_split_keyboard", getBoolean("setting_split_keyboard", false), EffectiveType.WEAK);
        putUnit("setting_half_split", getBoolean("setting_half_split", false), EffectiveType.WEAK);
        putUnit("setting_floating_wide_layout", getBoolean("setting_floating_wide_layout", false), EffectiveType.WEAK);

        // 手写

        putUnit(WRITE_PORT_RECOMANNER, getInt(WRITE_PORT_RECOMANNER, 0), EffectiveType.WEAK);

        // defIndex now holds the sensitivity level and is not reassigned before the handwrite
        // block, which tests it for 0.
        if (TelephoneMessageUtils.isM9()) {
            defIndex = getInt(WRITE_FIRST_BLOOD_SENSITIVE_KEY, 2);
        } else {
            defIndex = getInt(WRITE_FIRST_BLOOD_SENSITIVE_KEY, 3);
        }

        putUnit(WRITE_FIRST_BLOOD_SENSITIVE_KEY, defIndex, EffectiveType.WEAK);

        putUnit(BRUSH_EFFECT_KEY, getInt(BRUSH_EFFECT_KEY, 0), EffectiveType.WEAK);
        putUnit(HANDWRITE_CLOUD_KEY,
                getInt(HANDWRITE_CLOUD_KEY, -1),
                EffectiveType.WEAK);


        putUnit(PAINTBRUSH_COLOR_KEY, getInt(PAINTBRUSH_COLOR_KEY, Color.BLUE), EffectiveType.WEAK);

        putUnit(HANDWRITE_POPUP_TIP_SHOWN, getBoolean(HANDWRITE_POPUP_TIP_SHOWN, true), EffectiveType.WEAK);

        putUnit(PAINTBRUSH_SIZE_KEY, getInt(PAINTBRUSH_SIZE_KEY, (int) mContext.getResources().getDimension(
                DimenResIds.hcrPaint_def_size)), EffectiveType.WEAK);

        putUnit(WRITE_DELAYMILLIS_KEY, getInt(WRITE_DELAYMILLIS_KEY, 400), EffectiveType.WEAK);

        putUnit(GESTURE_SETTING_KEY, getBoolean(GESTURE_SETTING_KEY, false), EffectiveType.WEAK);

        putUnit(USER_EXPERENCE_PROTOCOL, getInt(USER_EXPERENCE_PROTOCOL, -2), EffectiveType.WEAK);

        putUnit(SETTING_USE_EXPERENCE, getBoolean(SETTING_USE_EXPERENCE, AppPlatform.isPad()), EffectiveType.WEAK);

        // Must come before computeSensitiveDistance, which scales this tolerance.
        touchTolerance = (int) mContext.getResources().getDimension(
                DimenResIds.touch_tolerance);
        writeSensitiveDistance = computeSensitiveDistance();

        // Handwrite mode comes from the first source found: the legacy string key, then the legacy
        // enable flag, then the newer keys. Every branch leaves a unit for
        // HANDWRITE_SETTING_KEY_MAP_TO_INT.
        if (contains(HANDWRITE_SETTING_KEY)) {
            // The legacy string is parsed into an int, with "1" as the default, adjusted for the
            // SDK and written under the new key.
            putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, Integer.valueOf(getString(HANDWRITE_SETTING_KEY, String.valueOf(1))), EffectiveType.WEAK);

            migrateHandwriteKey();
            putInt(HANDWRITE_SETTING_KEY_MAP_TO_INT, (Integer) getValue(HANDWRITE_SETTING_KEY_MAP_TO_INT), false);
        } else if (contains(SETTING_HANDWRITE_ENABLE)) {
            boolean isHcrEnable = getBoolean(SETTING_HANDWRITE_ENABLE, false);
            // Disabled handwriting maps to 0. Enabled handwriting maps to 2 on phones with API 8
            // or lower, and to 1 otherwise.
            if (!isHcrEnable) {
                putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 0, EffectiveType.WEAK);
            } else {
                if (AppPlatform.isPhone()) {
                    int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
                    if (sdkVersion <= 8) {
                        putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 2, EffectiveType.WEAK);
                    } else {
                        putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 1, EffectiveType.WEAK);
                    }
                } else {
                    putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 1, EffectiveType.WEAK);
                }
            }
            putInt(HANDWRITE_SETTING_KEY_MAP_TO_INT, (Integer) getValue(HANDWRITE_SETTING_KEY_MAP_TO_INT), false);
        } else {
            // A sensitivity of 0 turns into handwrite mode 0. The sensitivity is then reset to the
            // platform default of 2 or 3 in the unit, the cached distance and the preferences.
            if (defIndex == 0) {
                putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 0, EffectiveType.WEAK);
                putInt(HANDWRITE_SETTING_KEY_MAP_TO_INT, (Integer) getValue(HANDWRITE_SETTING_KEY_MAP_TO_INT), false);

                if (TelephoneMessageUtils.isM9()) {
                    defIndex = 2;
                } else {
                    defIndex = 3;
                }
                putUnit(WRITE_FIRST_BLOOD_SENSITIVE_KEY, defIndex, EffectiveType.WEAK);
                writeSensitiveDistance = computeSensitiveDistance();
                putInt(WRITE_FIRST_BLOOD_SENSITIVE_KEY, defIndex, false);
            } else {
                boolean flag = false;
                // A true full-screen flag gives mode 3. A present hcrpad key then overrides it
                // with 2 or 1 by API level, whatever value that key holds.
                if (contains(IS_FULL_SCREEN_HCR_KEY)) {
                    flag = getBoolean(IS_FULL_SCREEN_HCR_KEY, false);
                    if (flag) {
                        putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 3, EffectiveType.WEAK);
                        putInt(HANDWRITE_SETTING_KEY_MAP_TO_INT, (Integer) getValue(HANDWRITE_SETTING_KEY_MAP_TO_INT), false);
                    }
                }
                if (contains(SETTING_HCRPAD_CHANGE)) {
                    int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
                    if (sdkVersion <= 8) {
                        putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 2, EffectiveType.WEAK);
                    } else {
                        putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 1, EffectiveType.WEAK);
                    }
                    putInt(HANDWRITE_SETTING_KEY_MAP_TO_INT, (Integer) getValue(HANDWRITE_SETTING_KEY_MAP_TO_INT), false);
                    flag = true;
                }
                // With neither legacy key, a stored mode is loaded with default 1 and written back
                // only if migrateHandwriteKey changed it. With no stored mode, phones get 2 or 1
                // by API level and other platforms get 0, without a putInt here.
                if (!flag) {
                    if (contains(HANDWRITE_SETTING_KEY_MAP_TO_INT)) {
                        putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, getInt(HANDWRITE_SETTING_KEY_MAP_TO_INT, 1), EffectiveType.WEAK);
                        boolean isModSettingChange = migrateHandwriteKey();
                        if (isModSettingChange) {
                            putInt(HANDWRITE_SETTING_KEY_MAP_TO_INT, (Integer) getValue(HANDWRITE_SETTING_KEY_MAP_TO_INT), false);
                        }
                    } else {
                        if (AppPlatform.isPhone()) {
                            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

                            if (sdkVersion <= 8) {
                                putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 2, EffectiveType.WEAK);
                            } else {
                                putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 1, EffectiveType.WEAK);
                            }
                        } else {
                            putUnit(HANDWRITE_SETTING_KEY_MAP_TO_INT, 0, EffectiveType.WEAK);
                        }
                    }
                }
            }
        }


        putUnit(P_VOICE_SETTING, getInt(P_VOICE_SETTING, -1), EffectiveType.WEAK);

        putUnit(VAD_CHECK_SETTING, getFloat(VAD_CHECK_SETTING, 2), EffectiveType.WEAK);

        putUnit(NET_MODE_SETTING, getInt(NET_MODE_SETTING, 0), EffectiveType.WEAK);
        putUnit("speech_multi_cand", getBoolean("speech_multi_cand", false), EffectiveType.WEAK);

        // Speech language values above 6 are reset to 0 and written with isUseCommit true;
        // negative values are left as stored.
        defIndex = getInt(SPEECH_LANGUAGE_KEY, 0);
        putUnit(SPEECH_LANGUAGE_KEY, defIndex, EffectiveType.WEAK);
        if (defIndex > 6) {
            putUnit(SPEECH_LANGUAGE_KEY, 0, EffectiveType.WEAK);
            saveToPreferences(SPEECH_LANGUAGE_KEY, 0, true);
        }

        putUnit(IGNORE_PERIOD_SETTING_KEY, getBoolean(IGNORE_PERIOD_SETTING_KEY, AppPlatform.isPad()), EffectiveType.WEAK);
        putUnit(OPEN_PERSONALIZE_VOICE, getBoolean(OPEN_PERSONALIZE_VOICE, false), EffectiveType.WEAK);
        onSettingChanged(OPEN_PERSONALIZE_VOICE);

        // The theme cache is rebuilt from the stored string on each load, replacing any earlier
        // cache object.
        keyboardTheme = new ThemeAlphaCache();
        keyboardTheme.parse(getString(KEYBORAD_THEME_ALPHA, null));

        // Retired and legacy keys are dropped only after their values have been migrated above.
        remove("setting_symbol_auto_match_enable", false);
        remove(SETTING_SOUND_KEY, false);
        remove(SETTING_VIBRATE_KEY, false);
        remove(SETTING_HANDWRITE_ENABLE, false);
        remove(IS_FULL_SCREEN_HCR_KEY, false);
        remove(SETTING_HCRPAD_CHANGE, false);
        remove(HANDWRITE_SETTING_KEY, false);
        remove(APP_CONTACTS, false);
        remove(HOT_WORD_DESC_KEY, false);
        remove(HOT_WORD_NEED_SHOW_DESC_KEY, false);

        remove(PARTICULAR_RECOMMENDATION_ZH, false);
        remove(PARTICULAR_RECOMMENDATION_EN, false);
        // save() runs only when requested; importPreferences passes true.
        if (save) {
            save();
        }
    }

    /**
     * Maps the stored index 0, 1 or 2 to 8195, 8193 or 4096; any other index, such as -1 or 3,
     * falls back to 8195.
     */
    public final int getWritePortMode() {
        int writeMode = 0;
        int iMode = (Integer) getValue(WRITE_PORT_RECOMANNER);
        switch (iMode) {
            case 0:
                writeMode = 8195;
                break;
            case 1:
                writeMode = 8193;
                break;
            case 2:
                writeMode = 4096;
                break;
            default:
                writeMode = 8195;
                break;
        }
        return writeMode;
    }

    /**
     * update settingUnits Map value with weak effective type
     *
     * @param key
     * @param value
     */
    public final void setValueWeak(String key, Object value) {
        // Unlike setValue, this bypasses updateSetting. The unit is replaced even when the key is
        // already stored, onSettingChanged does not run (so writeSensitiveDistance is not
        // refreshed), and the preference is written with isUseCommit false.
        putUnit(key, value, EffectiveType.WEAK);
        saveToPreferences(key, value, false);
    }

    /**
     * A null or empty source returns without saving or reloading. Otherwise the source replaces
     * the settings: keys it does not hold are removed, so they come back as defaults, each entry
     * goes through handleChange, and then units are rebuilt from the preferences just written.
     */
    public final void importPreferences(Context context, SharedPreferences p) {
        Map<String, ?> allKeyValues = p.getAll();

        if (allKeyValues == null || allKeyValues.isEmpty()) {
            return;
        }
        // Walks a snapshot of the current keys, since remove changes the stored preferences during
        // the loop.
        for (String key : new HashMap<String, Object>(getPreferences().getAll()).keySet()) {
            if (!allKeyValues.containsKey(key)) {
                remove(key, false);
            }
        }

        Set<? extends Map.Entry<String, ?>> es = allKeyValues.entrySet();
        Iterator<? extends Map.Entry<String, ?>> it = es.iterator();
        while (it.hasNext()) {
            Map.Entry<String, ?> item = it.next();
            Object value = item.getValue();
            String key = item.getKey();
            // handleChange may already have stored the key itself; a false result prevents a
            // second write.
            if (handleChange(context, key, value)) {
                saveToPreferences(key, value, false);
            }
        }

        // Units are rebuilt by loadDefaults after save(), which recomputes cached values and saves
        // again.
        save();
        loadDefaults(true);
    }

    /**
     * Acts only when the provider reports changes, and a null map is ignored. Each provider unit
     * goes through updateSetting, so WEAK entries for keys already stored are skipped, while FORCE
     * entries overwrite the unit and run onSettingChanged.
     */
    public final void syncFromProvider() {
        if (settingProvider != null && settingProvider.hasChanges()) {
            TreeMap<String, SettingUnit> settingUnitsFromProvider = settingProvider.getSettingMap();
            if (settingUnitsFromProvider != null) {
                Set<Map.Entry<String, SettingUnit>> su = settingUnitsFromProvider.entrySet();
                Iterator<Map.Entry<String, SettingUnit>> it = su.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, SettingUnit> item = it.next();
                    String key = item.getKey();
                    SettingUnit unit = item.getValue();
                    updateSetting(key, unit.getValue(), unit.getEffectiveType());
                }
            }
        }
    }

    /**
     * get keyboard theme alpha
     *
     * @return
     */
    public final int getThemeAlpha() {
        // Requires the keyboardTheme created by loadDefaults.
        final int alpha = keyboardTheme.getAlpha();
        return alpha;
    }

}
