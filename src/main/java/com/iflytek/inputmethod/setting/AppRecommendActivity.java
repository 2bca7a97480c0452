/*
 * Builds a preference list at runtime from the recommendation info saved for the current language,
 * client id and version, with one entry per item. Clicking an entry opens that item's link with
 * ACTION_VIEW.
 */
package com.iflytek.inputmethod.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.inputmethod.pad.R;

import java.util.List;
import java.util.Locale;

import unnamed.AppConfig2;
import unnamed.KeyboardSettings;

public class AppRecommendActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	/**
	 * Parallel to recommendItems: entry i shows item i, and onPreferenceClick relies on this index
	 * match.
	 */
	private Preference[] recommendPreferences;
	private List recommendItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppConfig2 appConfig = AppConfig2.getInstance();

		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		root.setTitle(R.string.setting_particular_recommend);
		setPreferenceScreen(root);
		
		String language = Locale.getDefault().getLanguage();
		RecommendInfo recommendInfo = KeyboardSettings.getRecommendInfo(language, 
				appConfig.getClientId(this), appConfig.getVersionName());
		
		// Empties the screen so only the items added below appear; with no info or no item list it
		// stays empty.
		root.removeAll();

		if (recommendInfo != null) {
			recommendItems = recommendInfo.getRecommendItems();
			if (recommendItems != null) {
				recommendPreferences = new Preference[recommendItems.size()];
				for (int i=0; i<recommendPreferences.length; i++) {
					recommendPreferences[i] = new Preference(this);
					recommendPreferences[i].setTitle(((RecommendItem)recommendItems.get(i)).getTitle());
					recommendPreferences[i].setSummary(((RecommendItem)recommendItems.get(i)).getSummary());
					recommendPreferences[i].setOnPreferenceClickListener(this);
					root.addPreference(recommendPreferences[i]);
				}
			}
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (recommendPreferences != null && recommendItems != null) {
			for (int i=0; i<recommendPreferences.length; i++) {
				// Matches by reference. A null link skips its entry, and since no other entry is
				// the same object, the method then returns false.
				if (preference == recommendPreferences[i]) {
					String linkUrl = ((com.iflytek.business.operation.entity.RecommendItem)recommendItems.get(i)).getLinkUrl();
					if (linkUrl == null) continue;
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(linkUrl));
					// The system picks an activity for the parsed URL.
					startActivity(intent);
					
					return true;
				}
			}
		}
		return false;
	}

}
