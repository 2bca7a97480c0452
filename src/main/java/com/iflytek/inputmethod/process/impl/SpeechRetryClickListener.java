/*
 * Retry listener: any button press runs the speech key handler's offline engine initialisation
 * again.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

final class SpeechRetryClickListener
    implements android.content.DialogInterface.OnClickListener {

    final SpeechKeyHandler speechKeyHandler;

    SpeechRetryClickListener(SpeechKeyHandler speechkeyhandler)
    {
        speechKeyHandler = speechkeyhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        speechKeyHandler.initOfflineEngine();
    }
}
