/*
 * Turns skin broadcasts into actions on the owning SettingSkinDataService. For an install-complete
 * or enable-skin-start intent with install type 1 or 7, a failure resets the service's skin
 * switcher. A success passes the file path and foreground flag to onThemeInstalled and then calls
 * onThemeChanged on every listener the service returns for group 1. A theme_has_changed broadcast
 * only notifies that same group. Intents with no action, other install types and other actions are
 * ignored.
 */
package com.iflytek.inputmethod.setting.skin.manager.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.manager.callback.LocalSkinCallback;

import java.util.ArrayList;

final class SkinChangeReceiver extends BroadcastReceiver {
    final SettingSkinDataService service;

    SkinChangeReceiver(SettingSkinDataService settingskindataservice) {
        super();
        service = settingskindataservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.iflytek.inputmethod.action.install_complete") || action.equals("com.iflytek.inputmethod.action.enable_skin_start")) {
                // Missing extras default to 0 for the error code and the result, so an intent
                // without them counts as success. A missing type defaults to -1, which falls into
                // the default branch and does nothing.
                int i = intent.getIntExtra("error_code", 0);
                int j = intent.getIntExtra("install_result", 0);
                int k = intent.getIntExtra("install_type", -1);
                String filePath = intent.getStringExtra("file_path");
                intent.getStringExtra("url");
                boolean flag = intent.getBooleanExtra("foreground", false);
                switch (k) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                default:
                    break;

                case 1:
                case 7:
                    // A nonzero error code or install result resets the switcher and skips
                    // applying the skin and notifying callbacks.
                    if (i != 0 || j != 0) {
                        service.skinSwitcher.resetChangeFlags();
                        break;
                    }
                    service.onThemeInstalled(filePath, flag, k);
                    // Listeners are notified only after onThemeInstalled returns. A null or empty
                    // list is skipped.
                    ArrayList arraylist = service.getListeners(1);
                    if (arraylist != null && !arraylist.isEmpty()) {
                        int l = 0;
                        while (l < arraylist.size()) {
                            LocalSkinCallback callback = (LocalSkinCallback)arraylist.get(l);
                            Settings2.getThemeId();
                            callback.onThemeChanged();
                            l++;
                        }
                    }
                    break;
                }
            } else if (action.equalsIgnoreCase("theme_has_changed")) {
                ArrayList arraylist1 = service.getListeners(1);
                if (arraylist1 != null && !arraylist1.isEmpty()) {
                    for (int i1 = 0; i1 < arraylist1.size(); i1++) {
                        LocalSkinCallback callback = (LocalSkinCallback)arraylist1.get(i1);
                        Settings2.getThemeId();
                        callback.onThemeChanged();
                    }
                }
            }
        }
    }
}
