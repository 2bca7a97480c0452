/*
 * Unless the activity is already destroyed, a click registers the finish receiver and queues a
 * finish message to the activity's handler 10 ms later.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.view.View;

/**
 *<p> 主题试用点击监听器 </p> 
 */
final class ThemeTryClickListener  implements View.OnClickListener
{
	final ThemeTryActivity activity ;
	ThemeTryClickListener(ThemeTryActivity tv)
	{
		this.activity = tv ;
	}
	@Override
	public final void onClick(View arg0)
	{
		if(activity.destroyed)
		{
			return ;
		}
		// 注册 finish监听
		activity.registerFinishReceiver() ;
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(FinishHandler.MSG_FINSISH),10) ;
	}
	

}
