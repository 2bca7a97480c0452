/*
 * Holds one notification's state: display fields set by createItem, plus byte totals and up to two
 * titles merged from infos sharing the id.
 */
package com.iflytek.inputmethod.download;

import android.content.Intent;

final class NotificationItem {

    long id;
    int icon;
    String description;
    Intent intent;
    Intent deleteIntent;
    boolean running;
    
    long currentBytes = 0;
    long totalBytes = 0;
    int titleCount = 0;
    String titles[] = new String[2];
    String tag = null;
    
    /**
     * Bytes are added only when totalbytes is positive. A title equal to the first, ignoring case,
     * is dropped without counting; beyond two, titles are only counted. For example, adding A, a,
     * B, C leaves titles A and B with titleCount 3.
     */
    final void addDownloadInfo(String title, long currentbytes, long totalbytes) {
        if (totalbytes > 0) {
            totalBytes += totalbytes;
            currentBytes += currentbytes;
        }

        if (titleCount < 2) {
            if (titleCount > 0 && titles[0].equalsIgnoreCase(title)) {
                return;
            }
            titles[titleCount] = title;
        }

        titleCount++;
    }
    
}
