/*
 * Does the list receiver's job for the single package on the detail screen, updating
 * activity.summary and calling refreshContent. Unlike the list version, a summary with a null
 * download URL counts as a match in the install-failure, download-finished and download-failure
 * branches, but not on install success.
 */
package com.iflytek.inputmethod.setting.expression;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.util.DisplayUtils;

final class ExpressionDetailReceiver extends BroadcastReceiver {

	final ExpressionDetailActivity activity;
	
	ExpressionDetailReceiver(ExpressionDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		
		String action = intent.getAction();
		int type = intent.getIntExtra("type", 0);
		
		if (action != null && "com.iflytek.inputmethod.action.install_complete".equals(action)) {

            int res_type = intent.getIntExtra("install_type", 0);
            int res_install_result = intent.getIntExtra("install_result", 0);

            if(res_type == 15 && res_install_result != 0){//安装失败
            	
            	// The toast is shown for every type 15 install failure before the URL is compared,
            	// so it also appears when another package failed.
            	activity.toast=DisplayUtils.showToastTip(context,activity.toast,"\u5b89\u88c5\u5931\u8d25,\u8bf7\u91cd\u65b0\u4e0b\u8f7d");
				
            	String url = intent.getStringExtra("url");
            	// activity.summary is dereferenced without a null check here and in every branch,
            	// so it must be set before any broadcast arrives.
            	if(activity.summary.getDownloadUrl() == null || activity.summary.getDownloadUrl().equals(url)){
            		if(activity.summary.getStatus() == 8)
	            	{
            			activity.summary.setStatus(2);
	    	        }else if(activity.summary.getStatus() == 7)
	            	{
            			activity.summary.setStatus(0);
	            	}
	            	
	            	activity.refreshContent();
            	}
            }
            // 安装表情成功
            else if (res_type == 15 && res_install_result == 0) {
				
				String url = intent.getStringExtra("url");
				if(activity.summary.getDownloadUrl() != null && activity.summary.getDownloadUrl().equals(url)){
	            	activity.summary.setStatus(1);
	            	activity.refreshContent();
	            }					
            }
        }
        //下载完成
        else if (type == 15 && action != null && "com.iflytek.download.finished".equals(action)) {
        	
        	String url = intent.getStringExtra("url");
        	if(activity.summary.getDownloadUrl() == null || activity.summary.getDownloadUrl().equals(url)){
        		// Same mapping as the list screen: 6 becomes 7 and everything else becomes 8,
        		// which a later install failure maps back to 0 or 2.
        		if(activity.summary.getStatus() != 6){
        			activity.summary.setStatus(8);
        		}
				else if(activity.summary.getStatus() == 6){
        			activity.summary.setStatus(7);
				}
        		activity.refreshContent();
        	}
        }
        //下载失败
        else if(type == 15 && action != null){
        	
        	String url = intent.getStringExtra("url");
        	if(activity.summary.getDownloadUrl() == null || activity.summary.getDownloadUrl().equals(url)){
        		// Unlike the list screen, every status other than 5 falls back to 0 here, not only
        		// status 6.
        		if(activity.summary.getStatus() == 5){
	    			activity.summary.setStatus(2);
        		}else{
        			activity.summary.setStatus(0);
        		}
        		activity.refreshContent();
        	}
        }
	}
}
