package com.iflytek.inputmethod.setting.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.HashMap;
import java.util.Map;

/**
 * Receiver for MMP login result
 */
final class MmpResultReceiver extends BroadcastReceiver
{

	/**
	 * Instance for user center view
	 */
	final UserCenterView view;

	/**
	 * The constructor for result receiver
	 * 
	 * @param view Instance for user center view
	 */
	MmpResultReceiver(final UserCenterView view)
	{
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final Bundle bundle = intent.getExtras();
		if (null != bundle)
		{
			final HashMap<String, String> map = (HashMap<String, String>) bundle
					.getSerializable("extra_mmp");
			if (null != map)
			{
				//Set user is logined
				Settings2.markUserLogin();
				ImeEnvironment.getInstance().setLoggedIn();

				for (Map.Entry<String, String> entry : map.entrySet())
				{
					//Save mmp infomation
					UserCenterView.saveUserInfo(entry.getKey(), entry.getValue());
				}
			}
		}

		//Refresh view
		view.refreshView(view.context);
	}
}
