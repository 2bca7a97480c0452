/*
 * Handles picks from the input method's settings menu. Each tapped position becomes a command id,
 * which is logged and then sent through one switch. A branch may flip a stored setting and redraw
 * the menu item, open a settings screen or intent, or show a choice or slider dialog whose
 * listener writes the value back. The dialog listeners in this package receive this instance and
 * reach the controller through its owner field, and the feedback dialog is kept in a field so
 * SuggestionItemClickListener can close it. Commands the switch does not name go to the control
 * panel as key codes.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.cache.entity.GetToastData;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.SubItem;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.display.impl.ToastDataManager;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectionCallback;
import com.iflytek.inputmethod.newui.view.menu.MenuItem;
import com.iflytek.inputmethod.newui.view.menu.MenuSwitchItem;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItem;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItemGroup;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingItem;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingList;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder.SettingType;
import com.iflytek.inputmethod.process.sms.SmsRecommendController;
import com.iflytek.inputmethod.setting.ActivityLaunchHelper;
import com.iflytek.inputmethod.setting.FeedbackHelper;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.inputmethod.setting.ShareUtils;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

/**
 * Serves as the menu's SelectionCallback and also as the SeekBar listener for the transparency
 * dialog opened by command -36. It serves one menu at a time, which setData can replace.
 */
public class SettingMenuClickListener implements SeekBar.OnSeekBarChangeListener, SelectionCallback
{
    /**
     * Controller that every branch goes through for its context, hosts, menu manager and UI
     * handler; listeners in this package reach it as outer.owner.
     */
    final InputPanelController owner;

    /**
     * Menu that the selected positions index into. Most branches cast it to LogoMenuSettingList
     * and the mode-switch branch casts it to LogoItemGroup, so its concrete type must match the
     * commands it carries.
     */
    protected MenuItem menu;
    
    /**
     * Feedback dialog from command -13, kept here so SuggestionItemClickListener can dismiss it
     * and set the field back to null.
     */
    Dialog dialog;
    
    /**
     * Values read from settings when the sound and vibration dialogs open. They are fields rather
     * than locals, so they outlive onItemSelected while the dialog is up and stay reachable by the
     * listeners that are given this instance.
     */
    int soundVolume;
    int vibrateDuration;

    public SettingMenuClickListener(InputPanelController panel, MenuItem menu)
    {
        owner = panel;
        this.menu = menu;
    }
    
    /**
     * Linear search that returns the first index whose element is the same object as value or
     * equals it. A null value, an empty array or no match all return 0, so the first row is
     * preselected. Example: "3" in {"1","3","5"} gives 1, and "4" gives 0.
     */
    private static int findIndex(Object value, Object[] list)
    {
        for (int i = 0; i < list.length; ++i)
        {
            if (null == value)
            {
                break;
            }
            
            if (value == list[i] || value.equals(list[i]))
            {
                return i;
            }
        }

        return 0;
    }
    
    /**
     * Converts each string with Integer.decode, which also reads hex ("0x10") and leading-zero
     * octal ("010" is 8); a null input returns null. On the first bad entry the loop stops, and
     * that slot and every later slot stay 0: {"10","x","30"} gives {10,0,0}.
     */
    private static int[] parseIntArray(String[] strArray)
    {
        int[] intArray = null;

        if (strArray != null)
        {
            final int length = strArray.length;
            intArray = new int[length];

            try
            {
                for (int i = 0; i < length; ++i)
                {
                    intArray[i] = Integer.decode(strArray[i]);
                }
            }
            catch (NumberFormatException e)
            {
                // keep the values parsed so far
            }
        }

        return intArray;
    }

    /**
     * Turns the tapped position into a command id, logs it, then runs the matching branch; ids
     * without a case are sent on as key codes.
     */
    @Override
    public final void onItemSelected(int position)
    {
        int command = getMenuItemId(position);
        // Every command is logged before its branch runs, including commands that end up on the
        // default key-code path.
        BaseInputProcessor.collectKeyLog(command);
        
        switch (command)
        {
            // -1308 and -1307 differ only in the display style they store (0 versus 2); in both,
            // the popup is dismissed before the display restarts with the new style.
            case -1308:
            {
                Settings2.setSettingInputDisplayStyle(0);
                owner.imeHost.dismissPopupWindow();
                owner.imeHost.restartDisplay();
                break;
            }
            case -1307:
            {
                Settings2.setSettingInputDisplayStyle(2);
                owner.imeHost.dismissPopupWindow();
                owner.imeHost.restartDisplay();
                break;
            }
            case -1306: // switch input mode
            {
                ModeState mode = ((LogoItem) ((LogoItemGroup) menu).getVisibleItems().get(position)).getFilterState();
                // the board the menu was opened on (the edit board) closes, so the layout picked shows
                if (owner.inputController.isSubPanelShown())
                {
                    owner.inputController.closePanel();
                }
                owner.inputController.switchMode(mode);
                // the keyboard changes with the pick: the menus over it close
                owner.refresh();
                break;
            }
            case -49:
            {
                // The item's label is the lookup key. If a pending notify item is found for it,
                // that item is handled and the label is marked as clicked; a null label or no
                // matching item does nothing.
                String theme = ((MenuSwitchItem) ((LogoMenuSettingList) menu).getVisibleItems().get(position)).getLabel();
                if (theme != null)
                {
                    SubItem item = InputPanelController.findPendingItem(owner, theme);
                    if (item != null)
                    {
                        InputPanelController.handleNotifyAction(owner, item, false);
                        Settings2.setLogoMenuCommonClicked(theme);
                    }
                }
                break;
            }
            case -47:
            {
                InputPanelController.openUrl(owner, "http://ime.example/yuanxiao2014");
                break;
            }
            case -44:
            {
                // The label is passed to clickPlugin as the plugin id. One fixed id gets its own
                // shown marker, and every other id is recorded as a common click.
                String theme = ((MenuSwitchItem) ((LogoMenuSettingList) menu).getVisibleItems().get(position)).getLabel();
                if (theme != null)
                {
                    InputPanelController.clickPlugin(owner, theme, command);
                    if (theme.equals("e381d800-00cd-11e3-b778-0800200c9a66"))
                    {
                        Settings2.markKeyHandwritePluginClickShown();
                    }
                    else
                    {
                        Settings2.setLogoMenuCommonClicked(theme);
                    }
                }
                break;
            }
            case -43:
            {
                InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.OfflineSpeechSettings));
                break;
            }
            case -42:
            {
                InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.PluginSettings));
                break;
            }
            case -40:
            {
                // A negative stored key is clamped to 0 before the lookup, so -1 looks up "0"; a
                // value that is not among the entries falls back to row 0.
                int pinyinKey = Settings2.getPinyinCloudKey();
                pinyinKey = pinyinKey < 0 ? 0 : pinyinKey;
                // The pinyin dialog reuses the handwriting cloud entry arrays, so both dialogs
                // offer the same rows and the same stored values.
                String[] entryValues = owner.context.getResources().getStringArray(StringResIds.handwrite_cloud_setting_entry_values);
                int selected = findIndex(String.valueOf(pinyinKey), entryValues);

                final AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(owner.context, owner.context
                        .getString(ResourceIds.setting_pinyin_cloud), StringResIds.handwrite_cloud_setting_entries, selected, new CloudSettingClickListener(this,
                        entryValues));
                owner.imeHost.showCancelableDialog(selectDialog, false);
                break;
            }
            case -39:
            {
                owner.refresh();
                break;
            }
            case -38:
            {
                // Unlike -40, this key is looked up without clamping, so a negative value matches
                // only if the entries contain it; otherwise row 0 is preselected.
                int handwriteKey = Settings2.getHandwriteCloudKey();
                String[] entryValues = owner.context.getResources().getStringArray(StringResIds.handwrite_cloud_setting_entry_values);
                int selected = findIndex(String.valueOf(handwriteKey), entryValues);

                final AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(owner.context, owner.context
                        .getString(ResourceIds.handwrite_cloud_setting_title), StringResIds.handwrite_cloud_setting_entries, selected, new ValueChoiceListener(this,
                        entryValues));
                owner.imeHost.showCancelableDialog(selectDialog, false);
                break;
            }
            case -37:
            {
                // The finder maps the command id itself to an intent; -24, -23, -12, -10 and -6
                // use the same lookup.
                Intent walkThroughIntent = SettingClassFinderHolder.getFinder().getSettingIntent(command, owner.context);
                InputPanelController.startIntent(owner, walkThroughIntent);
                break;
            }
            case -36:
            {
                // Inflated with a null parent, so the inflater does not apply the root element's
                // layout params.
                LinearLayout container = (LinearLayout) LayoutInflater.from(owner.context).inflate(
                        LayoutRes.setting_keyboard_alpha_dialog_layout, null);

                int transparency = Settings2.getKeyboardAlphaValue();
                SeekBar seekBar = (SeekBar) container.findViewById(IdRes.setting_keyboard_alpha_seekbar);
                // the progress is stored as alpha 255 - progress
                seekBar.setMax(229);
                seekBar.setProgress(255 - transparency);
                // This instance is the listener, so every slider move is written to settings
                // through onProgressChanged.
                seekBar.setOnSeekBarChangeListener(this);

                Dialog seekBarDialog = DialogBuilder.createCustomDialog(owner.context, null, container, null, null, null, null);
                seekBarDialog.setTitle(ResourceIds.setting_keyboard_alpha_dialog_title);
                seekBarDialog.setOnCancelListener(new DismissCancelListener(this));

                View view = owner.imeHost.getRootView();
                Window window = seekBarDialog.getWindow();
                WindowManager.LayoutParams wmlp = window.getAttributes();
                // Without a root view the dialog is built but never shown.
                if (view != null)
                {
                    // The offset is one third of the difference between the root view height and
                    // the screen height, using integer division: (400 - 1280) / 3 gives -293. The
                    // dialog is shown only after this value is set.
                    wmlp.y = (view.getHeight() - owner.environment.getAbsScreenHeight()) * 1 / 3;
                    window.setAttributes(wmlp);
                    owner.imeHost.showDialog(seekBarDialog);
                }
                break;
            }
            case -34:
            {
                // Flips the stored flag, broadcasts the change to receivers outside this class,
                // then redraws this item so its switch shows the new state.
                if (Settings2.isNightMode())
                {
                    Settings2.setNightMode(false);
                }
                else
                {
                    Settings2.setNightMode(true);
                }
                owner.context.sendBroadcast(new Intent("night_mode_has_changed"));
                refreshMenu(command);
                break;
            }
            case -33: // KEYPRESS_VIBRATE_SETTING
            {
                vibrateDuration = Settings2.getVibrateDuration();
                String value = String.valueOf(vibrateDuration);
                String[] entryValues = owner.context.getResources().getStringArray(StringResIds.vibrate_duration_entry_values);
                final int selected = findIndex(value, entryValues);

                // The row listener gets the entry values and a second listener is passed alongside
                // it; both receive this instance, and a stored duration that is not among the
                // entries preselects row 0.
                final AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(owner.context,
                        owner.context.getString(ResourceIds.setting_vibrate_duration_title),
                        StringResIds.vibrate_duration_entries, selected,
                        new VibrateChoiceListener(this, entryValues), new VibrateSaveListener(this));
                owner.imeHost.showCancelableDialog(selectDialog, false);
                break;
            }
            case -32: // KEYPRESS_SOUNDFB_SETTING
            {
                // Becomes true only when the plugin manager exists, returns a plugin for this id,
                // that plugin has a summary, and the summary reports enabled. If any of these
                // fails, the built-in volume dialog is shown instead.
                boolean defaultStyleUsed = false;
                if (owner.pluginManager != null)
                {
                    PluginInfo info = owner.pluginManager.getPlugin("EFACDBD6-64A1-EF28-47C1-E3AD81B71811");
                    if (info != null)
                    {
                        PluginSummary summary = info.getPluginSummary();
                        if (summary != null)
                        {
                            defaultStyleUsed = summary.isEnabled();
                        }
                    }
                }

                if (defaultStyleUsed)
                {
                    // Settings intent 17 is opened with the plugin id and settings_type 1 as
                    // extras, and it is started through owner.startActivity rather than
                    // startIntent.
                    Intent intent = SettingClassFinderHolder.getFinder().getSettingIntent(17, owner.context);
                    intent.putExtra("ID", "EFACDBD6-64A1-EF28-47C1-E3AD81B71811");
                    intent.putExtra("settings_type", 1);
                    owner.startActivity(owner.context, intent);
                }
                else
                {
                    soundVolume = Settings2.getKeyPressSound();
                    String value = String.valueOf(soundVolume);
                    String[] entryValues = owner.context.getResources().getStringArray(StringResIds.sound_feedback_volume_entry_values);
                    final int selected = findIndex(value, entryValues);

                    final AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(owner.context,
                            owner.context.getString(ResourceIds.setting_sound_feedback_volume_title),
                            StringResIds.sound_feedback_volume_entries, selected,
                            new SoundChoiceListener(this, entryValues), new SoundSaveListener(this));
                    owner.imeHost.showCancelableDialog(selectDialog, false);
                }
                break;
            }
            case -31: // CANDIDATE_TEXT_SIZE_SETTING
            {
                // The entries are parsed once and then reused: intEntryValues[2] is treated as the
                // default ratio and the whole array goes to both listeners. The array therefore
                // needs at least three numeric entries.
                String[] entryValues = owner.context.getResources().getStringArray(StringResIds.candidate_text_size_entry_values);
                int[] intEntryValues = parseIntArray(entryValues);

                // reference resolution 480x800
                float referenceWidth = 480;
                // Base candidate size at the 480x800 reference screen, scaled below by the
                // screen's ratio to that reference and, when single-hand mode is on, by the input
                // layout ratio.
                float originDefaultCandidateSize = 34;

                float widthScaleRatio = DisplayUtils.getScaleRatio(ImeEnvironment.getInstance().getAbsScreenWidth(),
                        ImeEnvironment.getInstance().getAbsScreenHeight(), referenceWidth, 800.0F);
                // Example: with single-hand mode off and a scale ratio of 1.5, the base is 1 * 34
                // * 1.5 = 51 px.
                float initialTextSize = (ImeEnvironment.getInstance().isSingleHandEnabled() ? ImeEnvironment.getInstance().getInputLayoutRatio() : 1)
                        * originDefaultCandidateSize
                        * widthScaleRatio;

                LayoutInflater inflater = LayoutInflater.from(owner.context);
                View view = inflater.inflate(LayoutRes.menu_adjust_font_size, null);
                final CheckBox useDefaultSizeCheckbox = (CheckBox) view.findViewById(IdRes.candidate_font_size_preview_checkbox);
                final TextView preview = (TextView) view.findViewById(IdRes.candidate_font_size_preview_text);
                final SeekBar seekbar = (SeekBar) view.findViewById(IdRes.candidate_font_size_preview_seekbar);

                // The stored ratio is a percentage of initialTextSize; with a 51 px base, a ratio
                // of 120 previews at 51 * 120 / 100 = 61.2 px.
                int textSize = Settings2.getCandidateTextSizeRatio();
                int curPos = findIndex(String.valueOf(textSize), entryValues);
                // This only unchecks the box; when the stored ratio equals the third entry, the
                // checkbox keeps the state set in the layout.
                if (textSize != intEntryValues[2])
                {
                    useDefaultSizeCheckbox.setChecked(false);
                }
                // The slider position is the entry index, so a ratio that is not among the entries
                // shows at position 0.
                seekbar.setProgress(curPos);
                preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * initialTextSize / 100);
                // Both listeners get the base size and the parsed entries; the slider listener
                // also gets the starting ratio and the checkbox.
                seekbar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this, intEntryValues, textSize, preview, initialTextSize,useDefaultSizeCheckbox));
                useDefaultSizeCheckbox.setOnCheckedChangeListener(new TextSizeCheckListener(this, seekbar, preview, intEntryValues, initialTextSize));

                // Only a confirm button label is given; the other button and listener arguments
                // are null.
                AlertDialog dlgTextSize = (AlertDialog) DialogBuilder.createCustomDialog(
                        owner.context,
                        null,
                        view,
                        owner.context.getString(ResourceIds.candidate_text_tip_confirm),
                        null, null, null);
                dlgTextSize.setTitle(ResourceIds.candidate_text_tip_title);

                owner.imeHost.showCancelableDialog(dlgTextSize, false);
                break;
            }
            case -30: // CANDIDATE_BALLOON_SETTING (true means enable)
            {
                // Same flip-then-redraw pattern as -29 and -28, with no broadcast.
                if (Settings2.isBalloonEnabled())
                {
                    Settings2.setBalloonEnable(false);
                }
                else
                {
                    Settings2.setBalloonEnable(true);
                }
                refreshMenu(command);
                break;
            }
            case -29: // MIX_INPUT_SETTING (true means enable)
            {
                // After toggling, the input processor reads the new setting as it types, so the
                // change takes effect at once.
                if (Settings2.isMixInputEnabled())
                {
                    Settings2.setMixInputEnable(false);
                }
                else
                {
                    Settings2.setMixInputEnable(true);
                }
                refreshMenu(command);
                break;
            }
            case -28: // CORRECTION_INPUT_SETTING (true means enable)
            {
                // Same pattern as -29: flip and redraw the menu; FunctionKeyHandler reads it as it types.
                if (Settings2.isCorrectionEnabled())
                {
                    Settings2.setCorrectionEnable(false);
                }
                else
                {
                    Settings2.setCorrectionEnable(true);
                }
                refreshMenu(command);
                break;
            }
            // -27, -26 and -25 each open the settings class that the finder returns for their
            // SettingType.
            case -27: // SETTINGS_TRAFFIC_MENU
            {
                InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.TrafficStatistics));
                break;
            }
            case -26: // SETTINGS_LAYOUT_MENU
            {
                InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.LayoutSettings));
                break;
            }
            case -25: // SETTINGS_ABOUT_MENU
            {
                InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.AboutSettings));
                break;
            }
            case -24: // APP_SETTINGS_MENU
            {
                Intent settingIntent = SettingClassFinderHolder.getFinder().getSettingIntent(command, owner.context);
                InputPanelController.startIntent(owner, settingIntent);
                break;
            }
            case -23:
            {
                Intent hotwordIntent = SettingClassFinderHolder.getFinder().getSettingIntent(command, owner.context);
                InputPanelController.startIntent(owner, hotwordIntent);

                // 点击后清除热词提示
                owner.menuManager.markDataRead(ListMenuDataType.HOTWORD);
                break;
            }
            case -21: // switch traditional/simplified
            {
                // The tip names the new state; then the broadcast goes out, and then the item is
                // redrawn.
                if (Settings2.isTraditionalChinese())
                {
                    Settings2.setTraditionalChinese(false);
                    owner.imeHost.showTip(ResourceIds.toast_settings_traditional_chinese_closed);
                }
                else
                {
                    Settings2.setTraditionalChinese(true);
                    owner.imeHost.showTip(ResourceIds.toast_settings_traditional_chinese_opened);
                }
                owner.context.sendBroadcast(new Intent("action_simplified_traditional_change"));
                refreshMenu(command);
                break;
            }
            case -20: // sms_recommed
            {
                // A new controller is built on each click and loads recommendations right away.
                // Afterwards the environment's flag decides between redrawing just this item and a
                // full refresh.
                SmsRecommendController smsRecController = new SmsRecommendController(owner.imeHost, owner);
                smsRecController.loadSmsRecommendation();

                if (owner.environment.isSmsRecommendEnabled())
                {
                    refreshMenu(command);
                }
                else
                {
                    owner.refresh();
                }
                break;
            }
            case -17:
            {
                // Opens DownloadActivity directly instead of asking the finder for a class.
                InputPanelController.launchClass(owner, DownloadActivity.class);
                break;
            }
            case -16: // switch ges & pinyin
            {
                // If a notify item is pending, the click handles it and records show stats;
                // otherwise the panel only refreshes.
                SubItem item = owner.menuManager.getNotifySubItem();
                if (item != null)
                {
                    InputPanelController.handleNotifyAction(owner, item, false);
                    InputPanelController.collectShowStats(item);
                }
                else
                {
                    owner.refresh();
                }
                break;
            }
            case -13: // SUGGEST_FEEDBACK_MENU
            {
                try
                {
                    // The package name comes from resources. A major version of 5 or more opens
                    // the suggestion settings screen directly, while older versions get the
                    // feedback choice dialog.
                    String packageName = owner.context.getString(ResourceIds.setting_tencent_mm_package);
                    if (ActivityLaunchHelper.getMajorVersion(owner.context, packageName) >= 5)
                    {
                        InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.SuggestionSettings));
                    }
                    else
                    {
                        // Stored in the field so SuggestionItemClickListener can dismiss it; a
                        // null result shows nothing.
                        dialog = FeedbackHelper.createFeedbackDialog(owner.context, new SuggestionItemClickListener(
                                this, packageName));
                        if (dialog != null)
                        {
                            owner.imeHost.showCancelableDialog(dialog, false);
                        }
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // If the package is not installed, the version lookup throws
                    // NameNotFoundException and the suggestion settings screen opens instead.
                    InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.SuggestionSettings));
                }

                break;
            }
            case -12: // open activity
            {
                Intent newsWeatherIntent = SettingClassFinderHolder.getFinder().getSettingIntent(command, owner.context);
                InputPanelController.startIntent(owner, newsWeatherIntent);
                break;
            }
            case -11: // SET_GUIDE_MENU
            {
                InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.GuideSettings));
                break;
            }
            case -10: // APP_RECOMMEND_MENU
            {

                Intent intent = null;
                // Without a network only a tip is shown; the returned toast is kept on owner so
                // the next tip reuses it. The click is marked as done either way.
                if (owner.environment.isNetworkAvailable(owner.context))
                {
                    intent = SettingClassFinderHolder.getFinder().getSettingIntent(command, owner.context);
                    InputPanelController.startIntent(owner, intent);
                }
                else
                {
                    owner.toast = DisplayUtils.showToastTip(owner.context, owner.toast,
                            ResourceIds.network_connection_exception);
                }

                Settings2.markAppRecommendClicked();
                break;
            }
            case -8: // APP_SHARE_MENU
            {
                // The share is started and the share click is marked; shareRecommendToFriend
                // returns nothing that could change that.
                ShareUtils.shareRecommendToFriend(owner.context);
                Settings2.markShareClicked();
                break;
            }
            case -7: // KEYBOARD_HEIGHT_SETTING
            {
                // Landscape and portrait keep separate stored ratios, titles and listeners but
                // read the same entry arrays. Each listener is given the current value as a
                // string.
                if (owner.environment.isScreenLandscape())
                {
                    String height = String.valueOf(Settings2.getLandKeyboardHeightModifyRatio());
                    String[] entryValues = owner.context.getResources().getStringArray(
                            StringResIds.keyboard_height_zoom_ratio_entry_values);
                    int selected = findIndex(height, entryValues);

                    AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(owner.context,
                            owner.context.getString(ResourceIds.setting_land_keyboard_height_title),
                            StringResIds.keyboard_height_zoom_ratio_entries, selected,
                            new KeyboardHeightClickListener(this, entryValues, height));
                    owner.imeHost.showCancelableDialog(selectDialog, false);
                }
                else
                {
                    String height = String.valueOf(Settings2.getKeyboardHeightModifyRatio());
                    String[] entryValues = owner.context.getResources().getStringArray(
                            StringResIds.keyboard_height_zoom_ratio_entry_values);
                    int selected = findIndex(height, entryValues);

                    AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(owner.context,
                            owner.context.getString(ResourceIds.setting_keyboard_height_title),
                            StringResIds.keyboard_height_zoom_ratio_entries, selected, new KeyboardHeightListener(
                                    this, entryValues, height));
                    owner.imeHost.showCancelableDialog(selectDialog, false);
                }
                break;
            }
            case -6: // TODAY_INFO
            {
                // Toast record "0601": a light value of "1" routes the click to intent -48, then
                // resets the light to "0" and saves it, so the next click takes the regular
                // intent.
                GetToastData toastData = ToastDataManager.getInstance(owner.context).getToastData("0601", owner.context);
                if (toastData != null && toastData.getLight() != null && toastData.getLight().equals("1"))
                {
                    Intent tonterIntent = SettingClassFinderHolder.getFinder().getSettingIntent(-48, owner.context);
                    InputPanelController.startIntent(owner, tonterIntent);
                    toastData.setLight("0");
                    ToastDataManager.getInstance(owner.context).saveToastData(toastData, owner.context);
                }
                else
                {
                    Intent newsWeatherIntent = SettingClassFinderHolder.getFinder().getSettingIntent(command, owner.context);
                    InputPanelController.startIntent(owner, newsWeatherIntent);
                }

                // After either intent, the skin data is marked read and typed items 1002 and 1009
                // are removed, but only when one of these three checks is true.
                if (owner.menuManager.hasNewItem(-35) 
                        || owner.menuManager.hasNewMessageType(1002) 
                        || owner.menuManager.hasNewMessageType(1009))
                {
                    owner.menuManager.markDataRead(ListMenuDataType.SKIN);
        
                    //去掉皮肤壁纸背景下载项高亮
                    owner.menuManager.removeTypedItems(1002);
                    owner.menuManager.removeTypedItems(1009);
                }

                break;
            }
            case -5: // WRITE_SENSITIVE_SETTING
            {
                // ChangedValueListener gets the entry values and also the current sensitivity as a
                // string.
                String sensitivity = String.valueOf(Settings2.getWriteSensitive());
                String[] entryValues = owner.context.getResources().getStringArray(StringResIds.write_sensitive_entry_values);
                int selected = findIndex(sensitivity, entryValues);

                final AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(owner.context,
                        owner.context.getString(ResourceIds.setting_write_sensitive),
                        StringResIds.write_sensitive_entries, selected,
                        new ChangedValueListener(this, entryValues, sensitivity));
                owner.imeHost.showCancelableDialog(selectDialog, false);
                break;
            }
            case -4: // HANDWRITE_AREA_SETTING
            {
                ThemeData theme = SkinManager.getInstance().getCurrentTheme();
                // For a ThemeInfoData theme of version 1, a tip is shown and the method returns,
                // so no dialog opens.
                if (theme != null && theme instanceof ThemeInfoData && ((ThemeInfoData) theme).getVersion() == 1)
                {
                    owner.imeHost.showTip(ResourceIds.setting_layout_hcr_support);
                    return;
                }

                int handwriteKey = Settings2.getHandwriteSettingKeyMapToInt();
                // A stored key of 2 is shown as the row for 1, so key 2 preselects the entry whose
                // value is "1".
                if (handwriteKey == 2)
                {
                    handwriteKey = 1;
                }

                String[] entryValues = owner.context.getResources().getStringArray(StringResIds.handwrite_area_setting_entry_values);
                int selected = findIndex(String.valueOf(handwriteKey), entryValues);

                final AlertDialog selectDialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(owner.context, owner.context
                        .getString(ResourceIds.handwrite_area_setting_title), StringResIds.handwrite_area_setting_entries, selected,
                        new ValueChoiceAlertListener(this, entryValues));
                owner.imeHost.showCancelableDialog(selectDialog, false);
                break;
            }
            case -3:
            {
                InputPanelController.launchClass(owner, SettingClassFinderHolder.getFinder().getSettingClass(SettingType.EntrySettings));
                break;
            }
            default:
            {
                // Any id without a case, positive or negative, is sent as a key code with 0 as the
                // second argument.
                owner.controlPanel.sendKeyCode(command, 0);
                break;
            }
        }
    }

    /** The switch's item takes the setting's state, and the open menu is drawn again to show it. */
    private void refreshMenu(int command)
    {
        InputPanelController.refreshItemState(owner, (LogoMenuSettingList) menu, command);
        ((LogoMenuSettingList) menu).notifyChanged();
        // The item state is written before notifyChanged redraws the list, and only then is the
        // logo menu updated using owner.hasItems.
        InputPanelController.updateLogoMenu(owner, owner.hasItems, false);
    }

    /**
     * Replaces the menu that later positions index into, so one listener can follow a rebuilt
     * menu.
     */
    public final void setData(MenuItem menu)
    {
        this.menu = menu;
    }

    /**
     * Selections are refused while the controller is suspended.
     */
    @Override
    public final boolean isSelectable()
    {
        return !owner.suspended;
    }

    /**
     * The position counts visible items only, and the item at that position must be a
     * LogoMenuSettingItem.
     */
    protected int getMenuItemId(int position)
    {
        return ((LogoMenuSettingItem) ((LogoMenuSettingList) menu).getVisibleItems().get(position)).getCommandId();
    }

    /**
     * Each move writes alpha 255 - progress at once (progress 0 stores 255, progress 229 stores
     * 26) and dismisses any popup.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        Settings2.applyPrefInt(255 - progress);
        owner.imeHost.dismissPopupWindow();
    }

    /**
     * Removes a pending message 3 while the finger is down, so the delayed message from
     * onStopTrackingTouch fires only 2 s after the last release.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        owner.uiHandler.removeMessages(3);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Posts message 3 two seconds after release; a new touch within that time cancels it.
        owner.uiHandler.sendEmptyMessageDelayed(3, 2000L);
    }
}
