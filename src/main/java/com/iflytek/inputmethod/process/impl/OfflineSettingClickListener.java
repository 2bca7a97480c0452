/*
 * Dialog listener that opens the offline speech settings screen. It asks the global
 * SettingClassFinder for the OfflineSpeechSettings class and has the speech key handler's
 * processor start it. The button index is not checked.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;

final class OfflineSettingClickListener
    implements android.content.DialogInterface.OnClickListener {

    final SpeechKeyHandler speechKeyHandler;

    OfflineSettingClickListener(SpeechKeyHandler speechkeyhandler)
    {
        speechKeyHandler = speechkeyhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        speechKeyHandler.processor.startActivityOfClass(SettingClassFinderHolder.getFinder().getSettingClass(SettingClassFinder.SettingType.OfflineSpeechSettings));
    }
}
