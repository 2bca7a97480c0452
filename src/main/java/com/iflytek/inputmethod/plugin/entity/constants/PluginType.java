package com.iflytek.inputmethod.plugin.entity.constants;

/**
 * Integer codes for plugin kinds, matched against the TYPE value of a plugin's interface section.
 */
public class PluginType {
    public static final int COMMON =0;
    public static final int UNDEFINED =-1;
    public static final int HANDWRITING_BRUSH=17;
    public static final int KEY_SOUNDER=18;
    public static final int MULTIMEDIA_INPUT =20;
    public static final int OFFLINE_SPEECH =21;
    public static final int SKIN_CONVERT = 22;
    public static final int IME_INPUT = 23;
    public static final int SKIN_EDIT = 24;
    public static final int EXP_CONVERT = 25;
    public static final int CODE_SCAN =288;
    public static final int INPUT_HELPER =281;
    /**
     * Bit 0x0100 (256) marks an APK plugin. CODE_SCAN 288 (0x120) and INPUT_HELPER 281 (0x119)
     * have it set. COMMON and codes 17 to 25 do not. UNDEFINED (-1) has every bit set and is not
     * an APK plugin.
     */
    public static boolean isApkPlugin(int type){
        return type != UNDEFINED && (type&0x0100)==0x0100;
    }

}
