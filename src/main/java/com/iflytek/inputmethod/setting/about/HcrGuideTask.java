/*
 * Replays a recorded handwriting stroke from the asset hcr_480x800.txt on a worker thread. Each
 * line "action,x,y" becomes a touch event, scaled by the activity's scale and posted through
 * GuideActivity.postTouchEvent roughly every 35 ms. After the last line, the task posts message 7
 * with a 500 ms delay.
 */
package com.iflytek.inputmethod.setting.about;

import com.iflytek.thread.WorkTask;
import com.iflytek.util.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class HcrGuideTask extends WorkTask {

	final GuideActivity activity;
	
	HcrGuideTask(GuideActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void execute() {
    	BufferedReader bufferedreader = null;
	    try {
	        InputStream inputstream = activity.getResources().getAssets().open("hcr_480x800.txt");
	        bufferedreader = new BufferedReader(new InputStreamReader(inputstream), 8192);
	        String arr0[] = new String[3];
	        String currentLine = null;
	        while ((currentLine = bufferedreader.readLine()) != null) {
	            try {
	                Thread.sleep(35L);
	            } catch (InterruptedException ignored) {
	
	            }
	            // Once the activity is destroyed, the task returns without posting message 7;
	            // finally still closes the reader.
	            if (activity.destroyed) {
	                return;
	            }
	            GuideActivity.splitLine(currentLine, arr0);
	            // down, move and up map to ACTION_DOWN (0), ACTION_MOVE (2) and ACTION_UP (1), and
	            // any other word stays 0; e.g. "move,100,50" at scale 1.5 posts ACTION_MOVE at
	            // (150, 75).
	            int action = 0;
	            if (arr0[0].equalsIgnoreCase("down")) {
	                action = 0;
	            } else if (arr0[0].equalsIgnoreCase("move")) {
	                action = 2;
	            } else if (arr0[0].equalsIgnoreCase("up")) {
	                action = 1;
	            }
	            GuideActivity.postTouchEvent(activity, action, Float.parseFloat(arr0[1]) * activity.scale,
	                    Float.parseFloat(arr0[2]) * activity.scale);
	        }
	        if (activity.guideHandler != null) {
	            activity.guideHandler.sendEmptyMessageDelayed(7, 500L);
	        }
	    } catch (IOException e) {
	    } finally {
	        FileUtils.closeQuietly(bufferedreader);
	    }
    }
}
