package com.iflytek.inputmethod.setting.guide;

import android.app.Activity;
import android.view.View;

/**
 * Waits until the guide page has been drawn, then tells the callback, on the main thread, that the
 * wizard may move on (the wizard keeps the guide up for a minimum time itself).
 */
public class GuideHelper {

    private final Activity activity;
    private final GuideCallback callback;
    private boolean started;

    public GuideHelper(Activity activity, GuideCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                started = false;
                if (!activity.isFinishing()) {
                    callback.onDelayElapsed();
                }
            }
        });
    }
}
