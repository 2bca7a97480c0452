/*
 * Binds the list in DownloadActivity.downloads into an expandable list. Each download is one group
 * row, with exactly one child row of action buttons. Group rows show an icon, title, progress and
 * status text chosen from the status code and an SD/network check. Child rows show the buttons
 * allowed for that status. Every bind attaches new touch listener objects that carry the
 * DownloadInfo and position and call the adapter's listener field directly, so that field must be
 * set before any row is touched. Rows are read from the activity's list on each bind, with no copy
 * kept here.
 */
package com.iflytek.inputmethod.download;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;

/**
 * 下载清单的适配器
 */
final class DownloadListAdapter extends BaseExpandableListAdapter {
    
    /**
     * Supplies the downloads list, the Context for inflating and size formatting, and the
     * Resources used while binding.
     */
    private final DownloadActivity activity;
    
    /**
     * 监听器
     */
    OnItemTouchListener listener;
    
    /**
     * @param activity 下载Activity
     */
    DownloadListAdapter(DownloadActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 设置监听器
     * 
     * @param listener List item的触摸监听器
     */
    public void setListener(OnItemTouchListener listener) {
        // The four touch listener classes read this field at touch time, so replacing it also
        // redirects rows that are already bound.
        this.listener = listener;
    }
    
    @Override
    public Object getChild(int arg0, int arg1) {
        // Children and groups are returned as null with id 0. Rows are addressed by group position
        // in activity.downloads, not through these objects.
        return null;
    }
    
    @Override
    public long getChildId(int arg0, int arg1) {
        return 0;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        DownloadTextHolder holder;
        // Rows are recycled. A row is inflated and its holder stored as the tag only when
        // convertView is null; otherwise the stored holder is reused. Every bind below must
        // therefore set the visibility of all four buttons.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(
                    LayoutRes.browser_download_item_child_phone,
                    null);
            holder = new DownloadTextHolder(activity);
            // titleView holds setting_redownload_btn, pathView setting_download_space_btn,
            // statusView setting_deldownload_btn and sizeView setting_opendownload_btn. The
            // listeners below are attached through these field names.
            holder.titleView = (TextView) view
                    .findViewById(IdRes.setting_redownload_btn);
            holder.pathView = (TextView) view
                    .findViewById(IdRes.setting_download_space_btn);
            holder.statusView = (TextView) view
                    .findViewById(IdRes.setting_deldownload_btn);
            holder.sizeView = (TextView) view
                    .findViewById(IdRes.setting_opendownload_btn);
            view.setTag(holder);
        }
        else {
            holder = (DownloadTextHolder) view.getTag();
        }
        // If the list is null or the position is out of range, the view is returned as inflated or
        // recycled, without binding.
        if (activity.downloads != null
                && groupPosition >= 0
                && groupPosition < activity.downloads
                        .size()) {
            DownloadInfo dInfo = activity.downloads
                    .get(groupPosition);
            // 状态3：下载完成
            if (dInfo.getStatus() == 3) {
                // A finished download hides the delete and space buttons. Types 3 and 8 then show
                // the space and open buttons again; other types hide open. Example: a finished
                // type 8 download shows redownload, space and open.
                holder.titleView.setVisibility(View.VISIBLE);
                holder.pathView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                int type = dInfo.getType();
                if (type == 3
                        || type == 8) {
                    holder.pathView.setVisibility(View.VISIBLE);
                    holder.sizeView.setVisibility(View.VISIBLE);
                }
                else {
                    holder.sizeView.setVisibility(View.GONE);
                }
            }
            else {
                // Any other status shows redownload, space and delete, and hides open.
                holder.titleView.setVisibility(View.VISIBLE);
                holder.pathView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.sizeView.setVisibility(View.GONE);
            }
            
            // New listener objects on each bind make a recycled row carry the current DownloadInfo
            // and position. pathView gets no listener here.
            holder.titleView.setOnTouchListener(new RedownloadTouchListener(
                    this,
                    dInfo,
                    groupPosition));
            holder.statusView.setOnTouchListener(new DeleteTouchListener(this,
                    dInfo,
                    groupPosition));
            holder.sizeView.setOnTouchListener(new OpenTouchListener(this,
                    dInfo,
                    groupPosition));
        }
        return view;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each download has exactly one child, the row of action buttons.
        return 1;
    }
    
    @Override
    public Object getGroup(int arg0) {
        return null;
    }
    
    @Override
    public int getGroupCount() {
        // The count follows the activity's list at call time and is 0 while that list is null.
        return activity.downloads != null ? activity.downloads
                .size() : 0;
    }
    
    @Override
    public long getGroupId(int arg0) {
        return 0;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup arg3) {
        View view = convertView;
        DownloadItemHolder holder;
        // Uses the same recycling scheme as getChildView; the holder keeps ten views.
        if (null == view) {
            view = LayoutInflater.from(activity).inflate(
                    LayoutRes.browser_download_item_phone,
                    null);
            holder = new DownloadItemHolder(activity);
            holder.iconView = (ImageView) view
                    .findViewById(IdRes.setting_download_icon);
            holder.statusIconView = (ImageView) view
                    .findViewById(IdRes.setting_download_icon_bg);
            holder.titleView = (TextView) view
                    .findViewById(IdRes.setting_download_title);
            holder.pathView = (TextView) view
                    .findViewById(IdRes.setting_progress_text);
            holder.sizeView = (TextView) view
                    .findViewById(IdRes.setting_progress_status);
            holder.progressBar = (ProgressBar) view
                    .findViewById(IdRes.setting_download_run_progress);
            holder.completeProgressBar = (ProgressBar) view
                    .findViewById(IdRes.setting_download_stop_progress);
            holder.arrowView = (ImageView) view
                    .findViewById(IdRes.setting_download_selected_arrow);
            holder.detailLayout = (LinearLayout) view
                    .findViewById(IdRes.setting_downloading_btn_linearLayout);
            holder.timeView = (TextView) view
                    .findViewById(IdRes.setting_download_btn);
            view.setTag(holder);
        }
        else {
            holder = (DownloadItemHolder) view.getTag();
        }
        
        if (activity.downloads != null
                && groupPosition >= 0
                && groupPosition < activity.downloads
                        .size()) {
            DownloadInfo dInfo = activity.downloads
                    .get(groupPosition);
            Resources resources = activity.getResources();
            long totleLen;
            long curLen;
            // A finished download gets an icon loaded from its saved file path and MIME type
            // through DownloadActivity.loadIcon. All others show the default logo.
            if (dInfo.getStatus() == 3) {
                String fileName = dInfo.getFilePath();
                String mimeType = dInfo.getMimeType();
                Drawable drawable = DownloadActivity.loadIcon(activity, fileName,
                        mimeType);
                holder.iconView.setImageDrawable(drawable);
            }
            else {
                Drawable drawable = resources
                        .getDrawable(DrawableResourceIds.setting_download_def_logo);
                holder.iconView.setImageDrawable(drawable);
            }
            holder.statusIconView.setBackgroundDrawable(resources
                    .getDrawable(DrawableResourceIds.setting_download_pre_image_bg));
            // The title comes from the info's title, else the last segment of the file path or the
            // specified path, else the unknown-filename string. Example: "a/b/c.apk" gives
            // "c.apk". A path with no slash has lastIndexOf -1, so substring(0) keeps it whole.
            String text = dInfo.getTitle();
            if (text == null) {
                String path = dInfo.getFilePath();
                if (path == null) {
                    path = dInfo.getSpecifiedPath();
                }
                text = path != null ? path.substring(path.lastIndexOf("/") + 1)
                        : null;
                if (text == null) {
                    text = resources
                            .getString(ResourceIds.download_unknown_filename);
                }
            }
            holder.titleView.setText(text);
            // A result of 0 means the storage and network check passed. Any other value stays in
            // ret and is later shown as the error message.
            int ret = DownloadManager.getInstance()
                    .checkSdAndNet(activity);
            boolean checkFlag = ret == 0;
            totleLen = dInfo.getTotleBytes();
            ProgressBar progressBar;
            // 状态0、1、2：下载进行中
            if ((dInfo.getStatus() == 1
                    || dInfo.getStatus() == 2 || dInfo
                    .getStatus() == 0)
                    && checkFlag) {
                // Only statuses 0, 1 and 2 with a passing check use the running bar. Every other
                // case uses completeProgressBar, and progressBar points at whichever bar is shown.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.completeProgressBar.setVisibility(View.GONE);
                progressBar = holder.progressBar;
            }
            else {
                holder.progressBar.setVisibility(View.GONE);
                holder.completeProgressBar.setVisibility(View.VISIBLE);
                progressBar = holder.completeProgressBar;
            }
            if (dInfo.getStatus() == 3) {
                // A finished download hides both bars and the size text. It shows the success
                // string with the total size formatted by Formatter.formatFileSize.
                holder.pathView.setVisibility(View.VISIBLE);
                holder.pathView.setTextColor(resources
                        .getColor(ColorResIds.setting_download_finishi_text_color));
                holder.sizeView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.completeProgressBar.setVisibility(View.GONE);
                holder.pathView.setText(resources
                        .getString(ResourceIds.download_success,
                                Formatter.formatFileSize(activity, totleLen)));
            }
            else {
                 StringBuilder sb = new StringBuilder();
                 // With a known total, progress is an integer percentage computed in long
                 // arithmetic. Example: 512 of 2048 bytes gives 512*100/2048 = 25, and sb holds
                 // both formatted sizes joined by a slash. A total of 0 or below leaves sb empty
                 // and makes the bar indeterminate.
                 if (totleLen > 0) {
                     curLen = dInfo.getCurrentBytes();
                     int progress = (int) ((curLen * 100) / totleLen);
                     sb.append(Formatter
                     .formatFileSize(activity,
                     curLen));
                     sb.append("/");
                     sb.append(Formatter
                     .formatFileSize(activity,
                    totleLen));
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(progress);
                  }
                  else {
                    progressBar.setProgress(0);
                    progressBar.setIndeterminate(true);
                 }
                // The color is reset here because a recycled row may still carry the finished
                // color.
                holder.pathView.setTextColor(resources
                        .getColor(ColorResIds.setting_download_text_color));
                // 状态4：已暂停
                if (dInfo.getStatus() == 4) {
                    // Paused is checked before failure, so a paused download shows as paused even
                    // when checkFlag is false. setIndeterminate(false) stops the animation when
                    // the total is unknown. The text shows the byte counts, which may be empty,
                    // and the stopped label.
                    progressBar.setIndeterminate(false);
                    holder.pathView.setVisibility(View.VISIBLE);
                    holder.sizeView.setVisibility(View.VISIBLE);
                    holder.pathView.setText(sb.toString());
                    holder.sizeView.setText(resources
                            .getText(ResourceIds.download_stop_status));
                }
                // 状态5：下载失败
                else if (dInfo.getStatus() == 5
                        || !checkFlag) {
                    // A failed check also lands here, even for a running download. Status 5 is
                    // written into the DownloadInfo itself, so the action button below and later
                    // binds treat it as failed. The message comes from ret when the check failed,
                    // else from the info's error code.
                    progressBar.setIndeterminate(false);
                    holder.pathView.setVisibility(View.GONE);
                    holder.sizeView.setVisibility(View.VISIBLE);
                    dInfo.setStatus(5);
                    if (!checkFlag) {
                        holder.sizeView
                                .setText(DownloadProcessor
                                        .getErrorMessage(activity, ret));
                    }
                    else {
                        holder.sizeView
                                .setText(DownloadProcessor
                                        .getErrorMessage(activity,
                                                dInfo.getErrorCode()));
                    }
                }
                else if (dInfo.getStatus() == 1) {
                    // Status 1 shows the pending label instead of byte counts.
                    holder.pathView.setVisibility(View.VISIBLE);
                    holder.sizeView.setVisibility(View.GONE);
                    holder.pathView.setText(resources
                            .getText(ResourceIds.download_pending));
                }
                else {
                    // Remaining statuses, such as 0 and 2, show the byte counts, which are empty
                    // when the total is unknown.
                    holder.pathView.setVisibility(View.VISIBLE);
                    holder.sizeView.setVisibility(View.GONE);
                    holder.pathView.setText(sb.toString());
                }
            }
            Drawable drawable;
            // The arrow points up when the group is expanded and down when it is collapsed.
            if (isExpanded) {
                drawable = resources
                        .getDrawable(DrawableResourceIds.setting_download_arrow_up);
                holder.arrowView.setImageDrawable(drawable);
            }
            else {
                drawable = resources
                        .getDrawable(DrawableResourceIds.setting_download_arrow_down);
                holder.arrowView.setImageDrawable(drawable);
            }
            // The action button and the detailLayout tag follow the status: finished offers
            // delete, paused offers continue, failed or failed check offers retry, and anything
            // else offers pause. Because the checks run in this order, a paused download with a
            // failed check still gets continue.
            if (dInfo.getStatus() == 3) {
                holder.detailLayout.setTag("STATUS_FINISHED");
                drawable = resources
                        .getDrawable(DrawableResourceIds.setting_download_del);
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first; otherwise the icon would draw with empty bounds.
                drawable.setBounds(0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.timeView.setText(resources
                        .getString(ResourceIds.download_item_action_delete));
                holder.timeView.setCompoundDrawables(null, drawable, null, null);
            }
            else if (dInfo.getStatus() == 4) {
                holder.detailLayout.setTag("STATUS_STOPPED");
                drawable = resources
                        .getDrawable(DrawableResourceIds.setting_download_download);
                drawable.setBounds(0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.timeView.setText(resources
                                .getString(ResourceIds.download_item_action_continue));
                holder.timeView.setCompoundDrawables(null, drawable, null, null);
            }
            else if (dInfo.getStatus() == 5
                    || !checkFlag) {
                holder.detailLayout.setTag("STATUS_ERROR");
                drawable = resources
                        .getDrawable(DrawableResourceIds.setting_download_download);
                drawable.setBounds(0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.timeView.setText(resources
                                .getString(ResourceIds.download_item_action_retry));
                holder.timeView.setCompoundDrawables(null, drawable, null, null);
            }
            else {
                holder.detailLayout.setTag("STATUS_RUNNING");
                drawable = resources
                        .getDrawable(DrawableResourceIds.setting_dolwnload_pause);
                drawable.setBounds(0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.timeView.setText(resources
                                .getString(ResourceIds.download_item_action_pause));
                holder.timeView.setCompoundDrawables(null, drawable, null, null);
            }
            // The listener gets the same info and position, and the tag string set above stays on
            // the touched view.
            holder.detailLayout.setOnTouchListener(new ActionTouchListener(this,
                    dInfo,
                    groupPosition));
        }
        return view;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Child rows are not selectable; their buttons react only through the touch listeners.
        return false;
    }
}
