/*
 * Logs the outcome of app downloads. logDownloadEvent reads an error or finished broadcast, builds
 * a TreeMap holding an action name and an append string, and passes it to IFlyLogger.collect.
 * register attaches a DownloadEventReceiver to the context for the same two actions, and
 * unregister detaches it. The registered flag makes repeated calls to either method do nothing, so
 * they can be paired with lifecycle callbacks without registering twice.
 */
package com.iflytek.inputmethod.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogUtils;

import java.util.TreeMap;

public class DownloadEventReporter {
    public static final String TAG = DownloadEventReporter.class.getSimpleName();
    private Context context;
    private BroadcastReceiver receiver;
    private boolean registered = false;

    public DownloadEventReporter(Context context) {
        this.context = context;
    }

    /**
     * The append string ends with foreground:true when the visibility extra is true or absent, and
     * with foreground:false only when it is explicitly false. For example, an error intent with
     * error_code 900 and no visibility extra gives errorcode:900, then the separator, then
     * foreground:true. Actions other than the two handled here log nothing.
     */
    protected static void logDownloadEvent(Intent intent) {
        boolean isBackGround = true;
        String action = intent.getAction();
        if (action.equals("com.iflytek.download.error")) {
            TreeMap<String, String> map = new TreeMap<>();
            map.put("key_oplog_action", "DownloadApp_Fail");
            StringBuilder builder = new StringBuilder();
            builder.append("errorcode:").append(intent.getIntExtra("error_code", 0));
            builder.append(DownloadSource.SEPARATOR).append("foreground:");
            if (intent.getBooleanExtra("visibility", true)) {
                isBackGround = false;
            }
            map.put("key_oplog_append", builder.append(!isBackGround).toString());
            IFlyLogger.collect(8, map);
        } else if (action.equals("com.iflytek.download.finished")) {
            TreeMap<String, String> map2 = new TreeMap<>();
            map2.put("key_oplog_action", "DownloadApp_Succ");
            StringBuilder builder2 = new StringBuilder();
            // The URL goes through LogUtils.patternFilter before it is logged, rather than being
            // written as received.
            builder2.append("url:").append(LogUtils.patternFilter(intent.getStringExtra("url")));
            builder2.append(DownloadSource.SEPARATOR).append("foreground:");
            if (intent.getBooleanExtra("visibility", true)) {
                isBackGround = false;
            }
            map2.put("key_oplog_append", builder2.append(!isBackGround).toString());
            IFlyLogger.collect(8, map2);
        }
    }

    public final void register() {
        if (!this.registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.iflytek.download.error");
            intentFilter.addAction("com.iflytek.download.finished");
            this.receiver = new DownloadEventReceiver(this, (byte) 0);
            this.context.registerReceiver(this.receiver, intentFilter);
            this.registered = true;
        }
    }

    public final void unregister() {
        if (this.registered) {
            this.context.unregisterReceiver(this.receiver);
            this.registered = false;
        }
    }
}
