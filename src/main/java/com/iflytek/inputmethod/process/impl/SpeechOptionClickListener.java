/*
 * Language choice listener: it dismisses the dialog, parses options[which] as an int and saves it
 * as the speech language, then retries starting speech. Example: options {"0","1"} with which 1
 * stores 1.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.Settings2;

final class SpeechOptionClickListener
    implements android.content.DialogInterface.OnClickListener {

    final SpeechKeyHandler speechKeyHandler;
    final String options[];

    SpeechOptionClickListener(SpeechKeyHandler speechkeyhandler, String as[])
    {
        speechKeyHandler = speechkeyhandler;
        options = as;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        speechKeyHandler.processor.dismissDialog();
        Settings2.setSpeechLanguage(Integer.valueOf(Integer.parseInt(options[which])).intValue());
        speechKeyHandler.tryStartSpeech();
    }
}
