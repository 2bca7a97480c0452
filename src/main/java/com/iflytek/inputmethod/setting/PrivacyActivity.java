/*
 * Shows the privacy layout in a plain activity, titled with the user experience string.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.inputmethod.pad.R;

public class PrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);

		setTitle(R.string.user_experience);
	}

}
