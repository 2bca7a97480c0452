package com.iflytek.inputmethod.newui.view.skin;

public final class SkinUtils {
    private SkinUtils() {
    }
}
