package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

/**
 * Kinds of work the RecognizeWorkerThread handles.
 */
public enum LocalCandidate {
    /** Start a session: open the recorder and begin recognition. */
    AUDIOBEGIN,
    /** A chunk of recorded audio (data: byte[]). */
    AUDIOWRITE,
    /** No more audio: flush the VAD and stop the session. */
    AUDIOEND,
    /** The recorder failed. */
    AUDIOERROR,
    /** Cancel the session without a result. */
    ABORT,
    /** Recognize the buffered audio again (data: 1 offline engine, else cloud). */
    RETRY,
    /** Feed the buffered audio to the offline engine after its retry has started. */
    RETRY_AITALK_REAL
}
