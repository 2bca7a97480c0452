package com.iflytek.util;

import android.content.Context;

/**
 * Copies text with the clipboard of API levels below 11.
 */
public final class ClipboardUtilsLess11 {

    private ClipboardUtilsLess11() {
    }

    @SuppressWarnings("deprecation")
    public static void copy(Context context, String text) {
        android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setText(text);
        }
    }
}
