/*
 * Hosts the view that SettingTabController builds from the launch intent and forwards lifecycle
 * events to it. Activity results, new intents, start, resume, pause, stop and destroy each trigger
 * one controller call.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class NewSettingTabActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		tabController.forwardActivityResult(requestCode, resultCode, data);
	}

	private SettingTabController tabController;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabController = new SettingTabController(this);
		View root  = tabController.createView(getIntent());
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tabController.release();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		tabController.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		tabController.hideTab();
	}

	@Override
	protected void onResume() {
		super.onResume();
		tabController.resumeTab();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start maps to pauseTab, resume to resumeTab, pause to hideTab and stop to refreshTab, so
		// the controller sees them in that order over one visible cycle.
		tabController.pauseTab();
	}

	@Override
	protected void onStop() {
		super.onStop();
		tabController.refreshTab();
	}
}
