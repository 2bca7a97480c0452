package com.iflytek.inputmethod.process.interfaces;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

/**
 * Finds the settings screens (activity classes and intents) for the input method, which does not
 * know the setting package itself. Intent codes are those of SettingIntentFinder.getIntent.
 */
public interface SettingClassFinder
{
    enum SettingType
    {
        EntrySettings, LayoutSettings, SuggestionSettings, AboutSettings, TrafficStatistics,
        OfflineSpeechSettings, PluginSettings, PluginDefaultSettings, PluginDetailSettings,
        SkinDetailSettings, ExpressionSetting, GuideSettings
    }

    Intent getIntent(int code, Context from);

    Intent getIntentWithExtra(int code, Context from, String extra);

    Class getActivityClass(SettingType type);

    /** Same as getActivityClass. */
    Class getSettingClass(SettingType type);

    /** Same as getActivityClass. */
    Class findSetting(SettingType type);

    /** Same as getIntentWithExtra. */
    Intent findSetting(int code, Context from, String extra);

    /** Same as getIntentWithExtra. */
    Intent getIntent(int code, Context from, String extra);

    /** Same as getIntent. */
    Intent getSettingIntent(int code, Context from);

    /** The screen that shows an installed item of the type (same codes as getIntent). */
    Intent getCheckIntent(int type, Context from);

    /** The screen that opens a downloaded item of the type (same codes as getIntent). */
    Intent getLaunchIntent(int type, Context from);

    /** Same as getIntent. */
    Intent createIntent(int code, Context from);

    /** A dialog offering to open the screen of the code; null when the code has none. */
    Dialog createDialog(int code, Context from);
}
