/*
 * Listener for the confirmation dialog that ThemeListPanel shows on a long click; it passes the
 * chosen skin on to the panel's callback.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

/**
 * 确认删除皮肤的回调监听.
 */
final class SkinDeleteListener implements DialogInterface.OnClickListener {
    final ThemeListPanel panel;
    final LocalSkinData skin;

    SkinDeleteListener(ThemeListPanel panel, LocalSkinData skin) {
        this.panel = panel;
        this.skin = skin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing.
        if (which == -1) {
            panel.skinManager2.onLocalSkinApplied(skin);
        }
    }
}
