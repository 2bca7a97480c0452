package com.iflytek.inputmethod.newui.view.control.interfaces;

/**
 * What the composing window (CandidatePopupWindow, ComposingView and its text drawers) asks of the
 * input controller behind it: the composing text with its visible range, cursor and highlight,
 * the selected candidate, and where the keyboard sits on screen.
 */
public interface ControlHost {

    /** Whether input is going on, so that the composing window is to be shown. */
    boolean isActive();

    /** Number of composing items; 0 when there is nothing to show. */
    int getCount();

    /** Sets the composing mode; -1 when the composing window has gone. */
    void setMode(int mode);

    /** The input mode bits (0x1f0000 holds the mode type). */
    int getInputMode();

    /** The composing text. */
    String getText();

    /** First char of the composing text that is shown. */
    int getStartIndex();

    /** End of the shown part, counted in the whole text. */
    int getEndIndex();

    /** Length of the whole composing text. */
    int getTotalLength();

    /** Widest the composing text may be drawn, in pixels. */
    int getMaxWidth();

    /** Width of the composing area, in pixels. */
    int getWidth();

    /** Cursor position in the composing text. */
    int getCursorPosition();

    /** Cursor index the composing editor moves. */
    int getCursorIndex();

    void setCursorIndex(int index);

    /** Applies the cursor index set by setCursorIndex. */
    void commitCursorChange();

    /** Start and end of the highlighted part of the composing text. */
    int[] getHighlightRange();

    /** Index of the selected composing item, -1 for none. */
    int getSelectedIndex();

    void setSelectedIndex(int index);

    int getKeyboardHeight();

    /** Left offset of the keyboard window on screen. */
    int getLeftOffset();
}
