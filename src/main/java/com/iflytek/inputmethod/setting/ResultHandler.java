/*
 * Turns operation results posted by SuggestionPanel.onResult into UI feedback on the handler's
 * thread. Each message carries what=100, the operation type in arg1, the result code in arg2 and
 * the result data in obj. Only operation 5 is acted on: the progress dialog is closed and a toast
 * reports success, a server-side failure or a network error.
 */
package com.iflytek.inputmethod.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.inputmethod.ResourceIds;

final class ResultHandler extends Handler {
    private final SuggestionPanel panel;
    
    ResultHandler(SuggestionPanel panel) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the panel must be built on a thread with a looper, normally the UI thread, for the
        // toasts and view updates below.
        super();
        this.panel = panel;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {
                    // feedback operation
                    case 5:
                        if (panel.progressDialog != null && panel.progressDialog.isShowing()) {
                            panel.progressDialog.dismiss();
                        }
                        // Code 0 is treated as a received reply; any other code shows the
                        // network-error tip.
                        if (msg.arg2 == 0) {
                            // obj is cast to BasicInfo here. On success, the server's description
                            // is shown when present, otherwise the local success text.
                            if (msg.obj != null && ((BasicInfo) msg.obj).isSuccessful()) {
                                if (((BasicInfo) msg.obj).getDesc() != null) {
                                    Toast.makeText(panel.context, ((BasicInfo) msg.obj).getDesc(),
                                            Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast
                                            .makeText(
                                                    panel.context,
                                                    panel.context
                                                            .getString(ResourceIds.tip_suggestion_sendsucc),
                                                    Toast.LENGTH_LONG).show();
                                }
                                // Only a successful send clears the description field, so text the
                                // user typed survives a failure and can be sent again.
                                panel.descEdit.setText("");
                                
                            }
                            else {
                                // A failed reply, or one with no data, falls back to the
                                // server-busy text when there is no description.
                                if (msg.obj != null && ((BasicInfo) msg.obj).getDesc() != null) {
                                    Toast.makeText(panel.context, ((BasicInfo) msg.obj).getDesc(),
                                            Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast
                                            .makeText(
                                                    panel.context,
                                                    panel.context
                                                            .getString(ResourceIds.tip_suggestion_send_server_busy),
                                                    Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        else {
                            Toast.makeText(
                                    panel.context,
                                    panel.context.getString(ResourceIds.tip_suggestion_send_net_err),
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
