package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;

import java.util.ArrayList;

/**
 * Passes the offline engine's events to the engine's current AitalkInputListener on the main
 * thread.
 */
final class AitalkCallback implements IAitalkListener {
    private final MscAsrEngine engine;

    AitalkCallback(MscAsrEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onBind() {
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                AitalkInputListener l = engine.aitalkListener;
                if (l != null) {
                    l.onAitalkBind();
                }
            }
        });
    }

    @Override
    public void onInit(final int errorCode) {
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                AitalkInputListener l = engine.aitalkListener;
                if (l != null) {
                    l.onAitalkInit(errorCode);
                }
            }
        });
    }

    @Override
    public void onAddLexicon(final int errorCode) {
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                AitalkInputListener l = engine.aitalkListener;
                if (l != null) {
                    l.onAitalkAddLexicon(errorCode);
                }
            }
        });
    }

    @Override
    public void onResult(final ArrayList<AitalkResult> results, final int status) {
        if (results != null && !results.isEmpty()) {
            engine.resultReceived = true;
        }
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                AitalkInputListener l = engine.aitalkListener;
                if (l != null) {
                    l.onAitalkResult(results, status);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                AitalkInputListener l = engine.aitalkListener;
                if (l != null) {
                    l.onAitalkDestroy();
                }
            }
        });
    }
}
