/*
 * Shows a try screen whose button is handled by ThemeTryClickListener, and listens for
 * FINISH_INPUT_VIEW_ACTION broadcasts through a FinishActionReceiver. It finishes itself when it
 * stops, and onDestroy removes pending handler message 1 and unregisters the receiver.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.inputmethod.R;

public class ThemeTryActivity extends Activity {
	
	final static String FINISH_INPUT_VIEW_ACTION = "com.iflytek.inputmethod.action.on.finish.inputview";
	Handler handler;
	boolean destroyed;

	private BroadcastReceiver finishReceiver;

	/**
	 * Prevents a second registration when onNewIntent calls registerFinishReceiver again.
	 */
	private boolean receiverRegistered;

	final void registerFinishReceiver() {
		if (finishReceiver == null) {
			finishReceiver = new FinishActionReceiver(this);
		}
		
		if (!receiverRegistered) {

			this.registerReceiver(finishReceiver, new IntentFilter(FINISH_INPUT_VIEW_ACTION));
			
			receiverRegistered = true;
		}
	}

	//隐藏软键盘
	static void hideSoftInput(ThemeTryActivity activity) {
		((InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new FinishHandler(this, this);

		setContentView(R.layout.theme_try);
		
		findViewById(R.id.bt_try).setOnClickListener(new ThemeTryClickListener(this));

		registerFinishReceiver();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		destroyed = true;

		// Removes pending message 1 and clears the field, so the handler does not act after
		// destroy.
		if (handler != null) {
			handler.removeMessages(1);
			handler = null;
		}

		// Unregisters only what registerFinishReceiver actually registered.
		if (receiverRegistered && finishReceiver != null) {

			this.unregisterReceiver(finishReceiver);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		registerFinishReceiver();

	}

	@Override
	protected void onStop() {
		super.onStop();
		this.finish();
	}

}
