/*
 * Image loader inputs plus outcome callbacks; ShareHandler invokes at most one.
 */
package com.iflytek.inputmethod.setting;

interface ShareTask {

    String getLocalImagePath();

    String getImageName();

    String getImageUrl();

    void onTimeout();

    void onSuccess(String path);

    void onFailure();
}
