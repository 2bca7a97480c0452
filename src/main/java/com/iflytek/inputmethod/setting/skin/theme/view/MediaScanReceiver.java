/*
 * Forwards system media-scanner broadcasts to the owning ThemeSkinController's handler. It sends
 * message 0 when a scan starts and message 1 when it finishes, and ignores every other action.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaScanReceiver extends BroadcastReceiver {
    final ThemeSkinController owner;

    private MediaScanReceiver(ThemeSkinController controller){
        owner = controller;
    }
    /**
     * The byte argument is not read; this constructor only delegates to the private one.
     */
    MediaScanReceiver(ThemeSkinController controller, byte byte0){
        this(controller);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(s))
            owner.handler.sendEmptyMessage(0);
        if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(s))
            owner.handler.sendEmptyMessage(1);
    }
}
