/*
 * Client-side adapter that forwards control calls to SpeechRecognizer and passes every event it
 * receives back to a SpeechInputListener. The constructor hands itself to SpeechRecognizer as the
 * init listener, so onInit relays the init code. startListening supplies the inner Stub, whose
 * callbacks forward each speech event unchanged.
 */
package com.iflytek.inputmethod.speech.impl;

import android.content.Context;
import android.os.RemoteException;

import com.iflytek.inputmethod.speech.ISpeechInitListener;
import com.iflytek.inputmethod.speech.SpeechRecognizer;
import com.iflytek.inputmethod.speech.aidl.ISpeechListener;
import com.iflytek.inputmethod.speech.aidl.SpeechResult;

/**
 * this defines some control methods  
 */
public class SpeechRecognizerImpl implements ISpeechInitListener {
    private SpeechRecognizer mSpeechRecognizer;
    SpeechInputListener mSpeechInputListener;

    public SpeechRecognizerImpl(Context context, SpeechInputListener listener) {
        this.mSpeechInputListener = listener;
        mSpeechRecognizer=new SpeechRecognizer(context, this);
    }
    /**
     * Field initializers run before the constructor body, so this stub exists before
     * SpeechRecognizer is created and before startListening can use it.
     */
    private ISpeechListener mListener = new SpeechListenerImpl();
    public void startListening() {
        // No recognizer intent is passed; only the listener stub is given.
        mSpeechRecognizer.startListening(null, mListener);
    }

    private class SpeechListenerImpl extends ISpeechListener.Stub {

        @Override
        public void onBeginOfSpeech() throws RemoteException {
            mSpeechInputListener.onBeginOfSpeech();
        }

        @Override
        public void onEndOfSpeech() throws RemoteException {
            mSpeechInputListener.onEndOfSpeech();
        }

        @Override
        public void onError(int errorcode) throws RemoteException {
            mSpeechInputListener.onError(errorcode);
        }

        @Override
        public void onResult(SpeechResult speechResult) throws RemoteException {
            mSpeechInputListener.onResult(speechResult);
        }

        @Override
        public void onVolumeChanged(int volume) throws RemoteException {
            mSpeechInputListener.onVolumeChanged(volume);
            
        }
    }

    public void stopListening() {
        mSpeechRecognizer.stopListening();
    }
    public void cancel() {
        mSpeechRecognizer.cancel();
    }
    public void destroy() {
        mSpeechRecognizer.unBindSpeechService();
    }
    @Override
    public void onInit(int initCode) {
        mSpeechInputListener.onInit(initCode);
    }
}
