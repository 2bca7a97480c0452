/*
 * Bound service that exposes the speech engine to clients through SpeechBinder and relays engine
 * callbacks to the client's ISpeechListener. onCreate obtains the engine instance, which the
 * binder then drives with start, stop and cancel, and onDestroy aborts any recognition in
 * progress. Each relay method does nothing until startListening has stored a listener. A
 * RemoteException from the client is printed and not rethrown. Only SMS-type results are
 * forwarded; the generic result, session-end and timeout callbacks are ignored.
 */
package com.iflytek.inputmethod.speech;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.MscAsrEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner;
import com.iflytek.inputmethod.speech.aidl.ISpeechListener;
import com.iflytek.inputmethod.speech.aidl.ISpeechRecognizer;
import com.iflytek.inputmethod.speech.aidl.SpeechResult;
import com.iflytek.util.log.Logging;

public class SpeechService extends Service implements AsrInputListenner {
    ISpeechListener mSpeechListener;
    AsrInput mAsrInput;
    private static final String TAG = "SpeechService";
    /**
     * Built by the field initializers, so the binder exists before onCreate runs; its calls rely
     * on onCreate having set mAsrInput.
     */
    private final ISpeechRecognizer.Stub mBinder = new SpeechBinder(this);
    
    @Override
    public void onCreate() {
        super.onCreate();
        Logging.d(TAG, "onCreate");
        //创建语音输入接口
        mAsrInput = MscAsrEngine.getInstance(this);
    }
    

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logging.d(TAG, "onDestroy");
        //取消语音识别处理
        mAsrInput.abortSpeechRecognize();
    }

    @Override
    public void onAsrResult(AsrResult asrResult) {
    	
    }

    @Override
    public void onSmsResult(SmsResult smsResult) {
        if(null != mSpeechListener) {
            try {
                SpeechResult speechResult = new SpeechResult();
                // A null result or a null sentence becomes an empty string, so the client gets ""
                // rather than null.
                speechResult.setResult((smsResult == null || smsResult.sSentence == null) ? "" : smsResult.sSentence);
                // A null result is reported as not final.
                speechResult.setIsLast(smsResult == null ? false : smsResult.bLastResult);
                mSpeechListener.onResult(speechResult);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVolumeChanged(int nVolume) {
        if(null != mSpeechListener) {
            try {
                mSpeechListener.onVolumeChanged(nVolume);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSpeechEnd() {
        if(null != mSpeechListener) {
            try {
                mSpeechListener.onEndOfSpeech();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        
    }

    @Override
    public void onSessionEnd(String sessionId) {
    }

    @Override
    public void onError(int nErrorNumber) {
        if(null != mSpeechListener) {
            try {
                mSpeechListener.onError(nErrorNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMscMaybeTimeOut() {
    }

    @Override
    public void onStartRecord() {
        if(null != mSpeechListener) {
            try {
                mSpeechListener.onBeginOfSpeech();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
