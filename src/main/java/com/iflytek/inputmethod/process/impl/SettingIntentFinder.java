/*
 * Maps integer codes and SettingType values to Intents or Activity classes for settings screens,
 * and adds two static helpers that start a settings tab or a download directly. Most codes go
 * through getSettingEntryIntent, which picks NewSettingTabActivity or WizardActivity from two
 * BlcConfig values and the network state. They then add extras for tab index, child tab index and
 * a false launched-from-app flag. Many interface methods only delegate to getIntent,
 * getIntentWithExtra or getActivityClass, and createDialog wraps getIntent's result in a
 * confirmation dialog.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.pad.SettingsActivity;
import com.iflytek.inputmethod.pad.WizardActivity;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.inputmethod.setting.NewSettingTabActivity;
import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.inputmethod.setting.about.AboutActivity;
import com.iflytek.inputmethod.setting.apprecommend.NewAppRecommendActivity;
import com.iflytek.inputmethod.setting.expression.ExpressionActivity;
import com.iflytek.inputmethod.setting.plugin.PluginActivity;
import com.iflytek.inputmethod.setting.plugin.PluginDefaultActivity;
import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;
import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;
import com.iflytek.inputmethod.setting.skin.layout.SettingLayoutActivity;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.inputmethod.setting.speech.TrafficStatisticsActivity;
import com.iflytek.viafly.mmp.MmpDownload;

/**
 * 用于获取系列Setting Activity的Intent
 * 一般的点击事件可通过startActivity(getIntent(intent_code))来启动SettingActivity
 *
 */
public final class SettingIntentFinder implements SettingClassFinder
{               
    /**
     * 获取Setting Intent
     * 得到的intent，可直接通过Context.startActivity(Intent)打开Settings Activity
     */
    @Override
    public final Intent getIntent(int intent_code, Context fromActivity)
    {
    	Intent intent = null;

        // Codes not listed give null, so callers must check the result, as createDialog does.
        // Entry-based cases add their extras whichever Activity getSettingEntryIntent chose.
        switch (intent_code)
        {
            case -37:
                intent = new Intent(fromActivity, SettingsActivity.class);  //设置的入口
                break;
            case -23:
            	intent = getSettingEntryIntent(fromActivity);
            	intent.putExtra("extra_tab_index", 1);
            	intent.putExtra("extra_child_tab_index", 0);
            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
                break;

            case 9:
            	intent = new Intent(fromActivity, SettingLayoutActivity.class);
                break;

            case -24:
            	intent = getSettingEntryIntent(fromActivity);
            	intent.putExtra("extra_tab_index", 2);
            	intent.putExtra("extra_child_tab_index", -1);
            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
                break;

            case -12:
            	intent = getSettingEntryIntent(fromActivity);
            	intent.putExtra("extra_tab_index", 1);
            	intent.putExtra("extra_child_tab_index", 1);
            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
                break;

            case -6:
            	intent = getSettingEntryIntent(fromActivity);
            	intent.putExtra("extra_tab_index", 0);
            	intent.putExtra("extra_child_tab_index", -1);
            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
                break;
            case -10:
            	// A config value of 1 opens tab 3 of the entry screen; any other value opens
            	// NewAppRecommendActivity directly, with no extras.
            	if(BlcConfig.getConfigValue("110026") == 1) {
	            	intent = getSettingEntryIntent(fromActivity);
	            	intent.putExtra("extra_tab_index", 3);
	            	intent.putExtra("extra_child_tab_index", -1); //不显示其他子列表
	            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
            	} else {
            		intent = new Intent(fromActivity, NewAppRecommendActivity.class);
            	}
                break;
            case 17:
                intent = new Intent(fromActivity, PluginDetailActivity.class);
                // NEW_TASK lets a non-Activity context start it; CLEAR_TOP with SINGLE_TOP reuses
                // an existing instance instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 16:
                intent = new Intent(fromActivity, PluginDefaultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 13:
                intent = new Intent(fromActivity, PluginSpeechActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case -48:
            	intent = getSettingEntryIntent(fromActivity);
            	intent.putExtra("extra_tab_index", 0);
            	intent.putExtra("extra_child_tab_index", 1);
            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
                break;
            // Codes 1 and 7 share one target: tab 0, child tab 0.
            case 1:
            case 7:
            	intent = getSettingEntryIntent(fromActivity);
            	// setFlags replaces any flags; among the entry-based cases only codes 1, 7, 2 and
            	// 6 set them.
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	intent.putExtra("extra_tab_index", 0);
    			intent.putExtra("extra_child_tab_index", 0);
    			intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
			    break;
            case 2: 
            	intent = getSettingEntryIntent(fromActivity);
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	intent.putExtra("extra_tab_index", 1);
            	intent.putExtra("extra_child_tab_index", 1);
    			intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
            	break;
            case 6: 
            	intent = getSettingEntryIntent(fromActivity);
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	intent.putExtra("extra_tab_index", 1);
            	intent.putExtra("extra_child_tab_index", 0);
    			intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
            	break;
           case 2000:
    			intent = new Intent(fromActivity, ExpressionActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			break;
            default:
                intent = null;
                break;
        }

        return intent;
    }
    
    /**
     * Never returns null. Example: config "110032" equal to 1 gives NewSettingTabActivity;
     * otherwise "110027" equal to 2, or equal to 1 on Wi-Fi, gives NewSettingTabActivity; 0, or 1
     * on another network, gives WizardActivity.
     */
    private static Intent getSettingEntryIntent(Context fromActivity) {
    	Intent intent = null;
		boolean isTipNewVersion = (1 == BlcConfig.getConfigValue("110032"));
		if (isTipNewVersion) {
			intent = new Intent(fromActivity, NewSettingTabActivity.class);
		} else {
			int wizardStatus = BlcConfig.getConfigValue("110027");
			boolean isWizardFinished = wizardStatus == 2 ? true : false;
			if (!isWizardFinished) {
				// 如果在wifi联网状态下, 即使用户未完成安装向导, 也打开设置界面
				if (wizardStatus == 1 && ImeEnvironment.getInstance().isWifiNetworkType(fromActivity)) {
					intent = new Intent(fromActivity, NewSettingTabActivity.class);
				} else {
					intent = new Intent(fromActivity, WizardActivity.class);
				}
			} else {
				intent = new Intent(fromActivity, NewSettingTabActivity.class);
			}
		}
		return intent;
    }
    
	/**
	 * Goes straight to NewSettingTabActivity without the wizard check, sets no launched-from-app
	 * extra and starts it at once.
	 */
	public static void startSettingTab(Context fromActivity, int index,
			int childTabIndex) {
		Intent intent = new Intent(fromActivity, NewSettingTabActivity.class);
		intent.putExtra("extra_tab_index", index);
		intent.putExtra("extra_child_tab_index",
				childTabIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fromActivity.startActivity(intent);
	}

	public static void startMmpDownload(Context fromActivity, String url) {
		// Info display is turned off before the download starts.
		MmpDownload download = new MmpDownload(fromActivity, new DialogLauncher());
		download.setShowInfo(false);
		download.startDownload(url, null, false);
	}
           
    /**
     *  获取携带数据的intent
     *  如果需要传递更多数据，这边可以修改添加更多字段
     */
    @Override
    public final Intent getIntentWithExtra(int intent_code, Context fromActivity, 
            String extra)
    {
    	Intent intent = null;

        // Only code -43 uses extra; the other codes ignore it. Code 1003 sets no child tab index.
        switch(intent_code)
        {
            case -15:
            	intent = getSettingEntryIntent(fromActivity);
            	intent.putExtra("extra_tab_index", 1);
            	intent.putExtra("extra_child_tab_index", 0);
            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
                break;
            case -43: 
            	intent = new Intent(fromActivity, PluginSpeechActivity.class); //启动离线语音Activity
                // Marks the screen as opened for an update and passes the caller's text as its
                // description.
                intent.putExtra("extra_update", true);
                intent.putExtra("extra_update_desc", extra);
                break;
            case 1002:
            case 1009: 
            	intent = getSettingEntryIntent(fromActivity);
            	intent.putExtra("extra_tab_index", 0);
            	intent.putExtra("extra_child_tab_index", 1);
            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
                break;
            case 1003: 
            	intent = getSettingEntryIntent(fromActivity);
            	intent.putExtra("extra_tab_index", 2);
            	intent.putExtra("extra_launch_from_app", false); //不是从应用程序启动
                break;
            default:
                break;
        }

        return intent;
    }

    /**
     * 从选项列表中通过id获取一个Setting Activity的类名
     */
    @Override
    public final Class getActivityClass(SettingType id)
    {
        Class cls = null;

        // SettingType values without a case return null.
        switch (id)
        {
            case EntrySettings:
                cls = SettingsActivity.class;
                break;
            case LayoutSettings:
                cls = SettingLayoutActivity.class;
                break;
            case SuggestionSettings:
                cls = SuggestionActivity.class;
                break;

            case AboutSettings:
                cls = AboutActivity.class;
                break;

            case TrafficStatistics:
                cls = TrafficStatisticsActivity.class;
                break;

            case OfflineSpeechSettings:
                cls = PluginSpeechActivity.class;
                break;

            case PluginSettings:
                cls = PluginActivity.class;
                break;

            case PluginDefaultSettings:
                cls = PluginDefaultActivity.class;
                break;
            case PluginDetailSettings:
                cls = PluginDetailActivity.class;
                break;

            case SkinDetailSettings:
                cls = ThemeClassifyDetailActivity.class;
                break;           
            case ExpressionSetting:
                cls = ExpressionActivity.class;
                break;
        }

        return cls;
    }

    /**
     * getSettingClass and both class-returning findSetting overloads are aliases of
     * getActivityClass.
     */
    @Override
    public final Class getSettingClass(SettingType id)
    {
        return getActivityClass(id);
    }

    @Override
    public final Class findSetting(SettingType id)
    {
        return getActivityClass(id);
    }

    /**
     * Alias of getIntentWithExtra, like the three-argument getIntent below.
     */
    @Override
    public final Intent findSetting(int intent_code, Context fromActivity, String extra)
    {
        return getIntentWithExtra(intent_code, fromActivity, extra);
    }

    @Override
    public final Intent getIntent(int intent_code, Context fromActivity, String extra)
    {
        return getIntentWithExtra(intent_code, fromActivity, extra);
    }

    /**
     * getSettingIntent, getCheckIntent, getLaunchIntent and createIntent all return getIntent's
     * result unchanged.
     */
    @Override
    public final Intent getSettingIntent(int intent_code, Context fromActivity)
    {
        return getIntent(intent_code, fromActivity);
    }

    @Override
    public final Intent getCheckIntent(int type, Context fromActivity)
    {
        return getIntent(type, fromActivity);
    }

    @Override
    public final Intent getLaunchIntent(int type, Context fromActivity)
    {
        return getIntent(type, fromActivity);
    }

    @Override
    public final Intent createIntent(int intent_code, Context fromActivity)
    {
        return getIntent(intent_code, fromActivity);
    }

    @Override
    public final Dialog createDialog(int intent_code, final Context fromActivity)
    {
        // No dialog is built for codes that give no intent.
        final Intent intent = getIntent(intent_code, fromActivity);
        if (intent == null)
        {
            return null;
        }
        // addFlags keeps any flags set by getIntent and adds NEW_TASK, so the start also works
        // from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new AlertDialog.Builder(fromActivity)
                .setTitle(ResourceIds.app_name)
                .setMessage(com.iflytek.inputmethod.R.string.setting_open_prompt)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The Activity starts only when OK is pressed; cancel just closes the
                        // dialog.
                        fromActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
