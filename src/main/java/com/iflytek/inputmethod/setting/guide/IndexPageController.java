package com.iflytek.inputmethod.setting.guide;

import android.os.SystemClock;

/**
 * Measures how long the wizard's index page is in front: onResume starts the clock, pause stops
 * it, and the time adds up until release.
 */
public class IndexPageController {

    private static IndexPageController current;
    private long resumedAt = -1L;
    private long shownTime;

    public void onResume() {
        current = this;
        resumedAt = SystemClock.elapsedRealtime();
    }

    /** Stops the clock of the page in front. */
    public static void pause() {
        IndexPageController page = current;
        if (page != null && page.resumedAt >= 0) {
            page.shownTime += SystemClock.elapsedRealtime() - page.resumedAt;
            page.resumedAt = -1L;
        }
    }

    public void release() {
        if (current == this) {
            current = null;
        }
        resumedAt = -1L;
        shownTime = 0L;
    }
}
