package com.iflytek.inputmethod.setting.apprecommend.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.R;
import com.iflytek.util.DisplayUtils;

/**
 * The receiver that listens to the changes of the <code>RecommendItem</code> 's state that may be
 * caused by the download process.
 */
final class ActionReceiver extends BroadcastReceiver
{

    final AppRecommendTabView2 tabView;

    /**
     * Construct the <code>ActionReceiver</code> within <code>
     * AppRecommendTabView2</code>.
     * 
     * @param view the <code>AppRecommendTabView2</code> in which the receiver is created.
     */
    ActionReceiver(AppRecommendTabView2 view)
    {
        super();
        tabView = view;
    }

    /**
     * Receive the broadcast intent send by the download service.
     * 
     * @param context the context in which the receiver is running.
     * @param intent download broadcast content.
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        int state;
        String action = intent.getAction();
        if (action == null)
        {
            return;
        }

        String link = intent.getStringExtra("url");
        String filePath = null;
        if (link != null)
        {
            // take the file path from the download records rather than from the broadcast.
            DownloadInfo info = DownloadManager.getInstance().query(link);
            if (info != null)
            {
                filePath = info.getFilePath();
            }
        }
        // inform adapter to change item state
        if (action.equals("com.iflytek.download.finished"))
        {
            // downloaded.
            tabView.adapter.updateItemState(link, 1, filePath);
            tabView.updateItemByUrl(link, 1, filePath);
        }
        else if (action.equals("com.iflytek.download.started"))
        {
            // downloading.
            tabView.adapter.updateItemState(link, 2, filePath);
            tabView.updateItemByUrl(link, 2, filePath);
        }
        else if (action.equals("com.iflytek.download.stopped") || action.equals("com.iflytek.download.error"))
        {
            int errorCode = intent.getIntExtra("error_code", 0);
            if (errorCode == 801704)
            {
                String tip = tabView.context.getString(R.string.app_item_item_downloading_hint);
                tabView.toast = DisplayUtils.showToastTip(tabView.context, tabView.toast, tip);
            }
            else
            {
                // download stopped.
                state = 3;
                tabView.adapter.updateItemState(link, state, filePath);
                tabView.updateItemByUrl(link, state, filePath);
            }

        }
        else if (action.equals("com.iflytek.download.removed"))
        {
            // back to the initial state.
            state = 0;
            tabView.adapter.updateItemState(link, state, filePath);
            tabView.updateItemByUrl(link, state, filePath);
        }
    }

}
