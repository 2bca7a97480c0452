package com.iflytek.mmp.core.webcore;

import android.os.Bundle;

/**
 * Takes the downloads that a page starts, in place of the system's download manager.
 */
public interface ExternalDownloader {
    void startDownload(String url, Bundle info);
}
