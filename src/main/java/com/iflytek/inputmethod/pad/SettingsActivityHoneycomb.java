/*
 * Top-level settings screen built from preference headers. On creation it shows a consent dialog,
 * but only while the privacy statement has not been shown and user experience is off. A click on
 * the suggestion header opens a dialog over the current screen rather than that fragment; every
 * other header keeps the default navigation.
 */
package com.iflytek.inputmethod.pad;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ImeSettings;
import unnamed.SuggestionDialogFragment;
import unnamed.AppLogger;
import unnamed.DialogFactory;
import unnamed.PrivacyConfirmListener;

public class SettingsActivityHoneycomb extends PreferenceActivity {

    private long             lastTime   = -1;
    protected static ReentrantLock lock = new ReentrantLock();

    private void showPrivacyDialog() {
        // Both conditions must hold: if the statement was already shown or user experience is
        // already on, no dialog appears.
        if (!ImeSettings.isPrivacyStatementShown() && !ImeSettings.isUserExperienceEnabled()) {
            Dialog dialog = DialogFactory.createDialog(SettingsActivityHoneycomb.this,
                    getString(R.string.support_user_experience),
                    getString(R.string.privacy_statement_content), new PrivacyConfirmListener(
                            SettingsActivityHoneycomb.this), getString(R.string.button_text_yes),
                    getString(R.string.button_text_no));
            dialog.show();
        }
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preference_headers, target);
        AppLogger.debug("SettingsActivityHoneycomb", "onBuildHeaders");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug("SettingsActivityHoneycomb", "onCreate");
        showPrivacyDialog();
    }

    @Override
    protected void onDestroy() {
        AppLogger.debug("SettingsActivityHoneycomb", "exit settings");
        super.onDestroy();
    }
 
    @Override
	public void onHeaderClick(Header header, int position) {
    	// Only the header whose fragment name matches, ignoring case, is handled here. It shows
    	// SuggestionDialogFragment under the tag "dialog" instead of calling super.
    	if (header.fragment.equalsIgnoreCase("com.iflytek.inputmethod.setting.fragment.SuggestionFragment")) {
    		FragmentTransaction ft = getFragmentManager().beginTransaction();
    		DialogFragment dialog = new SuggestionDialogFragment();
    		dialog.show(ft, "dialog");
    	} else {
    		super.onHeaderClick(header, position);
    	}
		
	}  
}
