/*
 * Receives a dialog's outcome code with its URL; the listeners here send -1 on confirm and -2 on
 * cancel.
 */
package com.iflytek.inputmethod.download;

public interface ResultCallback {
    
    public void onDialogResult(int result, String url);
    
}
