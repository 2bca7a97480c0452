package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

/**
 * One unit of work for the RecognizeWorkerThread.
 */
public final class WorkMessage {
    final MscAsrEngine engine;
    public LocalCandidate type;
    /** The audio chunk of AUDIOWRITE, or the engine choice of RETRY. */
    public Object data;

    public WorkMessage(MscAsrEngine engine) {
        this.engine = engine;
    }
}
