/*
 * Builds the "more" settings page from one inflated layout with three group containers. These hold
 * the settings entry, the plugin and download entries, and the share, update, about, feedback and
 * rate entries. The constructor only inflates and finds the containers; the items are created and
 * added in init, which must run before any click. Clicks are matched by view identity and mostly
 * open an activity in a new task. Feedback picks between a direct activity and a chooser dialog
 * based on a package's major version. The context, dialog and toast fields are package-visible so
 * SharePopupItemClickListener can use and clear them.
 */
package com.iflytek.inputmethod.setting.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.pad.SettingsActivity;
import com.iflytek.inputmethod.setting.ActivityLaunchHelper;
import com.iflytek.inputmethod.setting.FeedbackHelper;
import com.iflytek.inputmethod.setting.ShareUtils;
import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.inputmethod.setting.UpdateSettingsActivity;
import com.iflytek.inputmethod.setting.about.AboutSettingsActivity;
import com.iflytek.inputmethod.setting.custompreference.items.ScreenItem;
import com.iflytek.inputmethod.setting.plugin.PluginActivity;
import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;
import com.iflytek.inputmethod.setting.view.SettingView;
import com.iflytek.logcollection.IFlyLogger;

// 更多设置
public class MoreSettingView extends LinearLayout 
		implements OnClickListener, SettingView {

	/**
	 * Read by SharePopupItemClickListener to start activities and show toasts.
	 */
	Context context;
	private LinearLayout settingsGroup;
	//更多资源分组
	private LinearLayout pluginGroup;
	private LinearLayout toolsGroup;
	
	private ScreenItem settingsItem;
	private ScreenItem pluginSpeechItem;
	private ScreenItem shareItem;
	private ScreenItem rateItem;
	private ScreenItem updateItem;
	private ScreenItem aboutItem;
	private ScreenItem suggestionItem;
	private ScreenItem pluginItem;
	private ScreenItem downloadItem;

	/**
	 * Shared with SharePopupItemClickListener. It reuses the toast and dismisses and nulls the
	 * dialog after a choice.
	 */
	Toast toast;
	Dialog dialog;
	
	
	/**
	 * Only inflates the layout and finds the three group containers. All item fields stay null
	 * until init is called.
	 */
	public MoreSettingView(Context c) {
		super(c);
		context = c;

		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout listBody = (LinearLayout) LayoutInflater.from(c).inflate(2130903101, null);
		//更多设置组
		settingsGroup = (LinearLayout)listBody.findViewById(2131493121);
		//更多资源分组
		pluginGroup = (LinearLayout)listBody.findViewById(2131493122);
		//其他设置分组
		toolsGroup = (LinearLayout)listBody.findViewById(2131493123);
		
		addView(listBody);
	}


	@Override
	public View getView() {
		return this;
	}


	@Override
	public void init(Context context) {
		
		settingsItem = new ScreenItem(context, 2131362937);
		// The speech plugin item exists only when FeedbackHelper.isArmV7Cpu returns true.
		// Otherwise it stays null, which every later use checks.
		if(FeedbackHelper.isArmV7Cpu())
			pluginSpeechItem = new ScreenItem(context, 2131362829);//语音插件
		pluginItem = new ScreenItem(context, 2131362951);//插件
		downloadItem = new ScreenItem(context, 2131362289);
		shareItem = new ScreenItem(context, 2131362049);
		updateItem = new ScreenItem(context, 2131361957);
		aboutItem = new ScreenItem(context, 2131361964);
		suggestionItem = new ScreenItem(context, 2131362577);
		rateItem = new ScreenItem(context, 2131362990);

		settingsItem.setClickListener(this);
		settingsItem.setBackground(2130837700);
		settingsItem.setIcon(2130837698);
		
		if(pluginSpeechItem != null){
			pluginSpeechItem.setClickListener(this);
			pluginSpeechItem.setBackground(2130837700);
			// Dividers are shown on items that have another item below them in their group. The
			// download and rate items, which end their groups, and the lone settings item leave it
			// unchanged.
			pluginSpeechItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
			pluginSpeechItem.setIcon(2130837692);
		}
			
		pluginItem.setClickListener(this);
		pluginItem.setBackground(2130837700);
		pluginItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
		pluginItem.setIcon(2130837693); 
		downloadItem.setClickListener(this);
		downloadItem.setBackground(2130837700);
		downloadItem.setIcon(2130837689);
		shareItem.setClickListener(this);
		shareItem.setBackground(2130837700);
		shareItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
		shareItem.setIcon(2130837699);
		updateItem.setClickListener(this);
		updateItem.setBackground(2130837700);
		updateItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
		updateItem.setIcon(2130837697);
		aboutItem.setClickListener(this);
		aboutItem.setBackground(2130837700);
		aboutItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
		aboutItem.setIcon(2130837691);
		suggestionItem.setClickListener(this);
		suggestionItem.setBackground(2130837700);
		suggestionItem.getView().findViewById(IdRes.preference_screen_divider).setVisibility(VISIBLE);
		suggestionItem.setIcon(2130837687);
		
		rateItem.setClickListener(this);
		rateItem.setBackground(2130837700);
		rateItem.setIcon(2130837688);

		// When the speech plugin item exists it is added before the plugin and download items in
		// the middle group.
		settingsGroup.addView(settingsItem.getView());
		
		if(pluginSpeechItem != null){
			pluginGroup.addView(pluginSpeechItem.getView());
		}
		pluginGroup.addView(pluginItem.getView());
		pluginGroup.addView(downloadItem.getView());
		
		toolsGroup.addView(shareItem.getView());
		toolsGroup.addView(updateItem.getView());
		toolsGroup.addView(aboutItem.getView());
		toolsGroup.addView(suggestionItem.getView());
		toolsGroup.addView(rateItem.getView());
	}


	@Override
	public void onShow() {
	}
	

	
	@Override
	public void onHide() {
	}


	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
	

	@Override
	public int getTabType() {
		return 4;
	}


	@Override
	public void onClick(View v) {
		if (v == settingsItem.getView()) {//设置
			IFlyLogger.collect(3, "1041", 1L);
			Intent i = new Intent(context, SettingsActivity.class);
			// FLAG_ACTIVITY_NEW_TASK allows starting from a context that may not be an Activity.
			// CLEAR_TOP with SINGLE_TOP brings back an existing instance instead of stacking a new
			// one.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
			
		} else  if (v == pluginItem.getView()) {//插件
			IFlyLogger.collect(3, "1088", 1L);
			Intent i = new Intent(context, PluginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		}else  if (pluginSpeechItem != null && v == pluginSpeechItem.getView()) {//语音插件
			IFlyLogger.collect(3, "1096", 1L);
			Intent i = new Intent(context, PluginSpeechActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		} else if (v == downloadItem.getView()) {//下载
			Intent i = new Intent(context, DownloadActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		} else if (v == shareItem.getView()) {//推荐给朋友
			ShareUtils.shareRecommendToFriend(context);
		} else if (v == rateItem.getView()) {//评分
			// Opens the market page for this app's own package name.
			FeedbackHelper.openMarket(context, context.getPackageName());
		} else if (v == updateItem.getView()) {//升级
			Intent i = new Intent(context, UpdateSettingsActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		}  
		else if (v == aboutItem.getView()) {//关于
			Intent i = new Intent(context, AboutSettingsActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		}
		else if (v == suggestionItem.getView()) {//反馈
		   // The package name is read from a string resource. A major version of 5 or more opens
		   // SuggestionActivity directly; a lower version, such as 4, shows a chooser dialog.
		   try{		       
		       String packageName = context.getString(2131362882);
		       if(ActivityLaunchHelper.getMajorVersion(context, packageName) >= 5){
				    Intent i = new Intent(context, SuggestionActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
		       }else{
		    	   // The dialog is kept in the field so the listener can dismiss it once an entry
		    	   // is picked. The package name becomes the listener's hintText.
		    	   dialog = FeedbackHelper.createFeedbackDialog(context, new SharePopupItemClickListener(this, packageName));
		    	   if(dialog != null){
		    		   dialog.show();
		    	   }
		       }
		    }catch(PackageManager.NameNotFoundException e){         
		    	   Intent i = new Intent(context, SuggestionActivity.class);
		    	   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    	   context.startActivity(i);
		        }
		}
	}
	
	@Override
	public void setVisibility(final int visibility) {
		// Only forwards to LinearLayout.setVisibility and adds no behaviour.
		super.setVisibility(visibility);
	}
}
