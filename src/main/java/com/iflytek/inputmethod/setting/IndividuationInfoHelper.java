package com.iflytek.inputmethod.setting;

/**
 * The user's personalisation choices (individuation) that the skin screens compare against.
 */
public final class IndividuationInfoHelper {

    private IndividuationInfoHelper() {
    }

    /** The id of the theme in use. */
    public static String getThemeId() {
        return Settings2.getThemeId();
    }
}
