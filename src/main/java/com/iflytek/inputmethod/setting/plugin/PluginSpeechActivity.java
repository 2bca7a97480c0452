/*
 * Settings screen for the offline speech engine, which moves between three states shown on its
 * action button: not installed (0), installed but inactive (1) and active (2). onCreate binds the
 * decoder service, whose connection registers this activity so onDecode can deliver the AsrInput;
 * onResume rebuilds the state from the saved option and the engine files. Installing runs
 * onInstallClicked, then startDownloadForType, then resumeOrStartDownload. That ends in either a
 * resumed download or an OperationManager request answered in onResult, which calls startDownload.
 * The field dialog is one shared modal slot, and most steps that open a dialog first check that
 * none is showing.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AitalkInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.InstallCompleteCallback;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.contact.AitalkContactTask;
import com.iflytek.inputmethod.process.contact.UpdateListener;
import com.iflytek.inputmethod.process.impl.AitalkResourceManager;
import com.iflytek.inputmethod.pretest.PreTestManager;
import com.iflytek.inputmethod.setting.FeedbackHelper;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.custompreference.items.ScreenItem;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PluginSpeechActivity extends Activity implements View.OnClickListener,
		OnOperationResultListener, InstallCompleteCallback, UpdateListener,
		DecodeListener{

	ScreenItem updatePref;
	private ScreenItem cacheInfoPref;
	private ImageView iconView;
	private TextView statusView;
	private TextView descView;
	private TextView hintView;
	private TextView titleView;
	private TextView linkView;
	private LinearLayout container;
	private Button actionButton;
	private Button secondButton;
	/**
	 * Holds 0 for not installed, 1 for installed but inactive, 2 for active. It is written only by
	 * the three show*State methods and read by onClick to choose what the action button and the
	 * link do.
	 */
	private int state;
	/**
	 * Holds the result of bindService, so onDestroy unbinds only after a successful bind.
	 */
	private boolean serviceBound;
	private SpeechServiceConnection connection;

	OperationManager operationManager;
	AsrInput asrInput;
	
	/**
	 * Request id of the update check started from the link. onResult compares each result's id
	 * with it to tell that check apart from an install request, whose id is not stored.
	 */
	private long downloadId;
	/**
	 * Device level that picks the memory floor in startAitalkRecognize. It starts at 2 and is
	 * replaced by getDeviceLevel when installing or checking for updates.
	 */
	private int selectedType = 2;

    Dialog dialog;// 模态对话框
    Toast toast;
    DecoderBinder decoderService;
    private ProgressDialog progressDialog;
    private DownloadProcessor downloadProcessor;
    private AitalkContactTask recognitionHelper;
    boolean pendingFlag;
    boolean destroyed;
    /**
     * Records the showInfo argument of the last startAitalkRecognize call; access$3400 clears it.
     */
    boolean recognizeRequested;
    /**
     * Time of the last accepted click, used by the one-second guard in onClick.
     */
    private long lastClickTime;
    
	private BroadcastReceiver installReceiver = new PluginSpeechReceiver(this);
	Handler handler = new PluginSpeechHandler(this);
    AitalkInputListener recognizeListener = new PluginSpeechAitalkListener(this);
	
	/**
	 * Returns the first position of v in array, or 0 when v is null or absent, so callers indexing
	 * a parallel array get its first entry instead of -1. For example, v "9" against {"0","1"}
	 * gives 0.
	 */
	private static int indexOfString(String v, String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (v != null && v.equals(array[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Off Wi-Fi it asks for confirmation first, inserting a size text of 15 for type 2 and 50 for
	 * any other type into the message; RequestCodeDialogListener receives childType to continue.
	 * On Wi-Fi it goes straight to resumeOrStartDownload.
	 */
	private void startDownloadForType(int childType) {
		PluginSpeechActivity activity;
		int dialogMessage;
		
		if (!ImeEnvironment.getInstance().isWifiNetworkType(this)) {
			activity = this;
			String size;
			switch (childType) {
				case 2:
					size = "15";
					break;
				default:
					size = "50";
					break;
			}
			dialogMessage = R.string.need_wifi_download_offline_speech;
			
			DialogBuilder.createDecisionDialog(this, getString(R.string.offline_speech_download_title), 
					String.format(getString(dialogMessage), size), 
					new RequestCodeDialogListener(activity, childType)).show();
		} else {
			activity = this;
			int currentType = childType;
			activity.resumeOrStartDownload(currentType);
		}
	}

	/**
	 * Only an intent with extra_update set to true triggers anything, and its description becomes
	 * obj of message 5. The same code is also sent without obj when migration is needed, so obj
	 * may be null there.
	 */
	private void handleUpdateIntent(Intent intent) {
		if (intent != null) {
			if (intent.getBooleanExtra("extra_update", false)) {
	            String desc = intent.getStringExtra("extra_update_desc");
	            Message message = Message.obtain();
	            message.obj = desc;
	            message.what = 5;
	            handler.sendMessage(message);
			}
		}
	}

	static void access$1900(PluginSpeechActivity activity, int childType) {
		activity.startDownloadForType(childType);
	}

	static void access$2000(PluginSpeechActivity activity, String message) {
		activity.showAlert(message);
	}

	/**
	 * One DownloadProcessor is kept per activity, and onStop asks it for its pending tip. The
	 * install callback is set again on every call.
	 */
	private void startDownload(String downLoadUrl) {
		if (downloadProcessor == null) {
			DialogLauncher dialog = new DialogLauncher();
			downloadProcessor = new DownloadProcessor(this, dialog);
		}
		DownloadProcessor processor = downloadProcessor;
		processor.setInstallCompleteCallback(this);
		int titleres = R.string.EngineConfigPreference_Speech;
		String title = getString(titleres);
		// Type 13 matches DownloadManager.query(13) in resumeOrStartDownload, which is how a
		// paused download of this engine is found again.
		processor.startDownload(13, title, null, downLoadUrl, false);
	}

	/**
	 * One-button cancelable dialog that does not use the shared dialog field, so it can appear
	 * above a modal that is already showing.
	 */
	private void showMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setNegativeButton(R.string.btn_ok, null);
		builder.setMessage(message);
		builder.create().show();
	}

	/**
	 * Returns true only when an initialised engine is found and its release is started. The
	 * progress dialog then takes the shared slot, so until something dismisses it, this method,
	 * showAlert and startAitalkRecognize do nothing. With no engine initialised, it turns the
	 * option off and shows the installed state, adding a toast when showTip is true. With no
	 * AsrInput, or with a dialog showing, it returns false without changing anything.
	 */
	private boolean releaseAitalk(boolean showTip) {
		AsrInput input = asrInput;
		if (input != null && (dialog == null || !dialog.isShowing())) {
			boolean inited = asrInput.isAitalkInited();
			if (inited) {
				dialog = DialogBuilder.createIndeterminateProgressDlg(
						this, 
						getString(R.string.EngineConfigPreference_Speech),
						getString(R.string.Uninstalling_Aitalk), null);
				dialog.show();
				// The listener is set before the release so the release result reaches
				// recognizeListener.
				asrInput.setAitalkInputListener(recognizeListener);
				asrInput.releaseAitalkRecognize();
				try {
					File filepath = new File(getFilesDir() + AitalkResourceManager.getLocalLibSuffix());
					filepath.delete();
				} catch (SecurityException e) {
					// the local library copy is left in place
				}
				return true;
			} else { 
				Settings2.setOfflineSpeechEnable(false);
		        boolean flag = showTip;
		        showInstalledState();
		        if (flag) {
		        	toast = DisplayUtils.showToastTip(this, toast, getString(R.string.OffineSpeechNotInited));
		        }
			}
		}
        return false;
	}

	/**
	 * Deletes the library file and then the resource file of the detected engine type; the results
	 * of delete are not checked.
	 */
	static void access$2300() {
		int detectAitalkType = AitalkResourceManager.detectAitalkType();
		File resFile = new File(AitalkResourceManager.getResPath(detectAitalkType));
		new File(AitalkResourceManager.getLibPath(detectAitalkType)).delete();
		resFile.delete();
	}

	/**
	 * Resumes the first recorded download of type 13 through its URL. With no records, or a null
	 * first entry, it requests a new resource instead, and only in that case is childType used.
	 */
	private void resumeOrStartDownload(int childType) {
		DebugLog.d("PluginSpeech", "childType = " + childType);
        ArrayList<DownloadInfo> paused = DownloadManager.getInstance().query(13);
        if (paused != null && !paused.isEmpty()) {
            DownloadInfo download = paused.get(0);
            if (download != null) {
            	startDownload(download.getUrl());
            	return;
            }
        }
        showDownloadProgress(childType);
	}

	static void access$2400(PluginSpeechActivity activity, int childType) {
		activity.resumeOrStartDownload(childType);
	}

    /**
     * Shown only when the shared dialog slot is free; OfflineSpeechDialogListener is passed along
     * with a don't-display-next-time text.
     */
    private void showAlert(String message) {
		if (dialog == null || !dialog.isShowing()) {
			String title = getString(R.string.tip);
			String cancel = getString(R.string.tip_ensure);
            dialog = (AlertDialog) DialogBuilder.createAlertDialog(
                    this, title, message, cancel, 
                    new OfflineSpeechDialogListener(this), getString(R.string.dont_display_next_time), null);
            dialog.show();
		}
	}

	/**
	 * showInfo is recorded even when the method returns early. The memory floor depends on
	 * selectedType: 0 needs 60, 1 needs 40, 2 needs 30, and others 50. For example, type 1 with 45
	 * left passes, while type 0 with 45 left stops with a toast.
	 */
	private void startAitalkRecognize(boolean showInfo) {
		recognizeRequested = showInfo;
		AsrInput input = asrInput;
		if (input != null && (dialog == null || !dialog.isShowing())) {
			int minMemMb = 50;
			switch (selectedType) {
				case 0:
					minMemMb = 60;
					break;
				case 1:
					minMemMb = 40;
					break;
				case 2:
					minMemMb = 30;
					break;
				default:
					break;
			}
			if (CPUUtils.getLeftRam(this) < minMemMb) {
				toast = DisplayUtils.showToastTip(this, toast, getString(R.string.alert_space_toast));
				return;
			} 
			// If the resources can be prepared, an init progress dialog takes the shared slot and
			// creation starts with recognizeListener. Otherwise the option is turned off and the
			// not-installed state is shown.
			boolean result = AitalkResourceManager.prepareAitalkResource(this, asrInput);
			if (result) {
				dialog = DialogBuilder.createIndeterminateProgressDlg(
						this, getString(R.string.EngineConfigPreference_Speech),
						getString(R.string.Initing_Aitalk), null);
				dialog.show();
				asrInput.createAitalkRecognize(recognizeListener);
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				toast = DisplayUtils.showToastTip(this, toast, 
						getString(R.string.offline_speech_not_installed_or_force_unintalled));
				Settings2.setOfflineSpeechEnable(false);
				showNotInstalledState();
				
			}
		}
	}

	/**
	 * The OperationManager is created once, with this activity as its result listener, so the
	 * answer comes back in onResult. The single ProgressDialog is reused: it is dismissed if
	 * showing, then reconfigured so that both its cancel button and a back-key cancel carry the
	 * new request id.
	 */
	private long showDownloadProgress(int childType) {
		long downloadId;

		if (operationManager == null) {
			ImeEnvironment env = ImeEnvironment.getInstance();
			operationManager = BlcController.newInstance(this, env, env.getAppConfig()).obtain(this, true);
		}
		downloadId = operationManager.getDownRes(13, childType);
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		} else if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.setIcon(0);
		progressDialog.setTitle(R.string.EngineConfigPreference_Speech);
		progressDialog.setMessage(getString(R.string.ChineseOcrManager_DownLoadOCREngine));
		progressDialog.setButton(getString(R.string.tip_cancel), new TaskCancelDialogListener(this, downloadId));
		progressDialog.setOnCancelListener(new TaskCancelOnCancelListener(this, downloadId));
		progressDialog.show();
		return downloadId;
	}

	/**
	 * An enabled option alone gives the active state. Otherwise both the resource file and the
	 * library file of the detected type must exist for the installed state, and if either is
	 * missing the state is not installed. Runs from onResume and onNewIntent.
	 */
	final void refreshState() {
		PreTestManager.check();
		boolean getOption= Settings2.isOfflineSpeechEnabled();
		if (getOption) {
			showReadyState();
		} else {
			int detectAitalkType = AitalkResourceManager.detectAitalkType();
			File resFile = new File(AitalkResourceManager.getResPath(detectAitalkType));
			File libFile = new File(AitalkResourceManager.getLibPath(detectAitalkType));
			if (resFile.exists() && libFile.exists()) {
				showInstalledState();
			} else {
				showNotInstalledState();
			}
		}
	}

	/**
	 * Sets state 0 and hides the second button, the link and the settings rows.
	 */
	final void showNotInstalledState() {
		actionButton.setText(R.string.install);
		actionButton.setEnabled(true);
		secondButton.setVisibility(View.GONE);
		statusView.setText(R.string.speech_not_installed);
		statusView.setTextColor(getResources().getColor(R.color.text_hint));
		iconView.setImageResource(R.drawable.plugin_speech_icon);
		state = 0;
		hintView.setVisibility(View.VISIBLE);
		hintView.setText(R.string.plugin_speech_cache_hint);
		linkView.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
	}

	static boolean access$2600(PluginSpeechActivity activity) {
		return activity.releaseAitalk(false);
	}

	/**
	 * Sets state 1, with the activate label, second button and link shown and the settings rows
	 * hidden.
	 */
	private void showInstalledState() {
		actionButton.setText(R.string.activate_engine);
		actionButton.setEnabled(true);
		secondButton.setVisibility(View.VISIBLE);
		statusView.setText(R.string.speech_installed);
		statusView.setTextColor(getResources().getColor(R.color.text_hint));
		iconView.setImageResource(R.drawable.plugin_speech_icon);
		state = 1;
		hintView.setVisibility(View.GONE);
		linkView.setVisibility(View.VISIBLE);
		linkView.setText(R.string.enable_plugin);
		container.setVisibility(View.GONE);
	}
	
	/**
	 * Sets state 2 and shows the settings rows; the memory hint appears only while
	 * getAitalkMemoryState is non-zero.
	 */
	final void showReadyState() {
		actionButton.setText(R.string.disable_engine);
		actionButton.setEnabled(true);
		secondButton.setVisibility(View.VISIBLE);
		statusView.setText(R.string.speech_activated);
		statusView.setTextColor(getResources().getColor(R.color.text_highlight));
		iconView.setImageResource(R.drawable.plugin_speech_set);
		state = 2;
		if (Settings2.getAitalkMemoryState() != 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.aitalk_need_reclaim_memory);
		} else {
			hintView.setVisibility(View.GONE);
		}
		linkView.setVisibility(View.VISIBLE);
		linkView.setText(R.string.enable_plugin);
		container.setVisibility(View.VISIBLE);
	}

    /**
     * Dismisses the shared dialog first, and requires asrInput to be non-null. Engines below
     * sub-version 2 get a toast. Otherwise the contact task, created once with this activity as
     * its UpdateListener, starts an update.
     */
    final void runSpeechTest() {
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    	}
    	if (asrInput.getAitalkSubVer() < 2) {
    		toast = DisplayUtils.showToastTip(this, toast, getString(R.string.OffineSpeechNotInited_SDK));
    	} else {
    		if (recognitionHelper == null) {
        		recognitionHelper = new AitalkContactTask(this, new DialogLauncher(), asrInput);
        		recognitionHelper.setListener(this);
    		}
    		recognitionHelper.startUpdate();
    	}
    }

	/**
	 * Checks the network, then the SD card, showing a message if either fails. It then stores the
	 * device level and, when getLeftRam reports under 50, asks for confirmation through
	 * IntConfirmDialogListener. The local dialog hides the field, so this confirmation does not
	 * take the shared slot.
	 */
	final void onInstallClicked() {
		if (!ImeEnvironment.getInstance().isNetworkAvailable(this)) {
			showMessage(getString(R.string.EngineConfigPreference_Speech),
					getString(R.string.network_disable_tips));
		} else if (!SDCardHelper.checkSDCardStatus()) {
			showMessage(getString(R.string.EngineConfigPreference_Speech),
					getString(R.string.SdCardNotExistTip));
		} else {
			selectedType = AitalkResourceManager.getDeviceLevel(this);
			long memory = CPUUtils.getLeftRam(this);
			if (memory < 50L) {
				int type = selectedType;
				Dialog dialog = DialogBuilder.createDecisionDialog(
						this, getString(R.string.EngineConfigPreference_Speech),
						getString(R.string.Speech_Insuff_Space), new IntConfirmDialogListener(this, type));
				dialog.show();
			} else {
				startDownloadForType(selectedType);
			}
		}
	}

	/**
	 * Only a stored time above 0 changes the summary, formatted as year-month-day hour:minute in
	 * the default locale; otherwise the text set in onCreate stays.
	 */
	private void refreshUpdateTime() {
		long lastUpdate = Settings2.getLastSynAitalkContactTime();
		if (lastUpdate > 0) {
			String format = "yyyy-MM-dd HH:mm";
			Locale locale = Locale.getDefault();
			SimpleDateFormat formatter = new SimpleDateFormat(format, locale);
			Date date = new Date(lastUpdate);
			String updateTime = formatter.format(date);
			String text = getString(R.string.plugin_speech_vocabulary_update_at) 
					+ updateTime;
			cacheInfoPref.setSummary(text);
		}
	}

	static boolean access$3400(PluginSpeechActivity activity) {
		activity.recognizeRequested = false;
		return false;
	}

	static void access$3700(PluginSpeechActivity activity) {
		activity.startAitalkRecognize(false);
	}

	/**
	 * UpdateListener callback that refreshes the last-update summary.
	 */
	@Override
	public final void onUpdated() {
		refreshUpdateTime();
	}
	
	/**
	 * Only result 0 moves the screen to the installed state; the saved option is not changed here.
	 */
	@Override
	public final void onInstallComplete(long id, int destType, int result, String path, String pkgname) {
		boolean opperationIsOver = result == 0;
		if (opperationIsOver) {
			showInstalledState();
		}
	}

	/**
	 * A null decode keeps the earlier AsrInput. The screen switches only to the active state, and
	 * only when the engine is initialised.
	 */
	@Override
	public final void onDecode(InputDecode decode) {
		if (decode != null) {
			asrInput = decode.getAsrInput();
		}
		boolean isAitalkInit;
		if (asrInput != null) {
			isAitalkInit = asrInput.isAitalkInited();
			if (isAitalkInit) {
				showReadyState();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks within 1000 ms of the last accepted one are dropped: with a click accepted at t,
		// one at t+600 is ignored and one at t+1000 is accepted.
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 1000L) {
			return;
		} else {
			lastClickTime = now;
		}
		
		int id = v.getId();
		
		// In states 1 and 2, the link checks the network, the SD card and migration, then starts
		// an update check whose id is kept in downloadId. In state 0 it opens the feedback URL.
		if (id == R.id.engine_link) {
			if (state == 1 || state == 2) {
				if (!ImeEnvironment.getInstance().isNetworkAvailable(this)) {
					showMessage(getString(R.string.EngineConfigPreference_Speech),
							getString(R.string.network_disable_tips));
				} else if (!SDCardHelper.checkSDCardStatus()) {
					showMessage(getString(R.string.EngineConfigPreference_Speech),
							getString(R.string.SdCardNotExistTip));
				} else if (AitalkResourceManager.needsAitalkMigration()) {
					handler.sendEmptyMessage(5);
				} else {
					selectedType = AitalkResourceManager.getDeviceLevel(this);
					downloadId = showDownloadProgress(selectedType);
				}
			} else {
				FeedbackHelper.openUrl(this, getString(R.string.speech_feedback));
			}
		} else if (v == updatePref.getView()) {
            String currentAttr = String.valueOf(Settings2.getAitalkNetMode());
            Resources res = getResources();
            String[] values = res.getStringArray(R.array.refresh_time_attr_values);
            // The current net mode text selects the checked entry; ChoiceDialogListener receives
            // the values, summaries and hints to apply a new choice.
            int checkedItem = indexOfString(currentAttr, values);
            String[] _refreshSummaries = res.getStringArray(R.array.refresh_time_entries);
            String[] _refreshHints = res.getStringArray(R.array.refresh_time_hint);
            Dialog dialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(this, 
                    getString(R.string.cloud_reload_config),
                    R.array.refresh_time_entries, checkedItem, new ChoiceDialogListener(
                            this, values, currentAttr, 
                            _refreshSummaries, _refreshHints));
            dialog.show();
		} else if (v == cacheInfoPref.getView()) {
			// Without an AsrInput the click does nothing. An uninitialised engine with installed
			// sub-version 2 or more is started first, with showInfo true.
			AsrInput input = asrInput;
			if (input != null) {
				boolean isInited = input.isAitalkInited();
				if (isInited) {
					runSpeechTest();
				} else { 
					int newType = AitalkResourceManager.getInstalledSubVersion();
		    		if (newType < 2) {
		        		toast = DisplayUtils.showToastTip(this, toast, getString(R.string.OffineSpeechNotInited_SDK));
		    		} else {
		    			startAitalkRecognize(true);
		    		}
			    }
			}
		} else if (id == R.id.engine_action) {
			// The action button follows state: it installs, starts the engine, or releases it with
			// a tip.
			switch (state) {
			case 0:
				PreTestManager.check();
				onInstallClicked();
				break;
			case 1:
				startAitalkRecognize(false);
				break;
			case 2:
				releaseAitalk(true);
				break;
			default:
				break;
			}
		} else if (id == R.id.engine_second_action) {
			// The second button only opens a confirmation, and SdCardDialogListener handles the
			// answer.
			DialogBuilder.createDecisionDialog(this, getString(R.string.EngineConfigPreference_Speech), 
					getString(R.string.speech_message), new SdCardDialogListener(this)).show();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 1 is Context.BIND_AUTO_CREATE. The screen state is not set here but in onResume,
        // through refreshState.
        if (!serviceBound) {
            if (connection == null) {
                connection = new SpeechServiceConnection(this, (byte) 0);
            }
            Intent intent = new Intent(this, ImeDecoderService.class);
            serviceBound = bindService(intent, connection, 1);
        }
        setContentView(R.layout.plugin_inline_speech);
        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.engine_icon);
        statusView = (TextView) findViewById(R.id.engine_status);
        descView = (TextView) findViewById(R.id.engine_description);
        hintView = (TextView) findViewById(R.id.engine_feedback_hint);
        linkView = (TextView) findViewById(R.id.engine_link);
        Paint linkPaint = linkView.getPaint();
        linkPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkView.setOnClickListener(this);
        actionButton = (Button) findViewById(R.id.engine_action);
        actionButton.setOnClickListener(this);
        secondButton = (Button) findViewById(R.id.engine_second_action);
        secondButton.setOnClickListener(this);
        titleView.setText(R.string.EngineConfigPreference_Speech);
        descView.setText(R.string.tool_speech_desc);
        container = (LinearLayout) findViewById(R.id.speech_container);
        // Both rows live in container, which only the active state shows.
        updatePref = new ScreenItem(this, R.string.cloud_reload_config);
        String refreshAttr = String.valueOf(Settings2.getAitalkNetMode());
        String[] refreshAttrs = getResources().getStringArray(R.array.refresh_time_attr_values);
        String[] refreshSummaries = getResources().getStringArray(R.array.refresh_time_entries);
        int index = indexOfString(refreshAttr, refreshAttrs);
        updatePref.setSummary(refreshSummaries[index]);
        updatePref.setBackground(R.drawable.bg_setting_pref);
        updatePref.setClickListener(this);
        container.addView(updatePref.getView());
        updatePref.getView().findViewById(R.id.preference_screen_divider)
                .setVisibility(View.VISIBLE);
        cacheInfoPref = new ScreenItem(this, R.string.offline_one_shot_view_cloud_cache);
        cacheInfoPref.setSummary(getString(R.string.cloud_cache_desc));
        cacheInfoPref.setBackground(R.drawable.bg_setting_pref);
        cacheInfoPref.setClickListener(this);
        refreshUpdateTime();
        container.addView(cacheInfoPref.getView());
    	
    	// A pending migration takes precedence, and in that case the intent's update extras are
    	// not read.
    	if (AitalkResourceManager.needsAitalkMigration()) {
    		handler.sendEmptyMessage(5);
    	} else {
            handleUpdateIntent(getIntent());
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is unregistered before unbinding, and only when the bind had succeeded.
        destroyed = true;
		if (serviceBound && connection != null) {
			if (decoderService != null) {
				decoderService.unregisterCallback(this);
			}
			unbindService(connection);
			serviceBound = false;
		}
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleUpdateIntent(intent);
        refreshState();
    }

	@Override
	public void onResult(int what, OperationInfo info, long id, int taskId) {
		// progressDialog is dismissed first; it exists because showDownloadProgress, which made
		// the request, created it.
		progressDialog.dismiss();
		
		// A usable answer needs code 0, a successful AitalkInfo and a URL; anything else shows the
		// unsupported-phone message. When the id equals downloadId, this is the link's update
		// check. A needed update then shows an alert with its description; otherwise a
		// version-is-current notice appears unless the shared slot is busy. Any other id is an
		// install request and starts the download directly.
		if (what == 0 && info != null) {
			AitalkInfo updateInfo = (AitalkInfo) info;
			if (updateInfo.isSuccessful() && updateInfo.getDownUrl() != null) {
				if (downloadId == id) {
					boolean needsAitalkUpdate = AitalkResourceManager.needsAitalkUpdate(updateInfo);
					if (needsAitalkUpdate) {
						showAlert(updateInfo.getUpdateDesc());
						return;
					}
					if (dialog != null && dialog.isShowing()) {
						return;
					}
					String title = getString(R.string.tip);
					String message = getString(R.string.current_aitalk_version_is_new);
					String cancel = getString(R.string.btn_ok);
					android.content.DialogInterface.OnClickListener dismissListener = 
							new SpeechDismissListener(this);
					dialog = 
							(AlertDialog) DialogBuilder.createAlertDialog(
							this, title, message, cancel, dismissListener, null, null
					);
					dialog.show();
					return;
				}
				startDownload(updateInfo.getDownUrl());
				return;
			}
		}
		showMessage(getString(R.string.EngineConfigPreference_Speech),
				getString(R.string.not_support_phone_type_for_update));
	}

	@Override
 	protected void onResume() {
		super.onResume();
		// Re-reading the state on every resume picks up changes made while the screen was hidden.
		refreshState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This registration pairs with unregisterReceiver in onStop.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.inputmethod.action.install_complete");
		registerReceiver(installReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Before the screen stops, the processor is asked to show its pending tip.
		DownloadProcessor temp = downloadProcessor;
		if (temp != null) {
			temp.showPendingTip();
		}
		BroadcastReceiver receiver = installReceiver;
		unregisterReceiver(receiver);
	}

}
