package com.iflytek.inputmethod.newui.entity.data;

/**
 * One entry of a candidate list display: its text and the colour it is drawn in ("#RRGGBB" or
 * "0xAARRGGBB", null for the style's colour).
 */
public final class CandidateItem {
    private final String text;
    private final String color;
    /** Rank of the entry; the display selects the entry with the wanted priority. */
    private final byte priority;

    public CandidateItem(String text, String color) {
        this(text, color, (byte) 0);
    }

    public CandidateItem(String text, String color, byte priority) {
        this.text = text;
        this.color = color;
        this.priority = priority;
    }

    public byte getPriority() {
        return priority;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
