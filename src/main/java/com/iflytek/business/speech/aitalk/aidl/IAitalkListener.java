package com.iflytek.business.speech.aitalk.aidl;

import java.util.ArrayList;

/**
 * Events of the offline (Aitalk) recognizer engine.
 */
public interface IAitalkListener {
    /** The engine service is ready to be loaded. */
    void onBind();

    void onInit(int errorCode);

    void onAddLexicon(int errorCode);

    /**
     * @param results AitalkResult items, best first
     * @param status 0 partial, 1 result, 2 session over
     */
    void onResult(ArrayList<AitalkResult> results, int status);

    void onDestroy();
}
