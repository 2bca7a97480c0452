/*
 * Builds the rows of a flat download list from the activity's downloadInfos list, which is read
 * live on every call, so a null list shows as empty. Each row gets an icon, a file name and folder
 * split from the file path, and one of two lines: a final-state line, or a progress line with a
 * bar. Status 3 rows take their icon from the finished file itself. Every other status uses a
 * fixed download drawable.
 */
package com.iflytek.inputmethod.download;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;

import java.util.List;

final class DownloadAdapter extends BaseAdapter
{
	final PadDownloadActivity activity;
	
	DownloadAdapter(PadDownloadActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final int getCount()
	{
        // A null list counts as zero rows, and the activity's current list is read on each call,
        // so replacing it changes the count at the next redraw.
        return this.activity.downloadInfos != null ? this.activity.downloadInfos.size() : 0;
	}

	public final Object getItem(int position)
	{
        return this.activity.downloadInfos != null ? this.activity.downloadInfos.get(position) : null;
	}

	public final long getItemId(int position)
	{
        // Row ids are plain positions, so an id follows the slot, not the download, when the list
        // changes.
        return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
        View view;
        // Only a RelativeLayout convertView is reused; any other view gets a fresh inflation of
        // the row layout.
        if (convertView == null || !(convertView instanceof RelativeLayout))
        {
            // Inflated without a parent; the list view attaches the returned view itself.
            view = LayoutInflater.from(this.activity).inflate(LayoutRes.browser_download_item, null);
        }
        else
            view = convertView;
         
        // With a null list or an out-of-range position the view is returned without being filled
        // in.
        if (this.activity.downloadInfos != null && position >= 0 && position < this.activity.downloadInfos.size())
        {
            DownloadInfo task = this.activity.downloadInfos.get(position);
            Resources res = this.activity.getResources();
            ImageView iconView = (ImageView)view.findViewById(IdRes.download_icon);
            // Only status 3 looks up an icon from the file; all other statuses use the normal
            // download drawable.
            if (task.getStatus() == 3)
            {
                String fileName = task.getFilePath();
                String mimeType = task.getMimeType();
                
                Drawable drawable = null;
                if (fileName != null)
                {
                    // An .apk gets the app icon read from the archive itself; sourceDir and
                    // publicSourceDir must point at the file because the archive is not installed
                    // and PackageManager loads the icon from those paths.
                    if (fileName.endsWith(".apk"))
                    {
                        PackageManager pm = this.activity.getPackageManager();
                        PackageInfo pkgInfo = pm.getPackageArchiveInfo(fileName,
                                PackageManager.GET_ACTIVITIES);
                        if (pkgInfo != null)
                        {
                            ApplicationInfo appInfo = pkgInfo.applicationInfo;
                            appInfo.sourceDir = fileName;
                            appInfo.publicSourceDir = fileName;
                            drawable = pm.getApplicationIcon(appInfo);  
                        }
                        else
                        {
                            drawable = this.activity.getResources().getDrawable(android.R.drawable.stat_sys_download);
                        }
                    }
                    else
                    {
                        // Other files get the icon of the first activity that can view this MIME
                        // type; no match, no MIME type or no path all fall back to the system
                        // download icon.
                        if (mimeType != null)
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The file URI has an empty path; only its scheme and the type are
                            // used to match handlers.
                            intent.setDataAndType(Uri.fromParts("file", "", null), mimeType);
                            
                            PackageManager pm = this.activity.getPackageManager();
                            List<ResolveInfo> list =
                                    pm.queryIntentActivities(intent,
                                            PackageManager.MATCH_DEFAULT_ONLY);
                            if (list.size() > 0)
                            {
                                ResolveInfo info = list.get(0);
                                drawable = info.activityInfo.loadIcon(pm);
                            }
                            else
                            {
                                drawable = this.activity.getResources().getDrawable(android.R.drawable.stat_sys_download);
                            }
                        }
                        else
                        {
                            drawable = this.activity.getResources().getDrawable(android.R.drawable.stat_sys_download);
                        }
                    }
                }
                else
                {
                    drawable = this.activity.getResources().getDrawable(android.R.drawable.stat_sys_download);
                }
                
                iconView.setImageDrawable(drawable);
            }
            else
            {
                iconView.setImageDrawable(this.activity.getResources().getDrawable(DrawableResourceIds.setting_download_normal));
            }

            iconView.setVisibility(View.VISIBLE);

            TextView title = (TextView)view.findViewById(IdRes.download_title);
            // The title prefers the final file path and falls back to the specified path; with
            // neither, the unknown-filename text is shown and the path view is left untouched.
            String titleText = task.getFilePath();
            if (titleText == null)
                titleText = task.getSpecifiedPath();
            if (titleText != null)
            {
                // Splits at the last slash: "/sdcard/a/b.apk" gives idx 10, title "b.apk" and path
                // "/sdcard/a/"; with no slash idx is 0, so the whole string is the title and the
                // path is empty.
                int idx = titleText.lastIndexOf("/") + 1;
                String filename = titleText.substring(idx);
                title.setText(filename == null ? res.getString(ResourceIds.download_unknown_filename):filename);
                
                TextView subtitle = (TextView)view.findViewById(IdRes.download_path);
                String pathname = titleText.substring(0, idx);
                if (pathname != null)
                    subtitle.setText(pathname);          
            }
            else
            	title.setText(res.getString(ResourceIds.download_unknown_filename));

            long totalSize = task.getTotleBytes();
            // Statuses 0, 1 and 2 show the live progress line and bar; every other status hides
            // them and shows one final text instead.
            if (task.getStatus() != 1 && task.getStatus() != 2 && 
            		task.getStatus() != 0)
            {
            	View progressText = view.findViewById(IdRes.progress_text);
            	progressText.setVisibility(View.GONE);
            	View progress = view.findViewById(IdRes.download_progress);
            	progress.setVisibility(View.GONE);
            	TextView completeText = (TextView)view.findViewById(IdRes.complete_text);
            	completeText.setVisibility(View.VISIBLE);
            	// Status 5 shows the message for the task's error code, status 3 the success text
            	// with the total size, and anything else the stopped text.
            	if (task.getStatus() == 5)
            	{
            		completeText.setText(DownloadProcessor.getErrorMessage(this.activity, task.getErrorCode()));
            	}
            	else if (task.getStatus() == 3)
            	{
            		completeText.setText(res.getString(ResourceIds.download_success, Formatter.formatFileSize(this.activity, totalSize)));          		
            	}
            	else
            	{
            		completeText.setText(res.getString(ResourceIds.download_stopped));
            	}
            }
            else
            {
            	TextView progressText = (TextView)view.findViewById(IdRes.progress_text);
            	progressText.setVisibility(View.VISIBLE);
            	View progress = view.findViewById(IdRes.download_progress);
            	progress.setVisibility(View.VISIBLE);
            	View completeDate = view.findViewById(IdRes.complete_date);
            	completeDate.setVisibility(View.GONE);
            	View complete = view.findViewById(IdRes.complete_text);
            	complete.setVisibility(View.GONE);
            	
            	if (task.getStatus() == 1)
            	{
            		progressText.setText(res.getText(ResourceIds.download_pending));
            	}
            	
            	ProgressBar progressBar = (ProgressBar)progress;
            	StringBuilder builder = new StringBuilder();
            	// Statuses 1 and 2 get a leading status word; status 0 gets none, so its text
            	// starts with the space before the percentage.
            	if (task.getStatus() == 1)
            	{
            		builder.append(res.getText(ResourceIds.download_pending));
            	}
            	else if (task.getStatus() == 2)
            	{
            		builder.append(res.getText(ResourceIds.download_running));
            	}
            	
            	// With no known total size no percentage can be computed, so the bar turns
            	// indeterminate and only the status word is shown.
            	if (totalSize > 0)
            	{
            		long currentSize = task.getCurrentBytes();
            		// Multiplied as long before dividing, so large byte counts do not overflow:
            		// 512 of 2048 bytes gives 51200 / 2048 = 25, truncated toward zero.
            		int progressNum = (int) ((currentSize * 100) / totalSize);
            		builder.append(' ').append(progressNum).append("% (").append(
                            Formatter.formatFileSize(this.activity, currentSize)).append(
                            "/").append(Formatter.formatFileSize(this.activity, totalSize))
                            .append(")");
            		
            		progressBar.setIndeterminate(false);
                    progressBar.setProgress(progressNum);
            	}
            	else
            	{
            		progressBar.setIndeterminate(true);
            	}
            	progressText.setText(builder.toString());
            }
        }
        return view;
    }
}
