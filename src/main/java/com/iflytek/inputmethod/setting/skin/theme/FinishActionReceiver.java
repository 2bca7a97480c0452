/*
 * Finishes the ThemeTryActivity it was built with when an intent carrying the input-view finish
 * action arrives; intents with any other action or no action are ignored.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *<p>
 * 试用Activity关闭广播 
 * </p> 
 */
final class FinishActionReceiver extends BroadcastReceiver
{
	final ThemeTryActivity activity ;

	FinishActionReceiver(ThemeTryActivity activity)
	{
		this.activity = activity ;
	}
	@Override
	public final void onReceive(Context arg0, Intent arg1)
	{
		if (null != arg1.getAction()
				&& "com.iflytek.inputmethod.action.on.finish.inputview".equals(arg1.getAction()))
		{
			this.activity.finish();
		}
	}

}
