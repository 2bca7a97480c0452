/*
 * Shows the new-feature screen. When the screen is launched from the wizard, it also shows a
 * button that reopens the setup wizard and an underlined link to the guide. Tapping either starts
 * the target activity with new-task, single-top and clear-top flags and finishes this one.
 * onCreate keeps the inflated root view and posts a what-0 message to NewFeatureHandler after 600
 * ms, and onDestroy removes that message if it is still pending. updateScreenSize is static and
 * takes the activity, comparing its root view's measured size with the display before passing the
 * result to ImeEnvironment.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.pad.WizardActivity;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.about.GuideActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DebugLog;

public class NewFeatureActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Button wizardButton;
	private TextView guideTextView;

	/**
	 * Created with this activity at construction; the delayed message from onCreate is delivered
	 * to it.
	 */
	private Handler handler = new NewFeatureHandler(this);
	/**
	 * Kept so updateScreenSize can compare its measured size with the display metrics.
	 */
	View newFeatureView;

	/**
	 * A null intent leaves visibility unchanged; a missing entry_from_wizard extra counts as false
	 * and hides both views.
	 */
	private void updateViewVisibility(Intent intent) {
		if (intent != null) {
			boolean isEntryFromWizard = intent.getBooleanExtra("entry_from_wizard", false);
			if (isEntryFromWizard) {
				wizardButton.setVisibility(View.VISIBLE);
				guideTextView.setVisibility(View.VISIBLE);
			} else {
				wizardButton.setVisibility(View.GONE);
				guideTextView.setVisibility(View.GONE);
			}
		}

	}

	// Reports the larger of the measured feature view and the display as the screen size.
	static void updateScreenSize(NewFeatureActivity activity) {
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		if (activity.newFeatureView != null) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d("NewFeatureActivity",
						"mNewFeatureView.getMeasuredWidth() = " + activity.newFeatureView.getMeasuredWidth()
								+ "screenWidth = " + screenWidth);
			}
			// Before layout the measured sizes are 0, so display metrics win; a measured width of
			// 1280 against a display width of 1200 reports 1280.
			screenWidth = Math.max(activity.newFeatureView.getMeasuredWidth(), screenWidth);
			screenHeight = Math.max(activity.newFeatureView.getMeasuredHeight(), screenHeight);
		}
		ImeEnvironment.getInstance().updateScreenSize(screenWidth, screenHeight);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the checked state directly as the user-experience setting.
		Settings2.setUserExperience(isChecked);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == IdRes.txt_guide) {
			Intent intent = new Intent(this, GuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (id == IdRes.btn_entry_wizard) {
			// Logs an event before launching the wizard with launch-from-app and first-install
			// extras set.
			IFlyLogger.collect(3, "1106", 1L);
			Intent intent = new Intent(this, WizardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_launch_from_app", true);
			intent.putExtra("extra_first_install", true);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(NewFeatureActivity.this);
		// Inflating with a null parent lets the root be kept in newFeatureView before it is set as
		// content.
		newFeatureView = inflater.inflate(LayoutRes.setting_new_feature_layout, null);
		setContentView(newFeatureView);
		wizardButton = (Button) this.findViewById(IdRes.btn_entry_wizard);
		wizardButton.setOnClickListener(this);
		guideTextView = (TextView) this.findViewById(IdRes.txt_guide);
		guideTextView.setOnClickListener(this);
		// setFlags replaces every paint flag, so the link text paint ends up with only the
		// underline flag.
		guideTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		updateViewVisibility(getIntent());
		handler.sendEmptyMessageDelayed(0, 600L);

	}

	@Override
	protected void onDestroy() {
		// Removing the pending message before super.onDestroy keeps the handler from acting on a
		// destroyed activity.
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent still returns the original intent after a relaunch into this instance, so the
		// new one is read directly.
		updateViewVisibility(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
