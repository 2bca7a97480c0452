/*
 * Holder for a download row's title, status, size and path text views, plus its activity; it holds
 * no logic.
 */
package com.iflytek.inputmethod.download;

import android.widget.TextView;

final class DownloadTextHolder
{
    final DownloadActivity activity;

    TextView titleView;

    TextView statusView;

    TextView sizeView;

    TextView pathView;

    DownloadTextHolder(DownloadActivity activity)
    {
        this.activity = activity;
    }
}
