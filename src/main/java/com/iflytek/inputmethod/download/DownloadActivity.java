/*
 * Lists every download task that DownloadManager reports in an expandable list and lets the user
 * act on each one. onStart registers a receiver for the download broadcast actions set up in
 * onCreate, calls changeAllVisibility(false) on the manager and reloads the list; onStop
 * unregisters the receiver and calls changeAllVisibility(true), so the two must stay paired.
 * Touches on list rows reach onItemTouch through the adapter listener, which opens, deletes,
 * pauses, resumes or restarts a task. One dialog field is shared by the empty-list prompt and the
 * delete confirmation, and the static helpers take the activity as a parameter so listener and
 * receiver classes can read and reset its fields.
 */
package com.iflytek.inputmethod.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 下载管理
 */
public class DownloadActivity extends Activity implements OnItemTouchListener {
    /**
     * Built in onCreate and registered with downloadReceiver in onStart, so onCreate must run
     * before onStart for registration to have a filter.
     */
    private IntentFilter filter;
    
    /**
     * Created with the field so the same receiver instance that onStart registers can be
     * unregistered in onStop.
     */
    private BroadcastReceiver downloadReceiver = new DownloadStatusReceiver(this);
    
    /**
     * Replaced on each refreshList call; it is null whenever the manager's query returns null.
     */
    ArrayList<DownloadInfo> downloads;

    DownloadListAdapter adapter;

    ExpandableListView listView;

    /**
     * Only one dialog is tracked at a time; confirmDelete checks it before opening another, and
     * onDestroy dismisses it if it is still showing.
     */
    AlertDialog dialog;

    DownloadInfo selectedInfo;

    int selectedIndex = -1;

    /**
     * 获取下载项的图标，取不到时使用默认图标
     */
    static Drawable loadIcon(DownloadActivity activity, String name, String path) {
        // Falls back to the default download logo when the install manager returns no icon for the
        // given name and path.
        Drawable drawable = InstallManager.getInstance(activity).getPackageIcon(name, path);
        return drawable == null
                ? activity.getResources().getDrawable(DrawableResourceIds.setting_download_def_logo) : drawable;
    }

    /**
     * Reloads the task list from the manager and, when it is null or empty, shows a dialog whose
     * confirm button and cancel both go to listeners built with this activity; the adapter is
     * notified in either case so the list matches the new data.
     */
    final void refreshList() {
        downloads = DownloadManager.getInstance().queryAll();
        if(downloads == null || downloads.isEmpty()) {
            DebugLog.d("DownloadActivity", "download info list is empty");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ResourceIds.download_title);
            builder.setMessage(this.getString(
                    ResourceIds.donwload_task_empty));
            builder.setPositiveButton(ResourceIds.button_text_confirm,
                    new FinishOnClickListener(this));
            builder.setOnCancelListener(new FinishOnCancelListener(this));
            dialog = builder.create();
            dialog.show();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Records a cancel action in the operation log only for type 8 tasks; tasks of other types are
     * not logged.
     */
    static void logCancel(DownloadInfo info) {
        if (info.getType() == 8) {
            TreeMap<String, String> logParams = new TreeMap<String, String>();
            logParams.put("key_oplog_action", "DownloadApp_Third_Cancle");
            logParams.put("key_oplog_append", buildLogParams(info));
            IFlyLogger.collect(8, logParams);
        }
    }

    /**
     * Remembers the task as the selection and asks for confirmation; if a dialog is already
     * showing no new one opens, so repeated taps do not stack dialogs.
     */
    private void confirmDelete(DownloadInfo info, int position) {
        selectedInfo = info;
        if(dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ResourceIds.download_delete_title);
            builder.setMessage(ResourceIds.download_delete_content);
            builder.setPositiveButton(ResourceIds.button_text_confirm,
                    new DeleteDownloadClickListener(this, info, position));
            builder.setNegativeButton(ResourceIds.button_text_cancel,
                    new DismissDialogClickListener(this));
            dialog = builder.create();
            dialog.show();
            dialog.setOnDismissListener(new DialogDismissListener(this));
        }
    }

    /**
     * 根据广播中的下载id更新列表中对应的下载信息
     */
    static void updateDownloadInfo(DownloadActivity activity, Intent intent) {
        // A broadcast without an id yields -1, which matches no task unless some task really has
        // the id -1.
        long id = intent.getLongExtra("id", -1L);
        DownloadInfo info = null;
        // Linear search for the first non-null entry with the broadcast id; only that one entry is
        // updated, and nothing changes if none matches.
        Iterator iterator = activity.downloads.iterator();
        while (iterator.hasNext()) {
            DownloadInfo item = (DownloadInfo) iterator.next();
            if (item != null && id == item.getId()) {
                info = item;
                break;
            }
        }
        if (info != null) {
            String action = intent.getAction();
            // Only the started action supplies a file path and only the error action an error
            // code; status, URL and both byte counts are copied for every action, becoming -1 (or
            // null for the URL) when the extra is absent.
            if ("com.iflytek.download.started".equals(action)) {
                info.setFilePath(intent.getStringExtra("file_path"));
            } else if ("com.iflytek.download.error".equals(action)) {
                info.setErrorCode(intent.getIntExtra("error_code", -1));
            }
            info.setStatus(intent.getIntExtra("status", -1));
            info.setUrl(intent.getStringExtra("url"));
            info.setTotleBytes(intent.getLongExtra("total_length", -1L));
            info.setCurrentBytes(intent.getLongExtra("current_length", -1L));
        }
    }

    /**
     * Does nothing when the status is 2; otherwise logs type 8 tasks and asks the manager to
     * restart the task by id.
     */
    private static void restartDownload(DownloadInfo info) {
        if(info.getStatus() != 2) {
            if (info.getType() == 8) {
                TreeMap<String, String> logParams = new TreeMap<String, String>();
                logParams.put("key_oplog_action", "DownloadApp_Restart");
                logParams.put("key_oplog_append", buildLogParams(info));
                IFlyLogger.collect(8, logParams);
            }
            DownloadManager.getInstance().restart(info.getId());
        }
    }

    /**
     * Guards against a missing list view or an already collapsed group so callers can request a
     * collapse at any time.
     */
    static void collapseGroup(DownloadActivity activity, int position) {
        if (activity.listView != null && activity.listView.isGroupExpanded(position)) {
            activity.listView.collapseGroup(position);
        }
    }

    /**
     * Builds the log payload as "url:" plus the filtered URL, then DownloadSource.SEPARATOR, then
     * "status:" plus the status, so a task with status 3 ends in "status:3"; the URL passes
     * through LogUtils.patternFilter before being written.
     */
    static String buildLogParams(DownloadInfo info) {
        final String PLUGIN_URL = "url";
        final String PLUGIN_STATUS = "status";
        StringBuilder sb = new StringBuilder();
        sb.append(PLUGIN_URL);
        sb.append(":");
        sb.append(LogUtils.patternFilter(info.getUrl()));
        sb.append(DownloadSource.SEPARATOR);
        sb.append(PLUGIN_STATUS);
        sb.append(":");
        sb.append(info.getStatus());
        return sb.toString();
    }

    /**
     * Unlike restartDownload, this resumes whatever the status; onItemTouch calls it only for
     * tasks whose isRange() is true.
     */
    private static void resumeDownload(DownloadInfo info) {
        if (info.getType() == 8) {
            TreeMap<String, String> logParams = new TreeMap<String, String>();
            logParams.put("key_oplog_action", "DownloadApp_Resume");
            logParams.put("key_oplog_append", buildLogParams(info));
            IFlyLogger.collect(8, logParams);
        }
        DownloadManager.getInstance().resume(info.getId());
    }

    /**
     * Resets the selection; the returned value is always null.
     */
    static DownloadInfo clearSelectedInfo(DownloadActivity activity) {
        activity.selectedInfo = null;
        return null;
    }

    static AlertDialog clearDialog(DownloadActivity activity) {
        activity.dialog = null;
        return null;
    }

    /**
     * Consumes every touch event by always returning true. Down paints the row with the pressed
     * color, cancel and up clear it, and only up performs an action, chosen by the touched view's
     * id.
     */
    @Override
    public final boolean onItemTouch(View view, MotionEvent event, DownloadInfo info, int position) {
    	
    	switch(event.getAction()) {
    	case  MotionEvent.ACTION_DOWN:
    		view.setBackgroundColor(getResources().getColor(ColorResIds.setting_download_pressed_color));
    		break;
    	case MotionEvent.ACTION_CANCEL:
    		view.setBackgroundColor(Color.TRANSPARENT);
    		break;
    	case  MotionEvent.ACTION_UP:
    	 view.setBackgroundColor(Color.TRANSPARENT);
        long id = view.getId();
        if(com.iflytek.inputmethod.IdRes.setting_opendownload_btn == id) {
            // Starts the package installer on the downloaded file only for status 3 with type 3 or
            // 8; the row is collapsed whether or not an install is launched.
            if(info.getStatus() == 3 && (info.getType() == 3 || info.getType() == 8)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + info.getFilePath()),
                        "application/vnd.android.package-archive");
                this.startActivity(intent);
            }
            if(listView != null && listView.isGroupExpanded(position)) {
                listView.collapseGroup(position);
            }
        } else if(com.iflytek.inputmethod.IdRes.setting_deldownload_btn == id) {
            confirmDelete(info, position);
        } else if(com.iflytek.inputmethod.IdRes.setting_redownload_btn == id) {
            restartDownload(info);
            if(listView != null && listView.isGroupExpanded(position)) {
                listView.collapseGroup(position);
            }
        } else if (com.iflytek.inputmethod.IdRes.setting_downloading_btn_linearLayout == id) {
            // The tag is read as a status string; stopped and error tasks resume when the download
            // supports ranges and restart otherwise, running tasks pause, finished tasks ask for
            // deletion, and any other tag does nothing.
            String status = (String) view.getTag();
            if("STATUS_FINISHED".equals(status)) {
                confirmDelete(info, position);
            } else if("STATUS_STOPPED".equals(status)) {
                if(info.isRange()) {
                    resumeDownload(info);
                } else {
                    restartDownload(info);
                }
            } else if("STATUS_ERROR".equals(status)) {
                if(info.isRange()) {
                    resumeDownload(info);
                } else {
                    restartDownload(info);
                }
            } else if("STATUS_RUNNING".equals(status)) {
                DownloadManager.getInstance().pause(info.getId());
            }
        }
        break;
    	
    	} 
    	
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(LayoutRes.browser_download_activity);
        filter = new IntentFilter();
        
        filter.addAction("com.iflytek.download.started");
        filter.addAction("com.iflytek.download.error");
        filter.addAction("com.iflytek.download.waiting");
        filter.addAction("com.iflytek.download.pendding");
        filter.addAction("com.iflytek.download.stopped");
        filter.addAction("com.iflytek.download.finished");
        filter.addAction("com.iflytek.download.removed");
        filter.addAction("com.iflytek.download.running");
        filter.addAction("com.iflytek.download.allremoved");
        filter.addAction("com.iflytek.download.allstopped");
        filter.addAction("com.iflytek.download.allreset");
        
        listView = (ExpandableListView) findViewById(com.iflytek.inputmethod.IdRes.browser_download_listview);
        // Passing null removes the default expand indicator from group rows.
        listView.setGroupIndicator(null);
        adapter = new DownloadListAdapter(this);
        // Makes this activity the row touch listener so onItemTouch receives row events from the
        // adapter.
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new DownloadGroupClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity window.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered before refreshList so status broadcasts sent while the list
        // reloads still reach it.
        registerReceiver(downloadReceiver, filter);
        DownloadManager.getInstance().changeAllVisibility(false);
        
        refreshList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(downloadReceiver);
        // Restores the visibility flag cleared in onStart once the list is no longer on screen.
        DownloadManager.getInstance().changeAllVisibility(true);
    }
   
}
