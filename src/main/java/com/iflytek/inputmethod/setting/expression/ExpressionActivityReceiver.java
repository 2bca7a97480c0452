/*
 * Keeps the expression list screen in step with broadcasts about type 15 resources:
 * install_complete, download.finished, and any other non-null action. Each branch finds summaries
 * whose download URL equals the intent's url extra, moves their status and may edit the pending
 * list. It then rebinds the adapter to all summaries (displayMode 1) or to the pending list, and
 * shows the bottom button only when something is pending. All of this runs while holding the
 * static ExpressionActivity.lock.
 */
package com.iflytek.inputmethod.setting.expression;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.util.DisplayUtils;

final class ExpressionActivityReceiver extends BroadcastReceiver
{
	final ExpressionActivity activity;
	
	ExpressionActivityReceiver(ExpressionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// type defaults to 0 when the extra is absent, so such broadcasts match neither download
		// branch; the install branch reads its own extras instead.
		int type = intent.getIntExtra("type", 0);
	
        // Status and list edits happen under this lock, so they cannot interleave with other code
        // that holds the same lock.
        synchronized(ExpressionActivity.lock) {
            
            if (action != null && "com.iflytek.inputmethod.action.install_complete".equals(action)) {

                int res_type = intent.getIntExtra("install_type", 0);
                int res_install_result = intent.getIntExtra("install_result", 0);

                // Non-zero install_result for install_type 15: a matching summary at status 8 goes
                // back to 2, one at 7 goes back to 0, and its pending entry is removed.
                if(res_type == 15 && res_install_result != 0){//安装失败
                	
                	String url = intent.getStringExtra("url");
                	if(activity.summaries != null){
                		for (BaseExpressionSummary baseExpressionSummary : activity.summaries) {
							if(baseExpressionSummary.getDownloadUrl() != null && baseExpressionSummary.getDownloadUrl().equals(url)){
								// A toast is shown once per matching summary; the returned toast
								// is stored on the activity and passed back in on the next call.
								activity.toast=
									DisplayUtils.showToastTip(context,activity.toast,baseExpressionSummary.getName()+"\u5b89\u88c5\u5931\u8d25,\u8bf7\u91cd\u65b0\u4e0b\u8f7d");
								if(baseExpressionSummary.getStatus() == 8)
                	            {
                	            	baseExpressionSummary.setStatus(2);
                	            }else if(baseExpressionSummary.getStatus() == 7)
                	            {
                	            	baseExpressionSummary.setStatus(0);
                	            }
								
								if(activity.pendingList != null){
									// The removal inside the for-each is followed at once by
									// break, so the iterator is never advanced after the list has
									// changed.
									for (BaseExpressionSummary summary : activity.pendingList) {
										if(summary.getFileName()!=null && summary.getFileName().equals(baseExpressionSummary.getFileName())){
											activity.pendingList.remove(summary);
											break;
										}
									}
								}
							}
						}
                	}
                }
                // 安装表情成功
                else if (res_type == 15 && res_install_result == 0) {
					
					String url = intent.getStringExtra("url");
					if(activity.summaries != null){
						for (BaseExpressionSummary baseExpressionSummary : activity.summaries) {
							// A matching summary not at status 7 becomes 1 and is appended to
							// pending only if no pending entry has the same URL and its file name
							// differs from currentFileName.
							if(baseExpressionSummary.getDownloadUrl() != null && baseExpressionSummary.getDownloadUrl().equals(url) && baseExpressionSummary.getStatus() != 7){
								
								baseExpressionSummary.setStatus(1);
								if(activity.pendingList != null){
									// i counts the entries scanned before a URL match, so i equal
									// to the size means none matched. Example: three pending
									// entries and no match leave i at 3, so the summary may be
									// added.
									int i = 0;
									for (BaseExpressionSummary summary : activity.pendingList) {
										if(summary.getDownloadUrl() != null && summary.getDownloadUrl().equals(baseExpressionSummary.getDownloadUrl())){
											break;
										}else{
											++i;
										}
									}
									if(i == activity.pendingList.size()){
										if(!baseExpressionSummary.getFileName().equals(activity.currentFileName))
										{
											activity.pendingList.add(baseExpressionSummary);
										}
									}
								}
							}else if(baseExpressionSummary.getDownloadUrl() != null && baseExpressionSummary.getDownloadUrl().equals(url) && baseExpressionSummary.getStatus() == 7){
								baseExpressionSummary.setStatus(1);
								if(activity.pendingList != null){
									for (BaseExpressionSummary summary : activity.pendingList) {
										if(summary.getFileName()!=null && baseExpressionSummary.getFileName() != null
												&& summary.getFileName().equals(baseExpressionSummary.getFileName()))
										{
											baseExpressionSummary.getFileName().equals(activity.currentFileName);
										}
									}
								}
							}
						}
	            	}
				}
                
				// Rebinding runs for every install_complete broadcast, including other install
				// types: displayMode 1 shows every summary, any other mode only the pending list.
				if(activity.displayMode == 1) {
					activity.adapter.setSummaries(activity.summaries);
				}
				else{
					activity.adapter.setSummaries(activity.pendingList);
				}
				activity.adapter.notifyDataSetChanged();
				
				// A null pending list counts as empty; the button is hidden, disabled and made
				// unclickable together.
				if (activity.pendingList == null || activity.pendingList.isEmpty()) {
					activity.bottomButton.setVisibility(View.INVISIBLE);
					activity.bottomButton.setEnabled(false);
					activity.bottomButton.setClickable(false);
				}
				else{
					activity.bottomButton.setVisibility(View.VISIBLE);
					activity.bottomButton.setEnabled(true);
					activity.bottomButton.setClickable(true);
				}
            }
            //下载完成
            else if (type == 15 && action != null && "com.iflytek.download.finished".equals(action)) {
            	
            	String url = intent.getStringExtra("url");
            	if(activity.summaries != null){
            		for (BaseExpressionSummary baseExpressionSummary : activity.summaries) {
						if(baseExpressionSummary.getDownloadUrl() != null && baseExpressionSummary.getDownloadUrl().equals(url) && baseExpressionSummary.getStatus() != 6){
							baseExpressionSummary.setStatus(8);
						}
						else if(baseExpressionSummary.getDownloadUrl() != null && baseExpressionSummary.getDownloadUrl().equals(url) && baseExpressionSummary.getStatus() == 6){
							baseExpressionSummary.setStatus(7);
						}
					
            		}
            	}
            	
            	if(activity.displayMode == 1) {
					activity.adapter.setSummaries(activity.summaries);
				}
				else{
					activity.adapter.setSummaries(activity.pendingList);
				}
            	activity.adapter.notifyDataSetChanged();
            	
				if (activity.pendingList == null || activity.pendingList.isEmpty()) {
					activity.bottomButton.setVisibility(View.INVISIBLE);
					activity.bottomButton.setEnabled(false);
					activity.bottomButton.setClickable(false);
				}
				else{
					activity.bottomButton.setVisibility(View.VISIBLE);
					activity.bottomButton.setEnabled(true);
					activity.bottomButton.setClickable(true);
				}
				
            }
            //下载失败
            else if(type == 15 && action != null){
            	
            	String url = intent.getStringExtra("url");
            	if(activity.summaries != null){
            		for (BaseExpressionSummary baseExpressionSummary : activity.summaries) {
						if(baseExpressionSummary.getDownloadUrl() != null && baseExpressionSummary.getDownloadUrl().equals(url) && baseExpressionSummary.getStatus() == 5){
							baseExpressionSummary.setStatus(2);
						}else if(baseExpressionSummary.getDownloadUrl() != null && baseExpressionSummary.getDownloadUrl().equals(url) && baseExpressionSummary.getStatus() == 6){
							baseExpressionSummary.setStatus(0);
						}
					
            		}
            	}
            	
            	if(activity.displayMode == 1) {
					activity.adapter.setSummaries(activity.summaries);
				}
				else{
					activity.adapter.setSummaries(activity.pendingList);
				}
            	activity.adapter.notifyDataSetChanged();
            	
				if (activity.pendingList == null || activity.pendingList.isEmpty()) {
					activity.bottomButton.setVisibility(View.INVISIBLE);
					activity.bottomButton.setEnabled(false);
					activity.bottomButton.setClickable(false);
				}
				else{
					activity.bottomButton.setVisibility(View.VISIBLE);
					activity.bottomButton.setEnabled(true);
					activity.bottomButton.setClickable(true);
				}
            }
        }
	}
}
