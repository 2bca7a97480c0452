package com.iflytek.inputmethod.newui.view.display.api;

/**
 * The display that works beside the keyboard display (the handwriting popup): it is attached to
 * the keyboard view and told of its touches, showing, hiding and resets.
 */
public interface AuxDisplay extends TouchCallback {
}
