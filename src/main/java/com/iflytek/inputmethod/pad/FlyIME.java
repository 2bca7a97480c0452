/*
 * Input method service that reacts to app-wide broadcasts, runs deferred work through numbered
 * handler messages, and applies downloaded themes. onBroadcastReceived updates sound, layout,
 * decoder and theme-download state for the actions that addReceiverActions registers.
 * onControllerReady posts at most one of those messages after a 900 ms delay. A theme download is
 * tracked through pendingThemeId, pendingThemeUrl and themeDownloadPending: update or enable
 * broadcasts set the pending flag, and removal or error broadcasts clear it. When a loaded theme
 * matches the current one, applyThemeSkin writes settings and sends message 256, which refreshes
 * the skin and ends the pending state. Text from the commit broadcast is held until the next
 * onStartInput, which commits it to the matching field or copies it to the clipboard.
 */
package com.iflytek.inputmethod.pad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.impl.ModeSwitchHandler;
import com.iflytek.inputmethod.newui.entity.util.SkinPaths;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo.LayoutSupport;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.pretest.PreTestManager;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.PiracyChecker;
import com.iflytek.inputmethod.process.impl.HandwriteInputProcessor;
import com.iflytek.inputmethod.process.impl.SettingIntentFinder;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.data.ThemeInformation;
import com.iflytek.inputmethod.sound.SoundManager;
import com.iflytek.notification.NotificationController;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.ClipboardUtilsLess11;
import com.iflytek.util.ClipboardUtilsMore11;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.TelephoneMessageUtils;

import java.io.File;
import java.util.List;

public class FlyIME extends FlyIMEBase {
    /**
     * Set by an update or enable broadcast for the tracked theme. Cleared when its URL is removed
     * or fails, when a loaded theme from that URL does not match, and by message 256.
     */
    protected boolean themeDownloadPending = false;
    /**
     * Index 0 marks a theme to apply and index 1 a layout change. The array is created lazily in
     * applyThemeSkin and is read and reset by message 256.
     */
    protected boolean[] themeFlags;

    /**
     * Theme id from the last theme-details update broadcast. Later enable broadcasts and message
     * 128 compare against it, and message 256 clears it.
     */
    private String pendingThemeId;
    /**
     * URL of the tracked theme download. The removed and error broadcasts compare their URL
     * against it.
     */
    private String pendingThemeUrl;
    private String pendingCommitText;
    /**
     * Field id from the commit broadcast, or -1 when none is held. onStartInput compares it with
     * the starting field.
     */
    private int pendingFieldId = -1;
    private boolean hasPendingCommit = false;

    @Override
    protected final void onBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
            SoundManager.getInstance(context).refreshRingerMode();
        } else if ("theme_has_changed".equals(action)) {
            // The keyboard is hidden before any cache is cleared. The two extras choose what to
            // clear: clear(false) plus a rebuilt input view for a layout change, and clear(true)
            // for a theme change.
            if (inputController != null) {
                inputController.onKeyboardHidden();
                SkinBitmapCache cache = SkinBitmapCache.getInstance();
                boolean hasLayout = intent
                        .getBooleanExtra(
                                "com.iflytek.inputmethod.setting.layout", false);
                boolean hasTheme = intent.getBooleanExtra(
                        "com.iflytek.inputmethod.setting.theme", false);
                if (hasLayout) {
                    cache.clear(false);
                    // the keys of the new layout: the keyboard view is built again from it
                    setInputView(onCreateInputView());
                }
                if (hasTheme) {
                    cache.clear(true);
                }
            }
        } else if ("keyboard_height_has_changed".equals(action)) {
            if (inputController != null) {
                // Height, display-style and night-mode changes all only re-lay out the existing
                // input view.
                inputController.updateInputLayout();
            }
        } else if ("input_display_style_has_changed"
                .equals(action)) {
            if (inputController != null) {
                inputController.updateInputLayout();
            }
        } else if ("night_mode_has_changed".equals(action)) {
            if (inputController != null) {
                inputController.updateInputLayout();
            }
        } else if ("theme_details_activity_theme_update".equals(action)) {
            String themeId = intent.getStringExtra("theme_id");
            String url = intent.getStringExtra("url");

            // The URL is kept only when the update concerns the theme currently set in Settings2.
            // For example, theme_id "a" with current theme "a" marks the download pending.
            // pendingThemeId is recorded either way, so a later theme_enable for "a" can still
            // mark it.
            if (null != themeId && themeId.equals(Settings2.getThemeId())) {
                pendingThemeUrl = url;
                themeDownloadPending = true;
            }
            pendingThemeId = themeId;
        } else if ("theme_enable".equals(action)) {
            String themeId = intent.getStringExtra("theme_id");
            String url = intent.getStringExtra("url");
            // An enable broadcast counts only for the id saved by the last update broadcast. A
            // null url keeps the earlier URL.
            if (null != pendingThemeId && pendingThemeId.equals(themeId)) {
                themeDownloadPending = true;
                if (null != url) {
                    pendingThemeUrl = url;
                }
            }
        } else if ("com.iflytek.download.removed".equals(action)) {
            String url = intent.getStringExtra("url");

            // Removing the tracked download ends the pending state without showing anything.
            if (null != pendingThemeUrl && pendingThemeUrl.equals(url)) {
                themeDownloadPending = false;
            }
        } else if ("com.iflytek.download.error".equals(action)) {
            String url = intent.getStringExtra("url");
            if (null != pendingThemeUrl && pendingThemeUrl.equals(url)) {
                themeDownloadPending = false;

                // If a dialog is open, for example the progress dialog from message 128, it is
                // replaced by an error alert and the failed download entry is removed.
                if (inputController.isDialogShowing()) {
                    inputController.dismissShowingDialog();
                    DownloadManager.getInstance().remove(url);
                    Dialog dialog = DialogBuilder.createAlertDialog(this, null,
                            getString(2131362388)
                            );
                    this.inputController.showDialog(dialog);
                }
            }
        } else if ("com.iflytek.inputmethod.action.install_complete".equals(action)
                || "com.iflytek.inputmethod.action.enable_skin_start".equals(action)) {
            // Both install actions share these extras. The code treats 0 as success for error_code
            // and install_result, and a missing install_type (-1) falls to the default case.
            int error_code = intent.getIntExtra(
                    "error_code", 0);
            int result = intent.getIntExtra("install_result", 0);
            int install_type = intent.getIntExtra("install_type",
                    -1);
            String path = intent.getStringExtra("file_path");
            String pkg = intent.getStringExtra("url");
            boolean foreground = intent.getBooleanExtra(
                    "foreground", false);

            switch (install_type) {
            // Types 1 and 7 pass the installed file to ImeExecuteTask on a pool thread. A nonzero
            // error code or result shows a tip and returns before that.
            case 1:
            case 7:
                if (error_code != 0 || result != 0) {
                    inputController
                            .showTip(2131362441);
                    return;
                }
                WorkThreadManager.executeTaskInPool(new ImeExecuteTask(this, path,
                        pkg, foreground, install_type));
                break;
            case 5:
                // Type 5 reads install_result again with a default of 255. A missing extra
                // therefore counts as failure here, although the earlier read defaulted to 0.
                int resultCode = intent.getIntExtra(
                        "install_result", 255);
                
                if(null != inputController) {
                    if (resultCode == 0) {
                        // On success the decode state and the engine are reset before the success
                        // tip.
                        inputController.resetDecodeState();
                        inputController.resetEngine();
                        inputController
                                .showTip(2131362280);
                    } else {
                        inputController
                                .showTip(2131362281);
                    }
                }
                
                break;
            case 6:
                // reload the hot dictionary
                handler.obtainMessage(4).sendToTarget();
                break;
            default:
                break;
            }

        } else if ("com.iflytek.inputmethod.action.gesture_enable_changed".equals(action)) {
            // The gesture setting is passed on only when both the decoder and its handwriting
            // input exist.
            if (null != inputDecode && null != inputDecode.getHcrInput()) {
                boolean enable = intent.getBooleanExtra(
                        "extra_gesture_value", false);
                inputDecode.getHcrInput().setGestureEnable(enable);
            }
        } else if ("action_simplified_traditional_change".equals(action)) {
            // Traditional Chinese maps to convert type 1 and simplified to 0.
            if (null != inputDecode && null != inputDecode.getKeystokeInput())
                inputDecode
                        .getKeystokeInput()
                        .setCodeConvertType(
                                Settings2.isTraditionalChinese() ? 1
                                        : 0);
        } else if ("keyboard_changed".equals(action)) {
            // nothing to do
        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            if (null != inputDecode && null != inputDecode.getKeystokeInput()) {
                inputDecode.getKeystokeInput().saveUserWordsToDictionary();
            }
        } else if ("com.iflytek.inputmethod.commit".equals(action)) {
            Bundle bundle = intent.getExtras();
            // An intent without extras is ignored, which leaves any earlier pending text in place.
            if (null == bundle || bundle.isEmpty()) {
                return;
            }

            pendingCommitText = bundle.getString("inputmethod_content");
            // Bundle.getInt returns 0 for a missing key, so an absent field id is stored as 0, not
            // -1.
            pendingFieldId = bundle.getInt("key_editorinfo_filedid");
            hasPendingCommit = true;
        }

    }

    @Override
    protected final void addReceiverActions(IntentFilter filter) {
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction("theme_has_changed");
        filter.addAction("keyboard_height_has_changed");
        filter.addAction("input_display_style_has_changed");
        filter.addAction("night_mode_has_changed");
        filter.addAction("com.iflytek.inputmethod.action.install_complete");
        filter.addAction("com.iflytek.inputmethod.action.gesture_enable_changed");
        filter.addAction("action_simplified_traditional_change");
        filter.addAction("keyboard_changed");
        filter.addAction("com.iflytek.inputmethod.action.enable_skin_start");
        filter.addAction("theme_details_activity_theme_update");
        filter.addAction("theme_enable");
        filter.addAction("com.iflytek.download.removed");
        filter.addAction("com.iflytek.download.error");
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction("com.iflytek.inputmethod.commit");
    }

    @Override
    protected final void handleMessage(FlyIMEBase that, Message msg) {
        // Most cases act on that, the service passed in. Cases 33, 128 and 256 use this instance's
        // own fields.
        switch (msg.what) {

        case 1:
            PiracyChecker piracyChecker = new PiracyChecker(that.inputController);
            piracyChecker.showDialog();
            break;
        case 2:
            PreTestManager.canStartPreTest();
            that.showSdcardInstallDialog();
            break;
        case 4:
            // A failed hot dictionary load deletes the file at the hot dictionary path if it
            // exists. A successful load or a missing decoder leaves the file alone.
            if (null != that.inputDecode && !that.inputDecode.getKeystokeInput().loadHotDictionary()) {
                File cloudFile = new File(Settings2.getHotDictPath(that));
                if (cloudFile.exists()) {
                    cloudFile.delete();
                }
            }
            break;
        case 8:
            that.showSdcardInstallDialog();
            break;

        case 16:
            // msg.obj must be a String here; any other type throws ClassCastException.
            String text = (String) msg.obj;
            that.inputController.showTip(text);
            break;

        case 32:
            if (that.isInputViewShown()) {
                that.inputController.disableTouchAndAnimate();
            }
            break;

        case 33:
            if (null != inputStateManager) {
                inputStateManager.onUpdateChecked((UpdateInfo) msg.obj);
            }
            break;

        case 64:
            MenuManager.getInstance().showNoticeDialog(that.inputController);
            break;
        case 128:
            // The progress dialog appears only while a download is pending and the current theme
            // id equals pendingThemeId. That id comes from settings, or from the skin manager's
            // theme info when settings hold none.
            if (themeDownloadPending) {
                String themeId = Settings2.getThemeId();
                SkinManager mgr = SkinManager.getInstance();
                if (null == themeId || TextUtils.isEmpty(themeId)) {
                    ThemeInfo info = mgr.getThemeInfo();
                    if (null != info) {
                        themeId = info.getTheme();
                    }
                }

                if (null != themeId && null != pendingThemeId
                        && themeId.equals(pendingThemeId)) {
                    Dialog dialog = DialogBuilder
                            .createIndeterminateProgressDlg(
                                    this,
                                    null,
                                    getString(2131362389),
                                    new HideWindowCancelListener(this), null);
                    this.inputController.showDialog(dialog);
                }
            }
            break;
        case 256:
            // Reads the flags set by applyThemeSkin. A theme change refreshes the skin, resetting
            // the layout mode first if the layout also changed. Both flags are then cleared, so
            // the next message starts from false.
            SkinManager mgr = SkinManager.getInstance();
            boolean theme = themeFlags[0];
            boolean layout = themeFlags[1];
            if (theme) {
                if (layout) {
                    Settings2.resetLayoutMode();
                }
                mgr.applyFlags(theme, layout);
                mgr.refreshSkin();
            }
            themeFlags[0] = false;
            themeFlags[1] = false;
            // While the view is shown, the mode controller's panel is hidden and input restarts
            // with the current EditorInfo. Otherwise the keyboard is only marked hidden.
            if(this.isInputViewShown()){
                inputController.onKeyboardHidden();
                InputController candidateView =  inputController.getModeController();
                if(null != candidateView) {
                    candidateView.hidePanel();
                    candidateView.startInput(getCurrentInputEditorInfo(), true);
                }
            }else{
                inputController.onKeyboardHidden();
            }
            // This ends the pending download, dismisses any showing dialog and forgets the tracked
            // theme id.
            themeDownloadPending = false;
            this.inputController.dismissShowingDialog();
            pendingThemeId = null;
            break;
        default:
            break;
        }
    }

    @Override
    protected final void onControllerReady(InputMethodController inputController) {
        // At most one delayed message is posted, 900 ms later. If isLegitimate returns true, that
        // message is 1. Otherwise it is the first that applies of sdcard prompt (8), update notice
        // (64) or pending theme (128). With none of those, the scene guide gets code -49 at once.
        // Each post first removes an earlier copy, so repeated calls leave only one queued.
        if (PiracyChecker.isLegitimate(this)) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 900L);
        } else {
            PreTestManager.isPreTestVersion();
            if (needSdcardPrompt) {
                handler.removeMessages(8);
                handler.sendEmptyMessageDelayed(8, 900L);
            } else if (MenuManager.getInstance().hasUpdateNotice()) {
                handler.removeMessages(64);
                handler.sendEmptyMessageDelayed(64, 900L);
            } else if (themeDownloadPending) {
                handler.removeMessages(128);
                handler.sendEmptyMessageDelayed(128, 900L);
            } else {
                inputController.getSceneGuide().dispatchCode(-49, this.inputController, this);
            }
        }
    }

    /**
     * Builds the file path under the skin directory. Type 7 adds a theme subfolder: fname "f"
     * gives skin dir + "theme" + separator + "f", while other types give skin dir + "f".
     */
    protected final void applyThemeSkin(String fname, String url, int type) {
    	StringBuilder buffer = new StringBuilder();
		buffer.append(SkinPaths.skinDirectoryWithSeparator);
		if (type == 7) {
			buffer.append("theme").append(File.separator);
		}
		buffer.append(fname);
        String path = buffer.toString();
        
		ThemeData data = SkinUtils.loadThemeData(this, path,
                false);

		// If the theme data cannot be loaded, nothing changes, and the pending state stays as it
		// was.
		if (null != data) {
		    String theme = Settings2.getThemeId();
	        SkinManager mgr = SkinManager.getInstance();
	        ThemeInfo info = mgr.getThemeInfo();
	        // A null or empty settings id falls back to the skin manager's current theme.
	        if ((null == theme || TextUtils.isEmpty(theme)) && null != info) {
	            theme = info.getTheme();
	        }
	        
			// The file is applied only when it is the theme in use and either no theme info is
			// loaded or the file's base scale is higher. For example, scale 2 replaces 1, while an
			// equal scale goes to the else branch.
			if (null != theme && theme.equals(data.getTheme())
					&& (null == info || info.getBaseScale() < data.getBaseScale())) {

                if (null == themeFlags) {
                    themeFlags = new boolean[2];
                }
 				ThemeInformation themeInformatiom = new ThemeInformation(data,
						fname);
 				themeInformatiom.setSkinName(fname);
 				themeInformatiom.setLocalPath(path);
 				themeInformatiom.setPath(path);

				LayoutSupport ls = themeInformatiom.getLayoutSupport();
				// For internal-replace themes, the theme name comes from the first declared
				// layout's info. When no layouts are declared, it comes from the first entry of
				// the layout list.
				if (null != ls && LayoutSupport.INTERNAL_REPLACE == ls) {
					String useTheme = themeInformatiom.getThemePath();
					String[] layouts = themeInformatiom.getLayouts();
					if (null != layouts && layouts.length > 0) {
						ThemeInfoData json = SkinUtils
								.loadLayoutInfo(this, useTheme, layouts[0],
										false);
						if (null != json) {
							themeInformatiom.setThemeName(json.getTheme());
						}
					} else {
					    List<ThemeInfoData> layoutList = SkinUtils.loadLayoutList(this, useTheme, false);
						if(null != layoutList){
						    ThemeInfoData json = layoutList.get(0);
							themeInformatiom.setThemeName(json.getTheme());
						}
					}
				}

				// A replace flag of 1 is passed to applyTheme. The theme id falls back to the skin
				// name when there is no resource id.
				boolean replace = themeInformatiom.getReplaceFlag() == 1;
				LayoutSupport type1 = themeInformatiom.getLayoutSupport();
				String themeid = themeInformatiom.getResId();
				if (null == themeid) {
				    themeid = themeInformatiom.getSkinName();
				}
				// Every kind stores the theme id. INTERNAL_REPLACE also stores the layout id and a
				// "themeid,layoutid,version" record. UNIVERSAL_REPALCE takes the layout from the
				// current theme path when the old theme is not universal. NO_REPLACE uses the skin
				// name for both the layout and the record.
				switch (type1) {
				case INTERNAL_REPLACE:
					Settings2
							.setThemeId(themeid);

					String id = themeInformatiom.getThemeName();
					Settings2
							.setLayoutId(id);
					String extraInfo = themeid + "," + id + ","
							+ themeInformatiom.getVersion();
					Settings2.setUsedInnerThemeInfo(extraInfo);
					break;
				case UNIVERSAL_REPALCE:
					Settings2
							.setThemeId(themeid);

					if (null != info
							&& info.getLayoutSupport() != LayoutSupport.UNIVERSAL_REPALCE) {
						String usePath = mgr.getCurrentThemePath();
						ThemeInfo theme1 = SkinUtils.loadThemeInfo(this,
								usePath);
						Settings2
								.setLayoutId(theme1.getTheme());
					}
					break;
				case NO_REPLACE:
					Settings2
							.setThemeId(themeid);

					Settings2.setLayoutId(themeInformatiom.getSkinName());
					Settings2.setUsedInnerThemeInfo(themeInformatiom
							.getSkinName());
					break;
				default:
					break;
				}

				mgr.applyTheme(themeInformatiom.getThemePath(), replace,
						null);
				// The layout stays unchanged only if it was not already flagged, the new theme is
				// universal, and the old theme info is universal or missing. Every other
				// combination marks a layout change.
				boolean layout = themeFlags[1];
				if (!layout) {
					if (null != info) {
						layout = (info.getLayoutSupport() != LayoutSupport.UNIVERSAL_REPALCE);
					}
					if (!layout) {
						layout = (type1 != LayoutSupport.UNIVERSAL_REPALCE);
					}
				}
				themeFlags[0] = true;
				themeFlags[1] = layout;
				// Removing any queued 256 first leaves a single refresh pending, which reads the
				// latest flags.
				handler.removeMessages(256);
				handler.sendEmptyMessage(256);
			} else {
				// A non-matching theme ends the pending state only when it came from the tracked
				// download URL.
				if (url != null && url.equals(pendingThemeUrl)) {
					themeDownloadPending = false;
				}
			}
		}
	}
    
    @Override
    protected final void initInputComponents() {
        // The controller gets its mode switcher and handwriting processor before it is attached to
        // the service. The notification keyed by WizardActivity's simple name with id 0 is then
        // cancelled.
        inputController = new InputMethodController(this);
        ModeSwitchHandler switcher = new ModeSwitchHandler(inputController);
        inputController.setModeController(switcher);
        HandwriteInputProcessor inputProcessor = new HandwriteInputProcessor(
                inputController);
        inputController.setProcessor(inputProcessor);
        inputController.attachInputMethodService(this);
        SettingClassFinderHolder.setFinder(new SettingIntentFinder());
        NotificationController notifyController = NotificationController.newInstance(this);
        notifyController.cancelNotification(WizardActivity.class.getSimpleName(), 0L);
    }
    
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);

        // Nothing extra happens until a commit broadcast has arrived.
        if (!hasPendingCommit) {
            return;
        }

        // Text is committed directly only into a field whose id is not -1 and matches the stored
        // one. Any other non-empty text goes to the clipboard with a tip. For example, stored id 5
        // with a new field 7 copies instead of committing.
        if (null != inputController && null != pendingCommitText
                && !TextUtils.isEmpty(pendingCommitText)
                && attribute.fieldId != -1
                && pendingFieldId == attribute.fieldId) {
            inputController.commitText(pendingCommitText);
        } else if (!TextUtils.isEmpty(pendingCommitText)) {
        	
        	// Below SDK level 11 the older clipboard helper is used.
        	if (TelephoneMessageUtils.getTelephoneSDKVersionInt() >= 11) {
                ClipboardUtilsMore11.copy(getApplicationContext(), pendingCommitText);
            } else {
            	ClipboardUtilsLess11.copy(getApplicationContext(), pendingCommitText);
            }
            
            inputController
                    .showTip(2131363090);
        }

        // Text and field id are cleared after one attempt, so a later start neither commits nor
        // copies them again.
        pendingCommitText = null;
        pendingFieldId = -1;
    }
}
