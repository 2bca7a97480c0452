/*
 * Shows every download task from DownloadManager in a square window and lets the user act on one.
 * onResume loads the list, calls changeAllVisibility(false) and registers a receiver for the
 * download broadcasts; onPause undoes both, so the receiver is registered only between those two
 * callbacks. Clicking an item stores a new DownloadInfo built from it in selectedInfo and opens an
 * option dialog whose listener is picked by the task's status. The listener classes and the
 * receiver use the static helpers here to update entries, clear the selection or dialog, and open
 * finished files.
 */
package com.iflytek.inputmethod.download;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.install.FlyDeliverActivity;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;

public class PadDownloadActivity extends ListActivity {
    /**
     * The only dialog tracked at a time: either the empty-list notice or an item's option dialog.
     * onDestroy dismisses it if it is still showing.
     */
    AlertDialog dialog;
    static final String TAG = PadDownloadActivity.class.getSimpleName();
    private BaseAdapter adapter;
    /**
     * Replaced wholesale by refreshList; between refreshes, updateDownloadInfo edits its entries
     * in place.
     */
    ArrayList<DownloadInfo> downloadInfos;
    private BroadcastReceiver downloadReceiver;
    private DialogInterface.OnClickListener finishedItemListener;
    private IntentFilter intentFilter;
    private DialogInterface.OnClickListener runningItemListener;
    /**
     * Built with new DownloadInfo(info) on click, so it keeps referring to the clicked entry even
     * after refreshList replaces the list.
     */
    DownloadInfo selectedInfo;
    private DialogInterface.OnClickListener stoppedItemListener;

    /**
     * The listeners are created once here and reused by every option dialog; which one a dialog
     * gets depends on the clicked task's status.
     */
    public PadDownloadActivity() {
        this.adapter = null;
        this.intentFilter = null;
        this.downloadInfos = null;
        this.selectedInfo = null;
        this.dialog = null;
        this.stoppedItemListener = new PadRestartResumeRemoveListener(this);
        this.finishedItemListener = new PadPluginClickListener(this);
        this.runningItemListener = new PadRemoveClickListener(this);
        this.downloadReceiver = new PadTaskReceiver(this);
    }

    /**
     * Always returns null after clearing the field; clearDialog follows the same pattern for
     * dialog.
     */
    static DownloadInfo clearSelectedInfo(PadDownloadActivity activity) {
        activity.selectedInfo = null;
        return null;
    }

    /** Copies the state carried by a download broadcast into the matching list entry. */
    static void updateDownloadInfo(PadDownloadActivity activity, Intent intent) {
        // The broadcast's id, which defaults to -1, is matched by linear search. If no entry has
        // that id, the loop ends with info null and nothing changes.
        long id = intent.getLongExtra("id", -1L);
        Iterator iterator = activity.downloadInfos.iterator();
        DownloadInfo info;
        do {
            if (!iterator.hasNext()) {
                info = null;
                break;
            }
            info = (DownloadInfo) iterator.next();
        } while (id != info.getId());
        if (info != null) {
            String action = intent.getAction();
            if ("com.iflytek.download.started".equals(action)) {
                info.setFilePath(intent.getStringExtra("file_path"));
            } else if ("com.iflytek.download.error".equals(action)) {
                info.setErrorCode(intent.getIntExtra("error_code", -1));
            }
            // Status, URL and byte counts are copied for every matching broadcast, so an extra
            // missing from the intent overwrites the field with -1 or null.
            info.setStatus(intent.getIntExtra("status", -1));
            info.setUrl(intent.getStringExtra("url"));
            info.setTotleBytes(intent.getLongExtra("total_length", -1L));
            info.setCurrentBytes(intent.getLongExtra("current_length", -1L));
        }
    }

    /**
     * Looks the task up in a fresh queryAll rather than in downloadInfos, so the status checked is
     * the manager's current one. Null entries are skipped, and null is returned when nothing
     * matches.
     */
    private static DownloadInfo findStoredInfo(long id) {
        ArrayList infos = DownloadManager.getInstance().queryAll();
        if (infos != null) {
            for (Object item : infos) {
                DownloadInfo stored = (DownloadInfo) item;
                if (stored != null && stored.getId() == id) {
                    return stored;
                }
            }
        }
        return null;
    }

    /**
     * Only status 3 opens anything. Types 3 and 8 are viewed as an APK through a file URI, type 1
     * goes to FlyDeliverActivity with the file URI as data, and other types are ignored.
     */
    static void openDownloadedFile(PadDownloadActivity activity, DownloadInfo selected) {
        DownloadInfo info = findStoredInfo(selected.getId());
        if (info == null) {
            return;
        }
        if (info.getStatus() == 3) {
            if (info.getType() != 3 && info.getType() != 8) {
                if (info.getType() == 1) {
                    Intent intent = new Intent(activity, FlyDeliverActivity.class);
                    intent.setFlags(335544320);
                    intent.setData(Uri.parse("file://" + info.getFilePath()));
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setDataAndType(Uri.parse("file://" + info.getFilePath()),
                        "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Reloads all tasks. A null or empty result shows a notice whose button and cancel are handled
     * by PadFinishClickListener and PadFinishCancelListener, and the adapter is notified in every
     * case.
     */
    final void refreshList() {
        this.downloadInfos = DownloadManager.getInstance().queryAll();
        if (this.downloadInfos == null || this.downloadInfos.isEmpty()) {
            DebugLog.d(TAG, "download info list is empty");
            // Skips the notice while a dialog is already showing, so repeated refreshes do not
            // stack dialogs.
            if (this.dialog == null || !this.dialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(ResourceIds.download_title);
                builder.setMessage(getString(ResourceIds.donwload_task_empty));
                builder.setPositiveButton(ResourceIds.button_text_confirm, new PadFinishClickListener(this));
                builder.setOnCancelListener(new PadFinishCancelListener(this));
                this.dialog = builder.create();
                this.dialog.show();
            }
        }
        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
    }

    static AlertDialog clearDialog(PadDownloadActivity activity) {
        activity.dialog = null;
        return null;
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("com.iflytek.download.started");
        this.intentFilter.addAction("com.iflytek.download.error");
        this.intentFilter.addAction("com.iflytek.download.waiting");
        this.intentFilter.addAction("com.iflytek.download.pendding");
        this.intentFilter.addAction("com.iflytek.download.stopped");
        this.intentFilter.addAction("com.iflytek.download.finished");
        this.intentFilter.addAction("com.iflytek.download.removed");
        this.intentFilter.addAction("com.iflytek.download.running");
        this.intentFilter.addAction("com.iflytek.download.allremoved");
        this.intentFilter.addAction("com.iflytek.download.allstopped");
        this.adapter = new DownloadAdapter(this);
        setListAdapter(this.adapter);
        setTitle(getString(ResourceIds.download_manager_title));
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.0f;
        // Both width and height are set to three quarters of the shorter display side; a 1280 by
        // 800 display gives 600 by 600.
        lp.width = (width <= height ? width : height) * 3 / 4;
        lp.height = lp.width;
        lp.gravity = 17;
        window.setAttributes(lp);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override // android.app.ListActivity
    protected void onListItemClick(ListView l, View v, int position, long id) {
        DownloadInfo info = (DownloadInfo) l.getItemAtPosition(position);
        if (info != null) {
            this.selectedInfo = new DownloadInfo(info);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ResourceIds.download_title);
            // Statuses 4 and 5 get the stopped options, 3 gets the finished options, and
            // everything else gets the running options.
            if (info.getStatus() == 4 || info.getStatus() == 5) {
                builder.setItems(StringResIds.downloadactivity_stopped_item_selection_array, this.stoppedItemListener);
            } else if (info.getStatus() == 3) {
                builder.setItems(StringResIds.downloadactivity_finished_item_selection_array, this.finishedItemListener);
            } else {
                builder.setItems(StringResIds.downloadactivity_running_item_selection_array, this.runningItemListener);
            }
            this.dialog = builder.create();
            this.dialog.show();
            this.dialog.setOnDismissListener(new PadDismissListener(this));
        }
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so each pause removes the
        // receiver that the preceding resume added.
        DownloadManager.getInstance().changeAllVisibility(true);
        unregisterReceiver(this.downloadReceiver);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        DownloadManager.getInstance().changeAllVisibility(false);
        // The list is loaded before the receiver is registered, so broadcasts that arrive
        // afterwards find entries to update.
        refreshList();
        registerReceiver(this.downloadReceiver, this.intentFilter);
    }
}
