package com.iflytek.business.speech.msc.impl;

/**
 * State of the engine's result queue after a poll: nothing yet, a partial result, the last
 * result, or an error.
 */
public enum MscResultStatus {
    noResult,
    hasResult,
    resultOver,
    error
}
