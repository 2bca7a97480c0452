/*
 * Handles taps on a download group header in an expandable list. It finds the group's DownloadInfo
 * by position and decides whether to force the group shut. Otherwise it opens the group and closes
 * the previously tapped one, or toggles the group when the same one is tapped again. It then
 * records the tap in activity.selectedIndex.
 */
package com.iflytek.inputmethod.download;

import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.download.DownloadInfo;

final class DownloadGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    final DownloadActivity activity;

    DownloadGroupClickListener(DownloadActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id)
    {
        DownloadInfo info = null;
        if (this.activity.downloads != null
                && this.activity.downloads.size() > groupPosition)
        {
            info = this.activity.downloads.get(groupPosition);
        }

        boolean collapse = false;
        // A missing row maps to -1 and falls into default; types 3 and 8 are never forced shut,
        // whatever their status.
        switch (info != null ? info.getType() : -1)
        {
        case 3:
        case 8:
        	collapse = false;
        	break;
        default:
        	collapse = false;
        	// completed downloads stay collapsed
        	if (info != null && info.getStatus() == 3)
        	{
        		collapse = true;
        	}
        	break;
        }
        if (collapse)
        {
        	this.activity.listView.collapseGroup(groupPosition);
        }
        else
        {
	        // A selectedIndex of -1 means no group has been tapped yet, so the group simply opens.
	        if (this.activity.selectedIndex == -1)
	        {
	            this.activity.listView.expandGroup(groupPosition);
	        }
	        else if (this.activity.selectedIndex != -1
	                && this.activity.selectedIndex != groupPosition)
	        {
	            this.activity.listView
	                    .collapseGroup(this.activity.selectedIndex);
	            this.activity.listView.expandGroup(groupPosition);
	        }
	        else if (this.activity.selectedIndex == groupPosition)
	        {
	            if (this.activity.listView.isGroupExpanded(groupPosition))
	            {
	                this.activity.listView.collapseGroup(groupPosition);
	            }
	            else if (!this.activity.listView.isGroupExpanded(groupPosition))
	            {
	                this.activity.listView.expandGroup(groupPosition);
	            }
	        }
        }
        // Stored after every tap, forced collapses included, so the next tap is compared against
        // this group.
        this.activity.selectedIndex = groupPosition;

        // Returning true marks the click as handled, so the list's own expand/collapse does not
        // also run.
        return true;
    }
}
