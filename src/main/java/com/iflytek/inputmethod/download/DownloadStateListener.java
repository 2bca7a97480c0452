package com.iflytek.inputmethod.download;

/**
 * Marks a listener of download state that a DownloadProcessor keeps (its stateListener field);
 * the processor calls it for nothing yet.
 */
public interface DownloadStateListener {
}
