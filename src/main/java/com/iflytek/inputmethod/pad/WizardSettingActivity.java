/*
 * Runs the same wizard flow as WizardActivity. Reaching the setting page instead starts
 * SettingsActivity as a new task and finishes this activity.
 */
package com.iflytek.inputmethod.pad;

import android.content.Intent;

public class WizardSettingActivity extends WizardActivity {
    
	@Override
	protected final void showSettingPage() {
		Intent intent = new Intent(this, SettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
