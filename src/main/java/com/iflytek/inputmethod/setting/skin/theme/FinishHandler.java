/*
 * Handler that finishes the ThemeTryActivity it holds through a weak reference when a message
 * whose what equals MSG_FINSISH arrives. ThemeTryClickListener posts that message shortly after a
 * click.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 *<p>
 * 试用finish动作处理器 
 * </p> 
 */
final class FinishHandler extends Handler
{
	final ThemeTryActivity activity ;
		/**
		 * finish消息ID
		 */
	static final int MSG_FINSISH = 1 ;
		public FinishHandler(ThemeTryActivity activity,
				ThemeTryActivity selectThemeActivity)
		{
			this.activity = activity ;
			this.activityRef = new WeakReference(selectThemeActivity) ;
		}
		private WeakReference activityRef  ;
		@Override
		public final void handleMessage(Message msg)
		{
			ThemeTryActivity sta = (ThemeTryActivity) this.activityRef.get() ;
			// If the weakly held activity has already been collected, the message is simply
			// dropped.
			if(null==sta)
			{
				return ;
			}
			switch (msg.what)
			{
				case  MSG_FINSISH:
				{
					sta.finish() ;
					break ;
				}
			
			}
		}
		
	}
