package com.iflytek.inputmethod.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.inputmethod.speech.aidl.ISpeechListener;
import com.iflytek.inputmethod.speech.aidl.ISpeechRecognizer;
import com.iflytek.util.log.Logging;

/**
 * Client of SpeechService: binds it when created, reports the bind result to its
 * ISpeechInitListener and forwards the calls. Calls made before the service is connected, or
 * after it went away, are dropped.
 */
public class SpeechRecognizer {
    private static final String TAG = "SpeechRecognizer";
    private final Context mContext;
    private final ISpeechInitListener mInitListener;
    private ISpeechRecognizer mService;
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ISpeechRecognizer.Stub.asInterface(binder);
            if (mInitListener != null) {
                mInitListener.onInit(ISpeechInitListener.INIT_SUCCESS);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public SpeechRecognizer(Context context, ISpeechInitListener initListener) {
        mContext = context;
        mInitListener = initListener;
        Intent intent = new Intent(context, SpeechService.class);
        mBound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (!mBound && mInitListener != null) {
            mInitListener.onInit(ISpeechInitListener.INIT_FAILED);
        }
    }

    public void startListening(Intent recognizerIntent, ISpeechListener listener) {
        if (mService == null) {
            return;
        }
        try {
            mService.startListening(recognizerIntent, listener);
        } catch (RemoteException e) {
            Logging.e(TAG, "startListening", e);
        }
    }

    public void stopListening() {
        if (mService == null) {
            return;
        }
        try {
            mService.stopListening();
        } catch (RemoteException e) {
            Logging.e(TAG, "stopListening", e);
        }
    }

    public void cancel() {
        if (mService == null) {
            return;
        }
        try {
            mService.cancel();
        } catch (RemoteException e) {
            Logging.e(TAG, "cancel", e);
        }
    }

    public void unBindSpeechService() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        mService = null;
    }
}
