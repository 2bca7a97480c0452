package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner;

/**
 * Brings the engine's events from its worker threads to the main thread and the session's
 * AsrInputListenner.
 */
final class AsrHandler extends Handler {
    static final int MSG_ERROR = 1;
    static final int MSG_SPEECH_END = 2;
    static final int MSG_VOLUME = 3;
    static final int MSG_START_RECORD = 4;
    static final int MSG_SMS_RESULT = 5;
    static final int MSG_ASR_RESULT = 6;
    static final int MSG_SESSION_END = 7;
    static final int MSG_MAYBE_TIMEOUT = 8;
    static final int MSG_RELEASE_LOCK = 9;
    static final int MSG_RECORD_TIMEOUT = 10;
    /** Error of a recorder that delivered no real audio. */
    static final int ERROR_RECORD = 801011;

    private final MscAsrEngine engine;

    AsrHandler(MscAsrEngine engine) {
        super(Looper.getMainLooper());
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        AsrInputListenner listener = engine.inputListener;
        switch (msg.what) {
        case MSG_ERROR:
            int code = (Integer) msg.obj;
            engine.recordErrorLog(code);
            engine.sendErrorLog(engine.mscRecognizer != null ? engine.mscRecognizer.getMspSid() : null);
            if (listener != null) {
                listener.onError(code);
            }
            break;
        case MSG_SPEECH_END:
            if (listener != null) {
                listener.onSpeechEnd();
            }
            break;
        case MSG_VOLUME:
            if (listener != null) {
                listener.onVolumeChanged((Integer) msg.obj);
            }
            break;
        case MSG_START_RECORD:
            if (listener != null) {
                listener.onStartRecord();
            }
            break;
        case MSG_SMS_RESULT:
            if (listener != null && !engine.aborted) {
                listener.onSmsResult((SmsResult) msg.obj);
            }
            break;
        case MSG_ASR_RESULT:
            if (listener != null && !engine.aborted) {
                listener.onAsrResult((AsrResult) msg.obj);
            }
            break;
        case MSG_SESSION_END:
            String sessionId = (String) msg.obj;
            if (engine.useLog != null) {
                engine.finishUseLog();
                engine.uploadUseLog(sessionId);
            }
            // The screen stays on a little longer, as after a cancel; a new session keeps the lock.
            engine.releaseLock(10000);
            if (listener != null) {
                listener.onSessionEnd(sessionId);
            }
            break;
        case MSG_MAYBE_TIMEOUT:
            if (listener != null) {
                listener.onMscMaybeTimeOut();
            }
            break;
        case MSG_RELEASE_LOCK:
            engine.releaseLock(0);
            break;
        case MSG_RECORD_TIMEOUT:
            // The recorder gave nothing but zero samples: the session is cancelled as a record error.
            engine.abortSpeechRecognize();
            engine.recordErrorLog(ERROR_RECORD);
            if (listener != null) {
                listener.onError(ERROR_RECORD);
            }
            break;
        default:
            break;
        }
    }
}
