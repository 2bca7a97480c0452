/*
 * Holder of view references for one expandable download row: icon, text, progress, detail and
 * status views, plus the owning activity. It runs no logic, and each field stays null until
 * assigned.
 */
package com.iflytek.inputmethod.download;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadItemHolder
{
    final DownloadActivity activity;

    ImageView iconView;

    TextView titleView;

    TextView pathView;
    
    ProgressBar progressBar;

    ProgressBar completeProgressBar;
    
    TextView sizeView;
    TextView timeView;

    LinearLayout detailLayout;

    ImageView arrowView;
    
    ImageView statusIconView;

    TextView statusView;

    DownloadItemHolder(DownloadActivity activity)
    {
        this.activity = activity;
    }
}
