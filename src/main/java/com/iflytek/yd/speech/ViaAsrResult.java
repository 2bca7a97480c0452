package com.iflytek.yd.speech;

/**
 * One recognition result handed to a speech client: its text with the confidence, the result id,
 * the domain (focus, e.g. "sms") and the raw result it came from.
 */
public class ViaAsrResult {
    private final String grammar;
    private final int confidence;
    private final int resultId;
    private final String focus;
    private final String text;
    private final String rawResult;

    public ViaAsrResult(String grammar, int confidence, int resultId, String focus, String text, String rawResult) {
        this.grammar = grammar;
        this.confidence = confidence;
        this.resultId = resultId;
        this.focus = focus;
        this.text = text;
        this.rawResult = rawResult;
    }

    public String getFocus() {
        return focus;
    }

    public String getText() {
        return text;
    }
}
