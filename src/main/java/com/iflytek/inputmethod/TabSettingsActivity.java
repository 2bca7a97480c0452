/*
 * Tabbed settings host with two tabs, each with its own label and icon: general settings showing
 * SettingsActivity and the user center showing UserCenterActivity. The lifecycle overrides only
 * add debug logging.
 */
package com.iflytek.inputmethod;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;

import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.setting.UserCenterActivity;

import unnamed.Logger;

public class TabSettingsActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("TabTest","NewSettings Activity onCreate");
		TabHost tabHost = getTabHost();
		Drawable setting = getResources().getDrawable(R.drawable.tab_setting);
		Drawable login = getResources().getDrawable(R.drawable.tab_user_center);					
		Intent intentSettings = new Intent(this, SettingsActivity.class);  
		// The tags "settings" and "toLogin" identify the tabs inside the TabHost, and tabs appear
		// in the order they are added.
		TabHost.TabSpec tabSpecOne = tabHost.newTabSpec("settings").setIndicator(getText(R.string.tab_settings),setting).setContent(intentSettings);  
		tabHost.addTab(tabSpecOne);
		
		Intent icCenter = new Intent(this, UserCenterActivity.class);  		
		TabHost.TabSpec tabtoLogin = tabHost.newTabSpec("toLogin").setIndicator(getText(R.string.tab_user_center),login).setContent(icCenter);  		
		tabHost.addTab(tabtoLogin);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d("TabTest","onDestroy");
	}
	
	@Override
	protected void onNewIntent(Intent newIntent){
		super.onNewIntent(newIntent);
		Logger.d("TabTest","onNewIntent");
	}	
}
