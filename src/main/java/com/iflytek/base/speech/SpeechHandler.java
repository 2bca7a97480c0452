/*
 * Runs a speech-input session as a small state machine on the handler's thread, turning recognizer
 * events into SpeechCallback calls. setSpeechIntent posts MSG_INIT, which leads through onInit to
 * MSG_START_REFER (state RECO, onPrepare) and then MSG_INIT_RECO, where the recognizer starts
 * listening. When speech begins, MSG_START_RECO moves to RECORD. End of speech stops listening and
 * reports onRecordEnd, and the final text arrives as MSG_IAT_RESULT, which returns to IDLE. Errors
 * and cancels also return to IDLE. Nothing starts until the recognizer's onInit has set
 * initialized.
 */
package com.iflytek.base.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.speech.aidl.SpeechResult;
import com.iflytek.inputmethod.speech.impl.SpeechInputListener;
import com.iflytek.inputmethod.speech.impl.SpeechRecognizerImpl;
import com.iflytek.yd.speech.ViaAsrResult;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.SpeechCallback;

public class SpeechHandler extends Handler {

    private static final String KEY_MASK = "SPEECHHandler";
    private static final int MSG_INIT_RECO = 11;
    private static final int MSG_INIT = 0;
    private static final int MSG_START_REFER = 10;
    private static final int MSG_START_RECO = 2;
    private static final int MSG_VOLUME = 3;
    private static final int MSG_END_REFER = 4;
    private static final int MSG_IAT_RESULT = 6;
    private static final int MSG_PART_RESULT = 7;
    private static final int MSG_ERROR = 8;
    private static final int MSG_CANCEL = 9;

    /**
     * Values held in state: IDLE between sessions, RECO once listening is requested, RECORD after
     * speech begins, ENDING after listening is stopped and before the result.
     */
    private static final int SPEECH_IDLE = 0;
    private static final int SPEECH_RECO = 1;
    private static final int SPEECH_RECORD = 2;
    private static final int SPEECH_ENDING = 3;

    private int state;

    private Intent speechIntent;
    private SpeechRecognizerImpl recognizer;

    private SpeechCallback callback;

    /**
     * Written by the listener's onInit and by release, and read in enterInitState; volatile so a
     * write is visible to a reader on another thread.
     */
    private volatile boolean initialized = false;
    /**
     * Collects text across onResult calls until the last piece arrives, then is emptied for the
     * next session.
     */
    private String resultText = "";

    public enum SpeechType {
        speech, text;
    }

    public SpeechHandler(Context context) {
        super();
        state = SPEECH_IDLE;
        // listener is set by a field initializer, which runs before this constructor body, so it
        // is already assigned when passed to the recognizer.
        recognizer = new SpeechRecognizerImpl(context, listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_INIT:
                Logger.debug(KEY_MASK, "MSG_INIT ----------------- ");
                enterInitState(msg);
                break;

            case MSG_START_REFER:
                Logger.debug(KEY_MASK, "MSG_START_REFER ---------------- ");
                enterReferState();
                break;

            case MSG_START_RECO:
                Logger.debug(KEY_MASK, "MSG_START_RECO ---------------- ");
                enterRecordState();
                break;
            case MSG_INIT_RECO:
                Logger.debug(KEY_MASK, "MSG_INIT_RECO ----------------- ");
                startRecognition();
                break;
            case MSG_ERROR:
                Logger.debug(KEY_MASK, "MSG_ERROR------------------- ");
                enterErrorState(msg.arg1);
                break;
            case MSG_IAT_RESULT:
                Logger.debug(KEY_MASK, "MSG_IAT_RESULT");
                // The list is built by the listener's onResult. It is copied into an array, and an
                // empty or null list is passed on as null. The state is set back to IDLE before
                // the callbacks run.
                ArrayList<ViaAsrResult> resultList = (ArrayList<ViaAsrResult>) msg.obj;
                state = SPEECH_IDLE;
                if (callback != null) {
                    ViaAsrResult[] result = null;
                    if (resultList != null && resultList.size() > 0) {
                        result = new ViaAsrResult[resultList.size()];
                        for (int i = 0; i < resultList.size(); i++) {
                            result[i] = resultList.get(i);
                        }
                    }
                    callback.onResults(result);
                    callback.onFinish();
                }
                break;
            case MSG_PART_RESULT:
                Logger.debug(KEY_MASK, "MSG_PART_RESULT");
                // Same copy as the final result, but the state is left unchanged.
                ArrayList<ViaAsrResult> partList = (ArrayList<ViaAsrResult>) msg.obj;
                if (callback != null) {
                    ViaAsrResult[] result = null;
                    if (partList != null && partList.size() > 0) {
                        result = new ViaAsrResult[partList.size()];
                        for (int i = 0; i < partList.size(); i++) {
                            result[i] = partList.get(i);
                        }
                    }
                    callback.onPartialResults(result);
                }
                break;
            case MSG_VOLUME:
                if (callback != null) {
                    callback.onVolumeChanged(msg.arg1);
                }
                break;
            case MSG_END_REFER:
                if (callback != null) {
                    callback.onRecordEnd();
                }
                break;
            case MSG_CANCEL:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }
    }

    /**
     * Returns early until the recognizer has reported onInit. A session still running is cancelled
     * first, which queues MSG_CANCEL ahead of MSG_START_REFER, so onCancel reaches the callback
     * before onPrepare.
     */
    protected void enterInitState(Message msg) {
        Logger.debug(KEY_MASK, "enterInitState ");
        if (!initialized) {
            Logger.error(KEY_MASK, "enterInitState speech init flag is false");
            return;
        }

        if (state != SPEECH_IDLE) {
            enterCancelState();
        }

        state = SPEECH_IDLE;
        if (callback != null) {
            callback.onInit(speechIntent);
        }
        sendEmptyMessage(MSG_START_REFER);

    }

    /**
     * Only valid from RECO, which is reached when the recognizer reports the start of speech; any
     * other state cancels the session.
     */
    protected void enterRecordState() {
        Logger.debug(KEY_MASK, "enterRecordState and set to record ");
        if (state == SpeechHandler.SPEECH_RECO) {
            state = SpeechHandler.SPEECH_RECORD;
            if (null != callback) {
                callback.onRecordStart();
            }
        } else {
            Logger.debug(KEY_MASK, "enterRecordingState status is not start reco refer");
            enterCancelState();
        }
    }

    /**
     * Reached only from onSpeechEnd while in RECORD. Switching to ENDING makes a second
     * end-of-speech event do nothing, and onRecordEnd is delivered later through MSG_END_REFER.
     */
    protected void enterStopState() {
        state = SPEECH_ENDING;
        if (recognizer != null) {
            recognizer.stopListening();
        }
        obtainMessage(MSG_END_REFER).sendToTarget();
    }

    /**
     * An active session is cancelled first. The error code reaches the callback as the third
     * argument in every case, even when already idle.
     */
    protected void enterErrorState(final int error) {
        Logger.debug(KEY_MASK, "enterErrorState and set to idle ");
        if (state != SPEECH_IDLE) {
            this.enterCancelState();
            state = SPEECH_IDLE;
        }
        if (callback != null)
            callback.onError(0, 0, error);
    }

    /**
     * Runs from MSG_INIT_RECO; if a cancel or error changed the state in the meantime, listening
     * is not started.
     */
    private void startRecognition() {
        if (state == SpeechHandler.SPEECH_RECO) {
            this.recognizer.startListening();
        } else {
            Logger.debug(KEY_MASK, "speech mode is not right ");
        }
    }

    /**
     * RECO has to be set here because startRecognition checks for it before listening.
     */
    private void enterReferState() {
        state = SPEECH_RECO;
        if (null != callback) {
            callback.onPrepare();
        }
        sendEmptyMessage(MSG_INIT_RECO);
    }

    public void setCallback(SpeechCallback callback) {
        this.callback = callback;

    }

    /**
     * Starts a new session: the intent is kept for the onInit callback and MSG_INIT is queued.
     */
    public void setSpeechIntent(Intent intent) {
        this.speechIntent = intent;
        this.obtainMessage(MSG_INIT).sendToTarget();
    }

    /**
     * Public so the listener can call it directly; exceptions thrown while stopping are logged and
     * swallowed.
     */
    public void onSpeechEnd() {
        try {
            if (state == SPEECH_RECORD) {
                enterStopState();
            } else {
                Logger.debug(KEY_MASK, "mIATStatus = " + state);
            }
        } catch (Exception e) {
            Logger.debug(KEY_MASK, "结束录音出错");
        }
    }

    /**
     * Callable from outside or from the listener. onCancel reaches the callback later through
     * MSG_CANCEL, not immediately.
     */
    public void enterCancelState() {
        Logger.debug(KEY_MASK, " enterCancelState and set to idle ");
        state = SPEECH_IDLE;
        if (recognizer != null) {
            Logger.debug(KEY_MASK, "cancel Recognize ");
            recognizer.cancel();
        }
        obtainMessage(MSG_CANCEL).sendToTarget();
    }

    /**
     * With the callback cleared, any message handled afterwards reports nothing. Queued messages
     * are then dropped, and initialized set to false makes later MSG_INIT handling return early.
     */
    public void release() {
        try {
            callback = null;
            recognizer.cancel();
            recognizer.destroy();
            initialized = false;
            removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Logger.error(KEY_MASK, "", e);
        }
    }

    public boolean isIdle() {
        return state == SPEECH_IDLE;
    }

    /**
     * Turns most recognizer events into messages so the callback work happens in handleMessage;
     * onInit, onEndOfSpeech and the cancel branch of onBeginOfSpeech act directly instead.
     */
    private SpeechInputListener listener = new SpeechInputListener() {

        @Override
        public void onVolumeChanged(int arg0) {
            Message msg = obtainMessage(MSG_VOLUME, arg0, 0);
            sendMessage(msg);
        }

        @Override
        public void onResult(SpeechResult arg0) {
            if (arg0 != null) {
                // Pieces are concatenated. On the last one, every 。 is removed, the text is
                // wrapped as a single result list and posted, and the buffer is emptied.
                resultText += arg0.getResult();
                if (arg0.isLast()) {

                    resultText = resultText.replaceAll("。", "");
                    Logger.debug(KEY_MASK, "onResult result = " + resultText);
                    ViaAsrResult smsResult = new ViaAsrResult("", 100, 0, "sms", resultText, "");
                    ArrayList<ViaAsrResult> result = new ArrayList<ViaAsrResult>();
                    result.add(smsResult);
                    Message msg = obtainMessage(MSG_IAT_RESULT, 0, 0, result);
                    sendMessage(msg);
                    resultText = "";
                }
            }

        }

        @Override
        public void onInit(int arg0) {
            Logger.debug(KEY_MASK, "speech bind onInit finish");
            initialized = true;
        }

        @Override
        public void onError(int arg0) {
            Logger.debug(KEY_MASK, "<<<------------------------>>>onError enter| error = " + arg0);
            Message msg = obtainMessage(MSG_ERROR, arg0, 0);
            sendMessage(msg);
        }

        @Override
        public void onEndOfSpeech() {
            Logger.debug(KEY_MASK, "onEndOfSpeech enter ");
            onSpeechEnd();
        }

        @Override
        public void onBeginOfSpeech() {
            Logger.debug(KEY_MASK, "onBeginningOfSpeech");
            // A speech start only counts while listening has been requested; otherwise the session
            // is cancelled.
            if (state == SPEECH_RECO) {
                sendEmptyMessage(MSG_START_RECO);
            } else {
                Logger.debug(KEY_MASK, "mIATStatus is not start reco refer ");
                enterCancelState();
            }
        }
    };

}
