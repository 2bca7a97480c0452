package com.iflytek.util;

/**
 * Receives the contacts chosen in the contact dialog, as the text to insert.
 */
public interface DialogBuilder$OnContactChooseListener {
    void onChoose(String selectedText);
}
