package unnamed;

import android.content.Intent;

import com.iflytek.yd.speech.ViaAsrResult;

/**
 * Receiver of a SpeechHandler session, called on the handler's thread: onInit, onPrepare,
 * onRecordStart, volume, onRecordEnd, then results and onFinish, or onError/onCancel.
 */
public interface SpeechCallback {
    void onInit(Intent intent);

    void onPrepare();

    void onRecordStart();

    void onVolumeChanged(int volume);

    void onRecordEnd();

    void onPartialResults(ViaAsrResult[] results);

    void onResults(ViaAsrResult[] results);

    void onFinish();

    void onError(int type, int subType, int errorCode);

    void onCancel();
}
