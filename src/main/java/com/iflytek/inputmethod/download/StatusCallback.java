/*
 * Callback interface receiving a single integer status through onStatus.
 */
package com.iflytek.inputmethod.download;

public interface StatusCallback {
    public void onStatus(int status);
    
}
