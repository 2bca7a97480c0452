/*
 * Click handler for a row's download button: it passes the row position and HotWordInfo captured
 * when the row was bound to the adapter's listener, read at click time.
 */
package com.iflytek.inputmethod.setting.hotword;

import android.view.View;

final class AppDownloadClickListener implements View.OnClickListener {
    private final HotWordAdapter adapter;
    private final int position;
    private final HotWordInfo info;

    AppDownloadClickListener(HotWordAdapter hotWordAdapter, int position, HotWordInfo appUrl) {
        this.adapter = hotWordAdapter;
        this.position = position;
        this.info = appUrl;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onHotWordClick(position, info);
    }
}
