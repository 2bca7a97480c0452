/*
 * Binder side of the recognizer service: each remote call drives the engine held by the owning
 * SpeechService. startListening also stores the caller's listener on the service and registers the
 * service as the engine's callback, so engine events flow back through SpeechService to the
 * client.
 */
package com.iflytek.inputmethod.speech;

import android.content.Intent;

import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.speech.aidl.ISpeechListener;
import com.iflytek.inputmethod.speech.aidl.ISpeechRecognizer;

/**
 * 
 * the speech recognizer service interface implementation
 */
class SpeechBinder extends ISpeechRecognizer.Stub {
    final SpeechService service;

    SpeechBinder(SpeechService srv) {
        service = srv;
    }

    @Override
    public void stopListening() {
        service.mAsrInput.stopSpeechRecognize();
    }
    @Override
    public void startListening(Intent recognizerIntent, ISpeechListener listener) {
        service.mSpeechListener = listener;
        service.mAsrInput.setListener(service);
        service.mAsrInput.startSpeechRecognize(MscType.sms);
    }

    @Override
    public void cancel() {
        service.mAsrInput.abortSpeechRecognize();
    }
    

}
