/*
 * Pool task that replays the handwriting trace asset up to twice while the popup is showing. Each
 * line holds an action word, x, y and a delay. The task sleeps, builds a MotionEvent and posts it
 * to playbackHandler as message 1, so the view is drawn on the handler's thread. After each pass
 * it resets the view and pauses 500 ms, then finally requests dismissal with message 2 after 100
 * ms.
 */
package com.iflytek.inputmethod.sceneguide.panel;

import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.sceneguide.view.HcrGuideView;
import com.iflytek.thread.WorkTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

final class HcrPlaybackTask extends WorkTask{
	final HcrGuide guide;
	
	HcrPlaybackTask(HcrGuide guide) {
		
		this.guide = guide;
	} 

	// Replays the recorded handwriting trace (at most twice) while the guide popup is showing.
	@Override
	public final void execute() {
		try
		{
			int i = 0;
			while ((i < 2) && (this.guide.popupWindow != null) && (this.guide.popupWindow.isShowing()))
			{
				i++;
				InputStream fin = this.guide.context.getResources().getAssets().open("hcr_guide480x800.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(fin), 8192);
				try {
				// Reused for every line; a line with more than four comma-separated tokens throws
				// ArrayIndexOutOfBoundsException, which is not caught here.
				String[] items = new String[4];
				
				String line;
				while (((line = reader.readLine()) != null) && (this.guide.popupWindow != null) && (this.guide.popupWindow.isShowing()))
				{

					try
					{
						// Sleeps the delay taken from the previous line; the first line uses the
						// field's current value, 0 for a new guide.
						Thread.sleep(guide.playbackDelay);
					}
					catch (InterruptedException e)
					{
						
					}
					StringTokenizer sparser = new StringTokenizer(line, ",");
					int j = 0; for (; sparser.hasMoreElements();j++) {
						items[j] = sparser.nextToken();
					}
					// Example: a recorded 60 gives 30 ms; 140 gives 70, capped to 50 below.
					this.guide.playbackDelay = (Long.parseLong(items[3]) / 2L);
					
					
					if(this.guide.playbackDelay > 50L)  this.guide.playbackDelay = 50L;

					// An unrecognised word maps to 0, the value of MotionEvent.ACTION_DOWN.
					// Scaling example: recorded x 400 on a 1080 px wide screen becomes 400 / 2 ×
					// 2.25 = 450.
					int action = items[0].equalsIgnoreCase("down") ?  MotionEvent.ACTION_DOWN :  items[0].equalsIgnoreCase("move") ? MotionEvent.ACTION_MOVE :  items[0].equalsIgnoreCase("up") ? MotionEvent.ACTION_UP : 0;
	              
					// recorded coordinates are scaled from a 480 px wide screen
					final MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, Float.parseFloat(items[1]) / 2.0F * (ImeEnvironment.getInstance().getScreenWidth()/480.0F), Float.parseFloat(items[2]) / 2.0F * (ImeEnvironment.getInstance().getScreenWidth()/480.0F), 0);
					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = event;
					guide.playbackHandler.sendMessage(msg);

				}
				} finally {
					// Closes the asset reader even when parsing throws.
					reader.close();
				}

				if(guide.guideView != null) {
					((HcrGuideView)guide.guideView).reset();
				}

				try
				{
					Thread.sleep(500L);
				}
				catch (InterruptedException e)
				{
			
				}
			}

		
			this.guide.playbackHandler.sendEmptyMessageDelayed(2, 100L);
		}
		catch (IOException e) {
		}
	}
}
