/*
 * A preference screen loaded from main_preference that connects four preferences, found by their
 * string keys, to one click handler. The handler tells them apart by object identity: sharing, app
 * recommendations, rating in the market, and a confirm dialog for resetting. resetSettings
 * restores the default preferences, sends change broadcasts so other modules refresh, and shows a
 * toast.
 */
package com.iflytek.inputmethod.pad;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.iflytek.inputmethod.setting.FeedbackHelper;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.ShareUtils;
import com.iflytek.inputmethod.setting.apprecommend.NewAppRecommendActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DialogBuilder;

public class SettingsActivity extends PreferenceActivity implements OnPreferenceClickListener
{
  private Preference recommendPreference;

  private Preference inputMethodPreference;

  private Preference sharePreference;
  
  private Preference resetPreference;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.main_preference);

    // A preference missing from the XML leaves its field null. A null field never equals a clicked
    // preference, so that branch is simply never taken.
    recommendPreference = findPreference(getString(R.string.app_recommend_key));
    if (recommendPreference != null)
    {
      recommendPreference.setOnPreferenceClickListener(this);
    }

    sharePreference = findPreference(getString(R.string.share_recommend_key));
    if (sharePreference != null)
    {
      sharePreference.setOnPreferenceClickListener(this);
    }

    inputMethodPreference = findPreference(getString(R.string.key_input_score));
    if (inputMethodPreference != null)
    {
      inputMethodPreference.setOnPreferenceClickListener(this);
    }
    
    resetPreference = findPreference(getString(R.string.reset_key));
    if(resetPreference != null)
    {
      resetPreference.setOnPreferenceClickListener(this);
    }
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    if (preference == sharePreference)
    {
      ShareUtils.shareRecommendToFriend(this);
      // True is returned only for share and recommend. The market and reset branches fall through
      // to false.
      return true;
    }
    else if (preference == recommendPreference)
    {
      Intent intent = new Intent(this, NewAppRecommendActivity.class);
      // These flags start the activity in a new task and clear anything above an existing instance
      // instead of stacking a copy.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      IFlyLogger.collect(3, "1028", 1L);
      return true;
    }
    else if (preference == inputMethodPreference)
    {
      String packageName = getPackageName();
      // When openMarket reports failure, a long toast tells the user that no market is available.
      if (!FeedbackHelper.openMarket(this, packageName))
      {
        Toast.makeText(this, getString(R.string.no_market_message), Toast.LENGTH_LONG).show();
      }
    }
    else if(preference == resetPreference)
    {
      // The cancel button has a null listener and only closes the dialog. The confirm button goes
      // to SettingsDialogClickListener.
      Dialog dialog = DialogBuilder.createAlertDialog(this, getString(R.string.reset_label), getString(R.string.reset_message), getResources().getString(R.string.ensure), new SettingsDialogClickListener(this), this
          .getResources().getString(R.string.cancel), null);
      dialog.show();
    }
    
    return false;
  }

  // 恢复默认设置，并通知各模块刷新
  static void resetSettings(SettingsActivity activity)
  {
    // Preferences are reset first, so each broadcast receiver reads the default values when it
    // refreshes.
    Settings2.resetPreferences();
    activity.sendBroadcast(new Intent("keyboard_height_has_changed"));
    activity.sendBroadcast(new Intent("action_simplified_traditional_change"));
    activity.sendBroadcast(new Intent("night_mode_has_changed"));
    activity.sendBroadcast(new Intent("keyboard_input_window_mode_has_changed"));
    activity.sendBroadcast(new Intent("input_display_style_has_changed"));
    Intent intent = new Intent("com.iflytek.inputmethod.action.gesture_enable_changed");
    // The gesture broadcast carries an explicit false, which matches gestures being turned off
    // after the reset.
    intent.putExtra("extra_gesture_value", false);
    activity.sendBroadcast(intent);
    Toast.makeText(activity, activity.getString(2131361888), Toast.LENGTH_LONG).show();
  }
}
