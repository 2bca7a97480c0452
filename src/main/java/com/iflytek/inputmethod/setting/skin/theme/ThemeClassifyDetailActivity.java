/*
 * Shows the details of one network theme and lets the user apply, download, share it or fetch a
 * promoted app. onCreate builds the views and binds SettingSkinDataService. loadThemeData finds
 * the theme in one of three ways: a parcelled NetSkinData from the intent, a class id plus index
 * looked up through skinDataManager, or a theme id fetched over the network, with the answer
 * arriving in onResult. bindThemeDetail then fills the views, and refreshApplyButton derives the
 * apply button's text and state from the skin flags. The skin callbacks clear notInstalled and
 * refresh that button, and applyPending links an apply click to opening ThemeTryActivity once the
 * skin becomes the current theme.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.IndividuationInfoHelper;
import com.iflytek.inputmethod.setting.ShareHelper;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.LocalSkinCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinManagerCallback;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.setting.skin.manager.impl.SkinObserver;
import com.iflytek.inputmethod.setting.skin.theme.view.ThemeGalleryController;
import com.iflytek.inputmethod.setting.widget.carousel.CarouselPanel;
import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.viafly.mmp.MmpDownload;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ThemeClassifyDetailActivity extends Activity implements
		LocalSkinCallback, SkinObserver, View.OnClickListener,
		OnOperationResultListener {

	private static final String TAG = ThemeClassifyDetailActivity.class
			.getSimpleName();

	/**
	 * Ends in a separator so a file name can be appended directly.
	 */
	public static final String shareImageDir = ImeEnvironment.IME_DIR
			+ "imagecache" + File.separator + "share" + File.separator;

	private LinearLayout contentContainer;
	private CarouselPanel detailController;

	private GalleryData galleryListener;

	private TextView nameText;
	private TextView dateText;
	private TextView summaryText;
	private TextView downloadCountText;
	private TextView linkText;
	private TextView sourceText;
	private Button applyButton;
	private Button shareButton;

	private Drawable leftIcon, rightIcon;

	private LinearLayout summaryContainer, sourceContainer, loadingLayout,
			retryLayout;

	private ImageView closeButton;
	private RelativeLayout backLayout, appLayout;

	private TextView appNameText;
	private ImageView appIcon;

	/**
	 * A value of -1 marks the numeric extras as absent; together with themeId, these choose which
	 * lookup loadThemeData uses.
	 */
	private int selectedThemeIndex;
	private long classifyThemeId;
	private String themeId;

	/**
	 * destroyed is set in onDestroy and checked by onEmpty and the share click; onStart and onStop
	 * toggle stopped.
	 */
	private boolean stopped, destroyed;

	/**
	 * While true, refreshApplyButton shows a loading text and disables the apply button.
	 */
	private boolean notInstalled;
	/**
	 * When true, refreshApplyButton skips the plain apply state and opens ThemeTryActivity once
	 * the skin is current; onStop resets it.
	 */
	private boolean tryMode;
	/**
	 * Set by startApply and startDownloadWithProgress; cleared when ThemeTryActivity is launched,
	 * when checkSkin fails, or in onStop.
	 */
	private boolean applyPending;

	/**
	 * Created lazily, then dismissed and dropped in onPause, so the next download after a resume
	 * builds a fresh dialog.
	 */
	private Dialog progressDialog;
	private DialogLauncher windowTokenProvider;

	private TextView statusText;
	private ProgressBar progressBar;
	private ImageView retryIcon;

	private Toast toast;

	private AsyncImageLoader imageLoader;
	private ShareHelper shareHelper;
	private BlcController blcController;
	private OperationManager operationManager;
	/**
	 * Base URL for the statistics reports; bindThemeDetail falls back to the skin's category when
	 * the intent gives none.
	 */
	private String statLogUrl;
	private String shareUrl, shareText, shareTitle, shareSummary;

	/**
	 * Several methods return early while this is null; onDestroy clears it after unbinding.
	 */
	SkinManagerCallback skinDataManager;
	boolean serviceBound;
	NetSkinData skinData;

	ServiceConnection serviceConnection = new DetailServiceConnection(this);

	/**
	 * The extra keys, including the "Classifly" spelling, must match those the sender uses. When
	 * both the manager and a parcelled skin are present, the skin is handed to applyNetSkin at
	 * once.
	 */
	final void loadIntentExtras(Intent intent) {
		skinData = (NetSkinData) intent
				.getParcelableExtra("DetailsThemeInfo");
		selectedThemeIndex = intent.getIntExtra(
				"SelectedThemeIndex", -1);
		classifyThemeId = intent.getLongExtra(
				"ClassiflyThemeId", -1L);
		themeId = intent.getStringExtra("ThemeId");
		statLogUrl = intent
				.getStringExtra("ClassiflyThemeLogUrl");
		if (skinDataManager != null && skinData != null) {
			skinDataManager.applyNetSkin(skinData);
		}
	}

	/**
	 * Skipped without a manager, a URL or a network. For base U, cid 12 and rid 345, a browse
	 * report posts "U?gid=7&cid=12&rid=345&a=browse", and a share report ends in "a=share".
	 */
	private void reportStatistics(OperationManager opManager, String url,
			String cid, String rid, boolean share) {
		if (opManager == null || TextUtils.isEmpty(url)
				|| !ImeEnvironment.getInstance().isNetworkAvailable(this))
			return;

		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?");
		builder.append("gid=");
		builder.append(7);
		builder.append("&");
		builder.append("cid=");
		builder.append(cid);
		builder.append("&");
		builder.append("rid=");
		builder.append(rid);
		if (share) {
			builder.append("&");
			builder.append("a=");
			builder.append("share");
		} else {
			builder.append("&");
			builder.append("a=");
			builder.append("browse");
		}
		opManager.postStatistics(builder.toString());
	}

	/**
	 * Hides loadingLayout and shows the retry area with a spinner, made unclickable so taps during
	 * the fetch send no second request.
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.GONE);
		statusText.setText(R.string.classifly_theme_dialog_waiting_loading);
		retryLayout.setClickable(false);
		progressBar.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.VISIBLE);
		retryIcon.setVisibility(View.GONE);
	}

	/**
	 * Acts only when showLoading has already made the retry area visible; otherwise nothing
	 * changes on screen.
	 */
	private void showRetry() {
		if (retryLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			statusText.setText(R.string.classifly_theme_dialog_retry);
			retryLayout.setClickable(true);
			retryIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With no skin this only calls showRetry. Otherwise it reports a browse statistic, fills every
	 * field, attaches click listeners and sets the apply button.
	 */
	final void bindThemeDetail() {
		if (skinData == null) {
			showRetry();
			return;
		}
		detailController.setDataSource(galleryListener);
		// onResult sets the category from the response's stat URL, so fetched themes still report
		// somewhere.
		if (null == statLogUrl) {
			statLogUrl = skinData.getCategory();
		}

		reportStatistics(operationManager, statLogUrl,
				String.valueOf(skinData.getClassId()),
				String.valueOf(skinData.getNetId()), false);

		// The up time is treated as epoch milliseconds and printed as a date in the default time
		// zone.
		long uptime = skinData.getUpTime();
		String upTimeString = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date(uptime));
		dateText.setText(upTimeString);

		nameText.setText(skinData.getSkinName());

		String desc = skinData.getSkinDesc();
		if (desc != null) {
			summaryText.setText(desc);
			summaryContainer.setVisibility(View.VISIBLE);
		} else {
			summaryContainer.setVisibility(View.GONE);
		}

		// Below 1000 a "no download" text is shown, and 1000 to 9999 show the raw number. 10000 to
		// 999999 show tenths of ten thousand: 12345 gives count 12, r 2, so "1.2" plus the suffix,
		// while 20000 gives count 20, r 0, so "2". From 1000000 the whole number of ten-thousands
		// is shown (2345678 gives "234"), and from 100000000 a fixed text is shown.
		long downloadCount = skinData.getDownCnt();
		String downCount;
		if (downloadCount >= 1000) {
			if (downloadCount >= 10000) {
				long count = downloadCount / 1000;
				if (downloadCount >= 1000000) {
					long c = downloadCount / 10000;
					if (downloadCount >= 100000000) {
						downCount = getString(R.string.classifly_theme_more_ten_thousand);
					} else {
						downCount = String.valueOf(c)
								+ getString(R.string.classifly_theme_ten_thousand_download_time);
					}
				} else {
					long r = count % 10;
					double result = count / 10.0;
					if (r == 0) {
						downCount = String.valueOf((int) result)
								+ getString(R.string.classifly_theme_ten_thousand_download_time);
					} else {
						downCount = String.valueOf(result)
								+ getString(R.string.classifly_theme_ten_thousand_download_time);
					}
				}
			} else {
				downCount = String.valueOf(downloadCount);
			}
		} else {
			downCount = getString(R.string.classifly_theme_no_download);
		}
		downloadCountText.setText(downCount);

		String authorName = skinData.getAuthor();
		String authorLink = skinData.getAuthorUrl();
		if (authorName != null) {
			linkText.setVisibility(View.VISIBLE);
			if (authorLink != null) {
				// The URLSpan covers the whole name; LinkMovementMethod is needed for taps on the
				// span to open the link.
				SpannableString spannableString = new SpannableString(
						authorName);
				spannableString.setSpan(new URLSpan(authorLink), 0,
						authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				linkText.setText(spannableString);
				linkText.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				linkText.setText(authorName);
			}
		} else {
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			linkText.setVisibility(View.INVISIBLE);
		}

		// The skin's size string is what fills the source row.
		String sourceName = skinData.getSize();
		if (sourceName != null) {
			sourceText.setText(sourceName);
			sourceContainer.setVisibility(View.VISIBLE);
		} else {
			sourceContainer.setVisibility(View.INVISIBLE);
		}

		// These listeners are attached only once a skin exists, so the apply and share handlers
		// can read skinData without a null check.
		applyButton.setOnClickListener(this);

		closeButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		appLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareButton.setText(R.string.theme_install_or_download_share_button);

		// Bounds are set to each drawable's minimum size so it draws at its natural size.
		leftIcon = getResources().getDrawable(R.drawable.share_icon);
		leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(),
				leftIcon.getMinimumHeight());

		rightIcon = getResources().getDrawable(R.drawable.local_icon);
		rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(),
				rightIcon.getMinimumHeight());

		refreshApplyButton();
	}

	/**
	 * The BlcController and OperationManager are created once and reused. Without any way to
	 * identify a theme, the activity finishes.
	 */
	final void loadThemeData() {
		if (skinDataManager == null)
			return;

		if (blcController == null) {
			ImeEnvironment global = ImeEnvironment.getInstance();
			blcController = BlcController
					.newInstance(this, global, global.getAppConfig());
		}

		if (operationManager == null) {
			operationManager = blcController.obtain(this, true);
		}

		// check whether local skins are available
		ArrayList<LocalSkinData> lsdList = skinDataManager.getLocalSkins();
		// With no local skins, or skin type 1 unsupported, the apply button stays disabled. This
		// lasts until onThemeChanged (the scan is over), onSkinUpdated or onEmpty clears notInstalled.
		if (null != skinData) {
			if (null == lsdList || lsdList.isEmpty()) {
				notInstalled = true;
			} else if (!skinDataManager
					.isSkinTypeSupported(1)) {
				notInstalled = true;
			}

			bindThemeDetail();
		} else if (classifyThemeId != -1 && selectedThemeIndex != -1) {
			ArrayList<NetSkinData> nsdList = skinDataManager
					.getSkinsByClass(classifyThemeId);
			if (nsdList != null && !nsdList.isEmpty()) {
				// selectedThemeIndex must lie within the list, since get throws otherwise.
				skinData = nsdList.get(selectedThemeIndex);
			}
			bindThemeDetail();
		} else if (!TextUtils.isEmpty(themeId)) {
			if (ImeEnvironment.getInstance().isNetworkAvailable(this)) {
				showLoading();
				// The answer is delivered to onResult; the retry area shows progress until then.
				operationManager.getDownRes(
						7, null, themeId,
						null, null, -1);
			} else {
				showRetry();
			}
		} else {
			finish();
		}
	}

	/**
	 * Also shows the promoted-app row when the skin has an app download URL. Button states:
	 * notInstalled gives a disabled loading text. With all BASE_FLAGS bits set and not in tryMode,
	 * bit 0x2000 gives "apply". A skin that is already the current theme disables the button,
	 * dismisses progress and opens the try screen if an apply was pending. Otherwise "try" is
	 * shown, and without BASE_FLAGS "download".
	 */
	private void refreshApplyButton() {
		if (skinData == null || skinDataManager == null)
			return;

		String url = skinData.getAppDownloadUrl();
		if (!TextUtils.isEmpty(url)) {
			appLayout.setVisibility(View.VISIBLE);

			appNameText.setText(skinData.getAppDes());

			String appImgUrl = skinData.getAppImageUrl();
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "load app img--> url = " + appImgUrl);
			}
			// The default icon stays until the async load delivers the real image.
			appIcon.setImageResource(R.drawable.icon_default);
			if (imageLoader == null) {
				imageLoader = new AsyncImageLoader();
			}
			imageLoader.setHighDefinition(true);
			imageLoader.loadDrawable(appImgUrl, appImgUrl, new ThemeImageCallback(ThemeClassifyDetailActivity.this, appImgUrl, appIcon));
		} else {
			appLayout.setVisibility(View.GONE);
		}

		if (notInstalled) {
			applyButton.setText(R.string.theme_detail_apply_button_loading_text);
			applyButton.setEnabled(false);
			return;
		}

		// Skin type 1 is used for every flag query, check and callback in this class.
		int flags = skinDataManager.getSkinFlags(1,
				skinData.getResId());

		if ((flags & SkinFlags.BASE_FLAGS) == SkinFlags.BASE_FLAGS) {
			final String themeId = skinData.getResId();
			if (!tryMode && (flags & 0x2000) == 0x2000) {
				applyButton.setText(R.string.theme_detail_apply_button_apply_text);
				applyButton.setEnabled(true);
			} else if (null != themeId
					&& themeId.equals(IndividuationInfoHelper.getThemeId()))
			{
				applyButton
						.setText(R.string.theme_detail_apply_button_uninstall_or_download_text);
				applyButton.setEnabled(false);
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (applyPending || tryMode) {
					startActivity(new Intent(this, ThemeTryActivity.class));
					applyPending = false;
				}
			} else {
				applyButton
						.setText(R.string.theme_detail_apply_button_try_text);
				applyButton.setEnabled(true);
			}
		} else {
			applyButton.setText(R.string.theme_detail_apply_button_download_text);
			applyButton.setEnabled(true);
		}
	}

	/**
	 * Without a window token nothing is started and applyPending stays unchanged; the token lets
	 * the manager show its dialogs over this window.
	 */
	private void startApply() {
		if (getWindow().getDecorView().getWindowToken() == null) {
			return;
		}
		windowTokenProvider = new DialogLauncher();
		windowTokenProvider.setWindowToken(getWindow().getDecorView()
				.getWindowToken());
		applyPending = true;
		if (skinDataManager != null) {
			skinDataManager.applyNetSkinWithCallback(skinData,
					windowTokenProvider);
		}
	}

	/**
	 * Callers must have a non-null skinDataManager, as onClick checks. When checkSkin returns
	 * false, the pending flag and the dialog are undone at once.
	 */
	private void startDownloadWithProgress() {
		applyPending = true;
		if (progressDialog == null) {
			progressDialog = DialogBuilder.createIndeterminateProgressDlg(this,
					getString(R.string.theme_detail_wait_for_install_text),
					getString(R.string.theme_detail_wait_for_download_title),
					null);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		if (!skinDataManager.checkSkin(skinData.getResId(),
				1, true)) {
			applyPending = false;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public final void onThemeChanged() {
		// the local themes are read: the button can tell the skin's state
		notInstalled = false;
		refreshApplyButton();
	}

	@Override
	public final void onSkinUpdated(int skinType, int state,
			LocalSkinData localSkinData) {
		// Ids are compared when both exist, otherwise names; a null local skin or a missing name
		// gives no match, so updates to other skins are ignored.
		boolean match = false;

		if (skinData != null) {
			final String checkId = skinData.getResId();
			if (localSkinData != null) {
				final String resId = localSkinData.getResId();
				if (checkId != null && resId != null) {
					match = checkId.equals(resId);
				} else {
					final String checkName = skinData.getSkinName();
					final String localName = localSkinData.getSkinName();
					match = checkName != null && localName != null
							&& checkName.equals(localName);
				}
			}
		}

		if (match) {
			notInstalled = false;
			refreshApplyButton();
		}
	}

	@Override
	public final void onListLoaded(ArrayList localSkinDatas) {
	}

	@Override
	public final void onEmpty() {
		// Callbacks arriving after onDestroy are ignored.
		if (destroyed)
			return;
		notInstalled = false;
		refreshApplyButton();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.apply_button) {
			IFlyLogger.collect(3, "1080", 1L);
			if (skinDataManager == null)
				return;
			// Branches are tested in a fixed order and the first bit pattern found wins, so flags
			// with several bits follow the earliest matching branch; the preview state does
			// nothing.
			int flags = skinDataManager.getSkinFlags(1,
					skinData.getResId());
			if ((flags & SkinFlags.getWifiFlag()) == SkinFlags.getWifiFlag()) {
				startApply();
			} else if ((flags & SkinFlags.getDeleteFlag()) == SkinFlags
					.getDeleteFlag()) {
				startDownloadWithProgress();
			} else if ((flags & SkinFlags.getPreviewFlag()) == SkinFlags
					.getPreviewFlag()) {
				// nothing to do for this state
			} else if ((flags & SkinFlags.getInstalledFlag()) == SkinFlags
					.getInstalledFlag()) {
				startDownloadWithProgress();
			} else if ((flags & SkinFlags.getUpdatedFlag()) == SkinFlags
					.getUpdatedFlag()) {
				startDownloadWithProgress();
			} else if ((flags & SkinFlags.getDisabledFlag()) == SkinFlags
					.getDisabledFlag()) {
				startApply();
			} else if ((flags & SkinFlags.getLocalFlag()) == SkinFlags
					.getLocalFlag()) {
				startDownloadWithProgress();
			} else if ((flags & SkinFlags.NO_FLAGS) == SkinFlags.NO_FLAGS) {
				startApply();
			}
		} else if (id == R.id.share_button) {
			IFlyLogger.collect(3, "1079", 1L);
			if (!destroyed) {
				// shareUrl receives the share text and shareSummary the share URL. Either one
				// falls back to a resource string, and the message body sent is shareUrl followed
				// by shareSummary.
				shareUrl = skinData.getShareText();
				shareText = shareUrl;

				if (null == shareUrl) {
					shareUrl = String
							.format(getString(R.string.function_share_send_short_text_to_msg_body_notify),
									skinData.getSkinName());
					shareText = String
							.format(getString(R.string.theme_setting_share_default_share_title),
									skinData.getSkinName());
				}

				shareTitle = skinData.getSkinName();
				shareSummary = skinData.getShareUrl();

				if (null == shareSummary) {
					shareSummary = getString(R.string.function_share_send_short_text_to_msg_recipient_notify);
				}

				String shareImageUrl = skinData.getShareImgUrl();

				// set share image path
				String name = skinData.getSkinName();
				float version = skinData.getVersion();
				String resId = skinData.getResId();
				String[] imageUrls = skinData.getImageUrls();
				String previewUrl = skinData.getPreUrl();

				// The prefix is resId, or the name when resId is null, followed by the version and
				// "0": resId "abc" with version 1.0 gives "abc1.00". The cache key must match the
				// one the image loader stored, so the path points at the cached preview, or at the
				// first gallery image when there is no preview URL.
				String prefixId, imageUrl;
				if (null != previewUrl) {
					if (null != resId) {
						prefixId = resId + version + "0";
					} else {
						prefixId = name + version + "0";
					}
					imageUrl = previewUrl;
				} else {
					if (null != resId) {
						prefixId = resId + version + "0";
					} else {
						prefixId = name + version + "0";
					}
					imageUrl = imageUrls[0];
				}
				String key = AsyncImageLoader.getKeyFromUrlAndId(prefixId,
						imageUrl);
				String path = ImeEnvironment.IMAGE_CACHE_DIR + key;
				shareHelper.shareImageWithText(this, shareTitle, shareUrl
						+ shareSummary, shareText, shareSummary, shareImageUrl,
						path);
			}

			// The share statistic is sent even when the share itself was skipped after destroy.
			if (skinData != null) {
				reportStatistics(operationManager, statLogUrl,
						String.valueOf(skinData.getClassId()),
						String.valueOf(skinData.getNetId()), true);
			} else if (DebugLog.isDebugLogging()) {
				DebugLog.e(TAG, "Share Theme Log Failed mThemeInformation is null");
			}
		} else if (id == R.id.classifly_theme_back_layout) {
			finish();
		} else if (id == R.id.classifly_theme_detail_back_btn) {
			finish();
		} else if (id == R.id.classifly_dialog_retry_layout) {
			// Repeats loadThemeData's fetch by theme id; without a network the retry state stays.
			if (ImeEnvironment.getInstance().isNetworkAvailable(this)) {
				showLoading();
				operationManager.getDownRes(
						7, null, themeId,
						null, null, -1);
			} else {
				showRetry();
			}
		} else if (id == R.id.classifly_theme_app_layout) {
			if (skinData != null
					&& !TextUtils.isEmpty(skinData.getAppDownloadUrl())) {
				// check sd
				String message = null;
				// Two result codes map to toast messages; any other result counts as ready and
				// starts the download.
				switch (DownloadManager.getInstance().checkSdAndNet(this)) {
				case 801801:
					message = getString(R.string.download_msg_link_none);
					break;
				case 900:
					message = getString(R.string.download_sdcard_no);
					break;
				default:
					break;
				}
				if (message != null) {
					// The returned toast is kept so later tips reuse or replace it.
					toast = DisplayUtils.showToastTip(this, toast, message);
				} else {
					message = getString(R.string.appmarket_downloading);
					toast = DisplayUtils.showToastTip(this, toast, message);

					Bundle bundle = new Bundle();
					bundle.putString("title",
							skinData.getAppDes());
					String url = skinData.getAppDownloadUrl();
					// Starts the app download with the info display turned off, titled by the app
					// description.
					MmpDownload downloadContext = new MmpDownload(this,
							new DialogLauncher());
					downloadContext.setShowInfo(false);
					downloadContext.startDownload(url, bundle, true);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.classifly_theme_detail);

		shareHelper = new ShareHelper(this);

		summaryContainer = (LinearLayout) findViewById(R.id.classifly_theme_summary_layout);
		sourceContainer = (LinearLayout) findViewById(R.id.classifly_theme_source_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.classifly_dialog_loading_layout);
		contentContainer = (LinearLayout) findViewById(R.id.personal_theme_detail_content_container);
		nameText = (TextView) findViewById(R.id.classifly_theme_name_tv);
		dateText = (TextView) findViewById(R.id.classifly_theme_upload_date_tv);
		summaryText = (TextView) findViewById(R.id.classifly_theme_summary);
		downloadCountText = (TextView) findViewById(R.id.classifly_theme_down_cnt_tv);
		linkText = (TextView) findViewById(R.id.classifly_theme_author_link_tv);
		sourceText = (TextView) findViewById(R.id.classifly_theme_source_tv);
		applyButton = (Button) findViewById(R.id.apply_button);
		closeButton = (ImageView) findViewById(R.id.classifly_theme_detail_back_btn);
		backLayout = (RelativeLayout) findViewById(R.id.classifly_theme_back_layout);
		appLayout = (RelativeLayout) findViewById(R.id.classifly_theme_app_layout);
		appNameText = (TextView) findViewById(R.id.classifly_theme_app_tv);
		appIcon = (ImageView) findViewById(R.id.classifly_theme_app_img);
		shareButton = (Button) findViewById(R.id.share_button);

		statusText = (TextView) findViewById(R.id.classifly_theme_dialog_text);
		progressBar = (ProgressBar) findViewById(R.id.classifly_theme_dialog_progress);
		retryIcon = (ImageView) findViewById(R.id.classifly_theme_dialog_icon);
		retryLayout = (LinearLayout) findViewById(R.id.classifly_dialog_retry_layout);

		// Only these two listeners are set here; the others wait for bindThemeDetail.
		retryLayout.setOnClickListener(this);
		appLayout.setOnClickListener(this);

		// The same provider becomes the gallery's data source again in bindThemeDetail.
		galleryListener = new PreviewImageProvider(this);
		detailController = new ThemeGalleryController(this, galleryListener);

		View contentView = detailController.getRootView();
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(contentLayoutParams);
		contentContainer.addView(contentView);

		// The bind is skipped when a connection is already recorded in serviceBound.
		if (!serviceBound) {
			bindService(new Intent(this,
					SettingSkinDataService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
		
		IFlyLogger.collect(3, "1078", 1L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Set first, so callbacks that check it, such as onEmpty, stop touching views.
		destroyed = true;

		if (skinDataManager != null) {
			// The callback is removed before unbinding, while the manager reference is still
			// valid.
			skinDataManager
					.removeLocalCallback(1, this);
		}

		if (serviceBound) {
			unbindService(serviceConnection);
			skinDataManager = null;
			serviceBound = false;
		}

		if (detailController != null) {
			detailController.recycle();
		}

		if (imageLoader != null) {
			imageLoader.stopLoadDrawable();
			imageLoader.recycle();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the extras and repeats the whole lookup for the new theme.
		loadIntentExtras(intent);
		loadThemeData();
		
		IFlyLogger.collect(3, "1078", 1L);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (shareHelper != null) {
			shareHelper.release();
		}

		if (skinDataManager != null) {
			// Asks the manager to refresh and reload while the activity pauses.
			skinDataManager.refresh();
			skinDataManager.reload();
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Dropping the reference makes the next download create a dialog bound to the current
		// window.
		progressDialog = null;
	}

	@Override
	public void onResult(int resultCode, OperationInfo data, long requestCode,
			int comeFrom) {
		// Only answers with comeFrom 30 are handled; all others are ignored.
		switch (comeFrom) {
		case 30:
			NetworkSkin skin = (NetworkSkin) data;
			ArrayList<NetworkSkinItem> nsList = skin != null ? skin
					.getThemeItems() : null;
			if (resultCode == 0 && nsList != null
					&& !nsList.isEmpty()) {
				// The first returned item becomes the skin, marked with NO_FLAGS; the rest are
				// dropped.
				NetSkinData sid = new NetSkinData(nsList.get(0),
						SkinFlags.NO_FLAGS);
				String category = skin.getStatUrl();
				sid.setCategory(category);
				skinData = sid;
				// The retry area is swapped back for the content only if showLoading had shown it.
				if (retryLayout.getVisibility() == View.VISIBLE) {
					retryLayout.setVisibility(View.GONE);
					retryLayout.setClickable(false);
					loadingLayout.setVisibility(View.VISIBLE);
				}
				bindThemeDetail();
			} else {
				// A failed or empty answer turns the visible spinner into a tappable retry.
				showRetry();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		stopped = true;
		// Clearing these flags keeps a later flag refresh from opening ThemeTryActivity after the
		// user has left.
		applyPending = false;
		tryMode = false;
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
