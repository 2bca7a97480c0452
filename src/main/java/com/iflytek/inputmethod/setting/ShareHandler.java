/*
 * Turns the image loader's results into at most one share per request, running on the thread that
 * created the handler. The loader posts 1 for a timeout, 3 for a finished image with its path in
 * obj, and 4 for a failure; the cancel listener posts 2. Every case first drops all four pending
 * message kinds. The shared canceled flag, set by whichever case runs first, makes later results
 * do nothing and also stops the downloader's copy loop.
 */
package com.iflytek.inputmethod.setting;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.DebugLog;

/**
 * A handler dealing with messages of downloading share images
 */
final class ShareHandler extends Handler {
    final ShareHelper owner;
    
    /**
     * constructor of ShareHandler
     * 
     * @param helper
     *            ShareHelper
     */
    ShareHandler(ShareHelper helper) {
        super();
        this.owner = helper;
    }
    
    /**
     * Message handler
     * 
     * @param message
     *            Message
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        // download time out, just share text info
        case 1:
            // clear pending messages
            if (owner.handler != null) {
                owner.handler.removeMessages(1);
                owner.handler.removeMessages(2);
                owner.handler.removeMessages(3);
                owner.handler.removeMessages(4);
            }
            DebugLog.d(ShareHelper.TAG, "MSG_GET_SHARE_IMAGE_TIMEOUT");
            // Example: the image arrives at 7 seconds. The timeout at 5 seconds has already shared
            // text and set canceled, so the later message 3 is ignored at its own check.
            if (owner.currentTask != null && !owner.canceled) {
                owner.canceled = true;
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                owner.currentTask.onTimeout();
            }
            break;
            
        // download canceled, nothing is shared
        case 2:
            DebugLog.d(ShareHelper.TAG, "MSG_GET_SHARE_IMAGE_CANCEL");
            
            if (owner.handler != null) {
                owner.handler.removeMessages(1);
                owner.handler.removeMessages(2);
                owner.handler.removeMessages(3);
                owner.handler.removeMessages(4);
            }
            // Canceled is set even without a current task, so a download still running stops
            // writing and its partial file is deleted.
            owner.canceled = true;
            break;
            
        // download finished, start to share content contain image
        case 3:
            DebugLog.d(ShareHelper.TAG, "MSG_GET_SHARE_IMAGE_FINISHED");
            
            // clear pending messages
            if (owner.handler != null) {
                owner.handler.removeMessages(1);
                owner.handler.removeMessages(2);
                owner.handler.removeMessages(3);
                owner.handler.removeMessages(4);
            }
            DebugLog.d(ShareHelper.TAG, "mGetShareImageCanceled" + Boolean.toString(owner.canceled));
            if (owner.currentTask != null && !owner.canceled) {
                owner.canceled = true;
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                // obj holds the cached, downloaded or local image path posted by the loader.
                owner.currentTask.onSuccess((String) message.obj);
            }
            break;
            
        // getting the share image failed, just share text info
        case 4:
            DebugLog.d(ShareHelper.TAG, "MSG_GET_SHARE_IMAGE_FAILED");
            
            // clear pending messages
            if (owner.handler != null) {
                owner.handler.removeMessages(1);
                owner.handler.removeMessages(2);
                owner.handler.removeMessages(3);
                owner.handler.removeMessages(4);
            }
            
            if (owner.currentTask != null && !owner.canceled) {
                owner.canceled = true;
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                owner.currentTask.onFailure();
            }
            break;
            
        default:
            break;
        }
    }
}
