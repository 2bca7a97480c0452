/*
 * Drives the display settings page, covering key sound and vibration, keyboard height and
 * animation, candidate text size, keyboard mode and fonts. The constructor binds PluginService and
 * then calls initPreferences, which finds each preference in the host by resource key and
 * registers listeners. loadPreferences copies Settings2 values into the preferences and
 * savePreferences writes them back. Sound volume and font are chosen in dialogs whose listener
 * classes work directly on this controller's package fields. A binder delivered by
 * DisplayPluginServiceConnection decides whether the sound entry opens plugin settings instead of
 * a dialog. unbindPluginService releases the binding.
 */
package com.iflytek.inputmethod.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.XmlRes;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.setting.custompreference.OnValueSelectedListener;
import com.iflytek.inputmethod.setting.custompreference.PreviewListPreference;
import com.iflytek.inputmethod.sound.SoundManager;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.VibratorManager;

import java.io.File;
import java.util.ArrayList;

/**
 * @ClassName: DisplaySettingController
 * @Description: 显示设置
 */
public class DisplaySettingController implements
    Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
    OnValueSelectedListener {
	/**
	 * Log tag for the font scan messages.
	 */
	private static final String TAG = DisplaySettingController.class.getSimpleName();
	/** 按键音量 */
	Preference soundVolumePreference;
	/** 按键音量 */
	int selectedVolume;
	/** 按键震动时长 当列表更改时，更新summary内容 */
	private PreviewListPreference vibrateDurationPreference;
	private CheckBoxPreference balloonEnablePreference;
	protected PreferenceHost preferenceFinder;
	protected Context context;
	/** 字体设置 */
	private PreferenceScreen fontsScreen;
	private CheckBoxPreference keyGestureEnablePreference;
	/** 键盘切换动画 */
	private ListPreference switchAnimationPreference;
	/** 竖屏调整 */
	private ListPreference keyboardHeightPreference;
	/** 横屏调整 */
	private ListPreference landKeyboardHeightPreference;
	/** 候选字调整 */
	private ListPreference candidateTextSizePreference;
	private Preference keyboardModePreference;
	/**
	 * Full paths of the .ttf files found by the last font scan. FontChoiceClickListener indexes
	 * this list with the dialog position, so its order must match the names shown.
	 */
	ArrayList fontFiles;
	/**
	 * Null until DisplayPluginServiceConnection receives the binder; while null, isPluginEnabled
	 * returns false.
	 */
	PluginBinder pluginBinder;
	private DisplayPluginServiceConnection serviceConnection;
	private boolean serviceBound;
	
	/**
	 * Binds to the plugin service before building the preferences. The binder only arrives later,
	 * in DisplayPluginServiceConnection, so isPluginEnabled() stays false until then. serviceBound
	 * records whether bindService succeeded, so unbindPluginService unbinds only a live binding.
	 */
	public DisplaySettingController(PreferenceHost host, Context context) {
		this.context = context;
		preferenceFinder = host;
		// In a new instance both fields hold their defaults, so binding is always attempted here.
		if (!serviceBound) {
			if (null == serviceConnection)
				serviceConnection = new DisplayPluginServiceConnection(this,(byte) 0);
			final Intent intent = new Intent(this.context, PluginService.class);
			serviceBound = this.context.bindService(intent,
			    serviceConnection, Context.BIND_AUTO_CREATE);
		}

		// initPreferences can be overridden and runs inside this constructor, so an override runs
		// before the subclass's own field initializers.
		initPreferences();
	}

	/**
	 * 获取ListPreference的entries，并设置summary
	 */
	private static void updateListSummary(ListPreference list, Object object) {
		String newValue = (String) object;
		// The summary changes only when the new value differs from the current one. A value not
		// found in the list (index -1), or a list with no entries, leaves the summary as it was.
		// For example, with current "1" and new "3" at index 2, the summary becomes entries[2].
		// The current value must not be null.
		if (!list.getValue().equals(object)) {
			int newIndex = list.findIndexOfValue(newValue);
			CharSequence[] entries = list.getEntries();
			CharSequence newEntry = (entries != null && newIndex >= 0) ? entries[newIndex]
			    : null;
			if (newEntry != null)
				list.setSummary(newEntry);
		}
	}

	/**
	 * 扫描fonts文件夹下的字体
	 * 
	 * @param fontsPath 字体文件夹路径
	 */
	private void scanFonts(String fontsPath) {
		// File.list() returns null for a missing path or a non-directory, and then nothing is
		// added.
		String[] list = new File(fontsPath).list();
		if (null != list) {
			int length = list.length;
			DebugLog.d(TAG, "length = " + length);
			for (int i = 0; i < length; i++) {
				File tempFile = new File(fontsPath + File.separator + list[i]);
				// Only regular files whose names end in .ttf, in any letter case, are added, as
				// full paths. Subdirectories are logged but not searched.
				if (tempFile.isFile()
				    && list[i].toLowerCase().endsWith(".ttf")) {
					DebugLog.d(TAG, "isFile| fileName = " + list[i]);
					fontFiles.add(fontsPath + File.separator + list[i]);
				}
				else if (tempFile.isDirectory()) {
					DebugLog.d(TAG, "isDirectory| fileName = " + list[i]);
				}
				else {
					DebugLog.d(TAG, "else| fileName = " + list[i]);
				}
			}
		}
		return;
	}

	/**
	 * Returns the first index whose element equals value, or 0 when value is null or not found, so
	 * an unknown stored setting shows the first entry. For example, "5" in {"0","5","10"} gives 1.
	 */
	static int indexOfValue(String value, String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (value != null && value.equals(array[i])) return i;
		}
		return 0;
	}

	/**
	 * True only when a binder exists, the plugin callback returns info for the fixed plugin ID,
	 * and that info has a summary reporting enabled; a missing step at any point gives false.
	 */
	final boolean isPluginEnabled() {
		boolean enabled = false;
		if (null != pluginBinder) {
			PluginInfo info = pluginBinder.getPluginCallback().getPlugin("EFACDBD6-64A1-EF28-47C1-E3AD81B71811");
			if (null != info) {
				PluginSummary summary = info.getPluginSummary();
				if (null != summary) {
					enabled = summary.isEnabled();
				}
			}
		}
		return enabled;
	}

	protected void initPreferences() {
		// The tab is selected before any lookup, so findPreference searches the display settings
		// screen.
		preferenceFinder.setTabIndex(XmlRes.display_settings);

		/* 字体设置 */
		{
			String key = context.getString(ResourceIds.setting_fonts_key);
			fontsScreen = (PreferenceScreen) preferenceFinder.findPreference(key);
			if (null != fontsScreen) {
				// Build.VERSION.SDK is a numeric string. On levels below 4 the font screen is
				// disabled rather than made clickable.
				if (Integer.parseInt(Build.VERSION.SDK) >= 4) {
					fontsScreen.setOnPreferenceClickListener(this);
				}
				else {
					fontsScreen.setEnabled(false);
				}
			}
		}

		/* 按键音量 */
		{
			String key = context.getString(ResourceIds.setting_sound_feedback_volume_key);
			soundVolumePreference = preferenceFinder.findPreference(key);
			// This preference is not null-checked, so the host must contain its key; the same
			// holds for the vibration, balloon, height and text size preferences below.
			soundVolumePreference.setOnPreferenceChangeListener(this);
			soundVolumePreference.setOnPreferenceClickListener(this);
			{
				// The summary text comes from the entries array, at the index of the stored value
				// in entry_values. The two arrays must be parallel.
				String[] array = context.getResources().getStringArray(
				    StringResIds.sound_feedback_volume_entries);
				int index = indexOfValue(
				    String.valueOf(Settings2.getKeyPressSound()),
				    context.getResources().getStringArray(
				        StringResIds.sound_feedback_volume_entry_values));
				soundVolumePreference.setSummary(array[index]);
			}
			// When the plugin handles sound, the built-in summary is cleared.
			// DisplayPluginServiceConnection repeats this once the binder arrives.
			if (isPluginEnabled()) soundVolumePreference.setSummary(null);
		}

		/* 按键震动时长 */
		{
			String key = context.getString(ResourceIds.setting_vibrate_duration_key);
			vibrateDurationPreference = (PreviewListPreference) preferenceFinder.findPreference(key);
			vibrateDurationPreference.setOnPreferenceChangeListener(this);
			// The value-selected listener drives onValueSelected, which previews a duration before
			// it is saved.
			vibrateDurationPreference.setOnValueSelectedListener(this);
		}

		/* 按键滑动 */
		{
			String key = context.getString(ResourceIds.setting_key_gesture_enable_key);
			// This checkbox gets no listener; its state is read only by savePreferences. It may be
			// null, and every use checks for that.
			keyGestureEnablePreference = (CheckBoxPreference) preferenceFinder.findPreference(key);
		}

		/* 键盘切换动画 */
		{
			String key = context.getString(ResourceIds.setting_switch_animation_key);
			switchAnimationPreference = (ListPreference) preferenceFinder.findPreference(key);
			if (switchAnimationPreference != null) {
				switchAnimationPreference.setOnPreferenceChangeListener(this);
			}
		}

		/* 按键气泡 */
		{
			String key = context.getString(ResourceIds.setting_balloon_enable_key);
			balloonEnablePreference = (CheckBoxPreference) preferenceFinder.findPreference(key);
		}

		/* 键盘高度 */
		{
			String key = context.getString(ResourceIds.setting_keyboard_height);
			keyboardHeightPreference = (ListPreference) preferenceFinder.findPreference(key);
			keyboardHeightPreference.setOnPreferenceChangeListener(this);
		}
		{
			String key = context.getString(ResourceIds.setting_land_keyboard_height);
			landKeyboardHeightPreference = (ListPreference) preferenceFinder.findPreference(key);
			landKeyboardHeightPreference.setOnPreferenceChangeListener(this);
		}

		/* 候选字大小设置 */
		{
			String key = context.getString(ResourceIds.setting_candidate_text_size);
			candidateTextSizePreference = (ListPreference) preferenceFinder.findPreference(key);
			candidateTextSizePreference.setOnPreferenceChangeListener(this);
		}

		{
			String key = context.getString(ResourceIds.setting_keyboard_mode_key);
			keyboardModePreference = preferenceFinder.findPreference(key);
		}
	}

	/**
	 * 预览所选的振动时长或按键音量
	 */
	@Override
	public final void onValueSelected(Preference preference, String value) {
		// 振动时长
		if (preference == vibrateDurationPreference) {
			// Both branches only preview the chosen value; nothing is stored here.
			int duration = Integer.parseInt(value);
			VibratorManager.getInstance(context.getApplicationContext()).forceVibrate(duration);
		}
		else if (preference == soundVolumePreference) {
			// This local variable shadows the field, so selectedVolume is not changed by
			// previewing.
			int selectedVolume = Integer.parseInt(value);
			SoundManager.getInstance(context.getApplicationContext()).forcePlay(selectedVolume);
		}
	}

	/** 将preference中的设置写入配置 */
	public void savePreferences() {
		// Sound volume and font are not written here; their dialog listeners store them. The
		// keyboard mode is only displayed.
		Settings2.setVibrateDuration(Integer.parseInt(vibrateDurationPreference.getValue()));
		Settings2.setBalloonEnable(balloonEnablePreference.isChecked());
		if (keyGestureEnablePreference != null)
			Settings2.setKeyGestureEnabled(keyGestureEnablePreference.isChecked());

		if (switchAnimationPreference != null) {
			Settings2.setKeyboardSwitchAnimation(Integer.parseInt(switchAnimationPreference.getValue()));
		}
		Settings2.setKeyboardHeightModifyRatio(Integer.parseInt(keyboardHeightPreference.getValue()));
		Settings2.setLandKeyboardHeightModifyRatio(Integer.parseInt(landKeyboardHeightPreference.getValue()));
		Settings2.setCandidateTextSizeRatio(Integer.parseInt(candidateTextSizePreference.getValue()));
	}

	/** 将存储的设置放入到preference中 */
	public void loadPreferences() {
		{
			/* 按键音量 */
			String key = context.getString(ResourceIds.setting_sound_feedback_volume_key);
			// The sound preference is looked up again, and the field is replaced with the host's
			// current instance.
			soundVolumePreference = preferenceFinder.findPreference(key);
			String[] array = context.getResources().getStringArray(
			    StringResIds.sound_feedback_volume_entries);
			int index = indexOfValue(String.valueOf(Settings2.getKeyPressSound()),
			    context.getResources().getStringArray(
			        StringResIds.sound_feedback_volume_entry_values));
			soundVolumePreference.setSummary(array[index]);
			if (isPluginEnabled()) soundVolumePreference.setSummary(null);
		}
		vibrateDurationPreference.setValue(String.valueOf(Settings2.getVibrateDuration()));
		// getEntry() gives the label that matches the value just set, or null when the stored
		// value is not in the list.
		vibrateDurationPreference.setSummary(vibrateDurationPreference.getEntry());

		balloonEnablePreference.setChecked(Settings2.isBalloonEnabled());

		if (keyGestureEnablePreference != null)
			keyGestureEnablePreference.setChecked(Settings2.isKeyGestureEnabled());
		keyboardHeightPreference.setValue(String.valueOf(Settings2.getKeyboardHeightModifyRatio()));
		keyboardHeightPreference.setSummary(keyboardHeightPreference.getEntry());

		landKeyboardHeightPreference.setValue(String.valueOf(Settings2.getLandKeyboardHeightModifyRatio()));
		landKeyboardHeightPreference.setSummary(landKeyboardHeightPreference.getEntry());

		if (switchAnimationPreference != null) {
			switchAnimationPreference.setValue(String.valueOf(Settings2.getKeyboardSwitchAnimation()));
			switchAnimationPreference.setSummary(switchAnimationPreference.getEntry());
		}

		candidateTextSizePreference.setValue(String.valueOf(Settings2.getCandidateTextSizeRatio()));
		candidateTextSizePreference.setSummary(candidateTextSizePreference.getEntry());

		{
			// Mode 2 shows the custom title, 1 the intelligent title, and any other value the
			// traditional title.
			int keyMode = Settings2.getKeyboardModeType(),
			    keyModeTitleId = (keyMode == 2) ? ResourceIds.setting_keyboard_mode_custom_title
			        : (keyMode == 1) ? ResourceIds.setting_keyboard_mode_intelligent_title
			            : ResourceIds.setting_keyboard_mode_traditional_title;
			if (null != keyboardModePreference)
				keyboardModePreference.setSummary(keyModeTitleId);
		}
	}

	public void unbindPluginService() {
		if (serviceBound) {
			// Clearing the flag makes repeated calls unbind only once.
			this.context.unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = true;
		if (preference == vibrateDurationPreference) {
			// Vibration duration only updates its summary here; savePreferences stores it later.
			updateListSummary(vibrateDurationPreference, newValue);
		}
		else if (preference == keyboardHeightPreference) {
			updateListSummary(keyboardHeightPreference, newValue);
			// During this callback getValue() still returns the old value, because Android calls
			// change listeners before it stores the new one. The height is therefore saved and
			// "keyboard_height_has_changed" broadcast only on a real change.
			if (!keyboardHeightPreference.getValue().equals(newValue)) {
				Settings2.setKeyboardHeightModifyRatio(Integer.parseInt((String) newValue));
				{
					Intent intent = new Intent("keyboard_height_has_changed");
					this.context.sendBroadcast(intent);
				}
			}
		}
		else if (preference == landKeyboardHeightPreference) {
			updateListSummary(landKeyboardHeightPreference, newValue);
			if (!landKeyboardHeightPreference.getValue().equals(newValue)) {
				Settings2.setLandKeyboardHeightModifyRatio(Integer.parseInt((String) newValue));
				{
					Intent intent = new Intent("keyboard_height_has_changed");
					this.context.sendBroadcast(intent);
				}
			}
		}
		else if (preference == switchAnimationPreference) {
			updateListSummary(switchAnimationPreference, newValue);
		}
		else if (preference == candidateTextSizePreference) {
			updateListSummary(candidateTextSizePreference, newValue);
		}

		// Every preference change is accepted, handled or not.
		return result;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == fontsScreen) {
			// 清空并扫描fonts文件夹下的字体
			if (null == fontFiles) {
				fontFiles = new ArrayList();
			}
			else {
				fontFiles.clear();
			}
			// System fonts are scanned first, then the iFlyIME folder on external storage, and the
			// dialog keeps that order.
			scanFonts("/system/fonts");
			String fileName = "iFlyIME";
			String path = Environment.getExternalStorageDirectory() + File.separator
			    + fileName;
			scanFonts(path);

			if (fontFiles.isEmpty()) {
				Toast.makeText(context,
				    context.getString(ResourceIds.setting_fonts_none),
				    Toast.LENGTH_LONG).show();
			}
			else {
				// 字体单选对话框
				String[] fonts = (String[]) fontFiles.toArray(new String[0]);
				// Display names drop the two folder prefixes and every separator, so
				// "/system/fonts/Foo.ttf" becomes "Foo.ttf".
				for (int i = 0; i < fonts.length; i++) {
					fonts[i] = fonts[i]
					    .replace("/system/fonts", "")
					    .replace(path, "").replace(File.separator, "");
				}
				int index = -1;
				String fontName = Settings2.getKeyFontsName();
				if (null != fontName) {
					// The saved name is matched against the full paths. No saved name, or no
					// match, leaves the index at -1.
					index = fontFiles.indexOf(fontName);
				}
				AlertDialog dialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(
				    context,
				    context.getString(ResourceIds.setting_fonts_title),
				    fonts,
				    index,
				    new FontChoiceClickListener(this));
				dialog.show();
			}
		}
		else if (preference == soundVolumePreference) {
			boolean pluginOpened = isPluginEnabled();
			if (pluginOpened) {
				// With the plugin enabled, the plugin's own settings screen opens: finder intent
				// 17, with the plugin ID and settings_type 1.
				Intent intent = SettingClassFinderHolder.getFinder().getSettingIntent(17, context);
				intent.putExtra("ID", "EFACDBD6-64A1-EF28-47C1-E3AD81B71811");
				intent.putExtra("settings_type", 1);
				context.startActivity(intent);
			}
			else {
				// selectedVolume is reset to the stored volume, so confirming without picking an
				// item keeps the current setting.
				selectedVolume = Settings2.getKeyPressSound();
				String selectedStr = String.valueOf(selectedVolume);
				String[] strArray = context.getResources().getStringArray(
				    StringResIds.sound_feedback_volume_entry_values);
				int index = indexOfValue(selectedStr, strArray);
				AlertDialog dialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(
				    context,
				    context.getString(ResourceIds.setting_sound_feedback_volume_title),
				    StringResIds.sound_feedback_volume_entries,
				    index,
				    new SoundVolumeClickListener(this, strArray),
				    new SoundVolumeDismissListener(this));
				dialog.show();
			}
		}
		// Clicks are always reported as unhandled.
		return false;
	}

}
