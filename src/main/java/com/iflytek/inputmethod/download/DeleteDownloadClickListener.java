/*
 * Dialog button handler that deletes one download row. A row whose status is not 3 is logged as
 * cancelled first. The task is then looked up by id: if the database has it, the download manager
 * removes it, otherwise the activity just reloads and redraws its list. Either way the row's group
 * is collapsed.
 */
package com.iflytek.inputmethod.download;

import android.content.DialogInterface;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadTaskDatabase;

final class DeleteDownloadClickListener implements DialogInterface.OnClickListener
{
	final DownloadActivity activity;
	final int position;
	final DownloadInfo info;

	DeleteDownloadClickListener(DownloadActivity activity, DownloadInfo info, int position)
	{
		this.activity = activity;
		this.info = info;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		if (info.getStatus() != 3)
		{
			DownloadActivity.logCancel(info);
		}

		long id = info.getId();
		DownloadTaskDatabase database = DownloadManager.getInstance().getDownloadTaskDatabase();
		// A missing database counts as a missing record, so it takes the reload branch.
		DownloadInfo taskinfo = database == null ?	null : database.queryById(id);
		
		if (taskinfo != null)
		{
			DownloadManager.getInstance().remove(info.getId());
		}
		else
		{
			activity.refreshList();
			if (activity.adapter != null)
			{
				activity.adapter.notifyDataSetChanged();
			}
		}
        
		DownloadActivity.collapseGroup(activity, position);

	}
}
