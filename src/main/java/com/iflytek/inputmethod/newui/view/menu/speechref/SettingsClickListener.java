/*
 * Opens the offline speech settings screen when the reference panel is clicked, getting the target
 * activity class from the shared setting class finder.
 */
package com.iflytek.inputmethod.newui.view.menu.speechref;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;

final class SettingsClickListener implements OnClickListener {
    final SpeechRefView speechRefView;
    final Context context;

    SettingsClickListener(SpeechRefView speechRefView, Context context) {
        this.speechRefView = speechRefView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent( context,
            SettingClassFinderHolder.getFinder().getSettingClass(SettingClassFinder.SettingType.OfflineSpeechSettings) );
        // NEW_TASK lets startActivity work from a context that is not an activity, and CLEAR_TOP
        // with SINGLE_TOP reuses a settings screen already in the task instead of stacking another
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
