/*
 * Shows a share chooser dialog built from the launch intent. The intent supplies share text, a
 * URL, a WeChat title and text, an optional theme image URI, and an optional QR code resource or
 * image path. ShareUtils supplies the matching share targets, and when WeChat is available,
 * synthetic WeChat timeline and friend entries go first. The first grid page holds the preferred
 * targets, padded or trimmed, plus a more entry that swaps in the full list. Picking a target
 * passes its package, activity and MIME type to ShareUtils.startShare and closes the activity,
 * which also closes itself whenever it stops.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.share.wechat.WeChatShare;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendShareActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * MIME types passed to ShareUtils.queryShareItems; each resolved target keeps the last of
	 * these types it matched as its description.
	 */
	public String[] shareIntentTypes;
	ImageView qrCodeImageView;
	/**
	 * Recycled in onDestroy whenever non-null, so nothing may use this bitmap after the activity
	 * is destroyed.
	 */
	Bitmap shareBitmap;

	private Toast toast;
	/**
	 * Full ordered target list: preferred items first, then the remaining ones; the more entry
	 * swaps it into the grid.
	 */
	private List shareItems;
	private List remainingItems;
	private List preferredItems;
	private String friendShareContent;
	private String friendShareUrl;
	private String wxFriendShareContent;
	private String wxFriendShareTitle;
	private Uri themeShareImageUri;
	private GridView shareGridView;
	private ShareContentAdapter shareAdapter;
	private WorkTask workTask;
	/**
	 * onDestroy drops its pending messages of what 1 so none arrive after destruction.
	 */
	ShareImageHandler handler;

	/**
	 * ShareItem keeps the package in its title field and the visible label in its package-name
	 * field, as queryShareItems fills them, so the first argument is the label and the second the
	 * package.
	 */
	private static ShareItem createShareItem(String title, String packageName, String activity, Drawable icon) {
		ShareItem share = new ShareItem();
		share.setPackageName(title);
		share.setTitle(packageName);
		share.setActivityName(activity);
		share.setIcon(icon);
		return share;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int width;
		int height;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.setting_friend_share_layout);
		handler = new ShareImageHandler(this);
		Intent intent = getIntent();
		String[] shareTargets = intent.getStringArrayExtra("share_destination");
		int imageId;
		imageId = intent.getIntExtra("qr_code_image_id", 0);
		friendShareContent = intent.getStringExtra("friend_share_content");
		friendShareUrl = intent.getStringExtra("friend_share_url");
		wxFriendShareContent = intent.getStringExtra("wx_friend_share_content");
		wxFriendShareTitle = intent.getStringExtra("wx_friend_share_title");
		themeShareImageUri = (Uri) intent.getParcelableExtra("theme_share_image_path_uri");

		shareIntentTypes = intent.getStringArrayExtra("share_intent_types");
		String shareImagePath = intent.getStringExtra("share_image_path");
		String sortTitle = intent.getStringExtra("share_title");

		shareItems = ShareUtils.queryShareItems(this, shareIntentTypes, shareTargets, themeShareImageUri != null);
		if (WeChatShare.isWXAppAvailable()) {
			List<ShareItem> wechatItems = new ArrayList<ShareItem>();
			ShareItem addedWeChatItem = null;
			// Every resolved WeChat activity is dropped so the synthetic entries below are the
			// only WeChat targets.
			for (ShareItem item : (List<ShareItem>) shareItems) {
				if (item.getTitle().equalsIgnoreCase("com.tencent.mm")) {
					wechatItems.add(item);
				}
			}

			shareItems.removeAll(wechatItems);

			addedWeChatItem = createShareItem(getString(ResourceIds.wx_share_to_friend), "com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI", getResources().getDrawable(
							DrawableResourceIds.share_to_friend));
			shareItems.add(0, addedWeChatItem);

			if (WeChatShare.isTimelineSupported()) {
				addedWeChatItem = createShareItem(getString(ResourceIds.wx_share_to_timeline), "com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareToTimeLineUI", getResources().getDrawable(
								DrawableResourceIds.share_to_time_line_icon));
				// Inserting at 0 after the friend entry leaves the order timeline, friend, then
				// everything else.
				shareItems.add(0, addedWeChatItem);
			}
		}
		if (shareItems != null && shareItems.size() > 0) {
			String[] preferredPackages;
			preferredPackages = getResources().getStringArray(StringResIds.preferential_share_apps_packages);
			// Preferred items follow the order of the resource package list; shareItems is then
			// rebuilt as preferred items followed by the rest in query order.
			preferredItems = ShareUtils.filterShareItems(this, shareItems, preferredPackages);
			remainingItems = new ArrayList(shareItems);
			remainingItems.removeAll(preferredItems);
			shareItems = new ArrayList(preferredItems);
			int endIndex = shareItems.size();
			shareItems.addAll(endIndex, remainingItems);

			// The first page is padded up to two or five entries, or cut down to five.
			if (preferredItems.size() < 2) {
				int itemCount = 2 - preferredItems.size();
				int size = remainingItems.size();
				if (itemCount >= size) {
					preferredItems.addAll(remainingItems.subList(0, size));
				} else {
					preferredItems.addAll(remainingItems.subList(0, itemCount));
				}

			} else if (preferredItems.size() > 2 && preferredItems.size() < 5) {
				int itemCount = 5 - preferredItems.size();
				int size = remainingItems.size();
				if (itemCount >= size) {
					preferredItems.addAll(remainingItems.subList(0, size));
				} else {
					preferredItems.addAll(remainingItems.subList(0, itemCount));
				}
			} else if (preferredItems.size() > 5) {
				int size = preferredItems.size();
				if (5 >= size) {
					preferredItems = preferredItems.subList(0, size);
				} else {
					preferredItems = preferredItems.subList(0, 5);
				}
			}
			// The more entry appears only when the full list is longer than the page; its label
			// sits in the package-name field, which onItemClick compares with the same string.
			if (shareItems.size() > preferredItems.size()) {
				ShareItem moreShareItem = createShareItem(getString(ResourceIds.share_more_button_text),
						"more_share_button", "more_share_button", getResources().getDrawable(
								DrawableResourceIds.ic_share_add));
				int endPreferredIndex = preferredItems.size();
				preferredItems.add(endPreferredIndex, moreShareItem);
			}
			TextView titleView = (TextView) findViewById(IdRes.qr_code_text_view);
			if(sortTitle != null){
				titleView.setText(sortTitle);
			}
			ImageView separateQrCodeImageView = (ImageView) findViewById(IdRes.qr_code_separate_image_view);
			TextView shareContentTextView = (TextView) findViewById(IdRes.share_text_view);
			ImageView shareFriendSeparateImageView = (ImageView) findViewById(IdRes.share_separate_image_view);
			qrCodeImageView = (ImageView) findViewById(IdRes.qr_code_image_view);
			shareGridView = (GridView) findViewById(IdRes.friend_share_grid_view);
			WindowManager wm = this.getWindowManager();
			height = wm.getDefaultDisplay().getHeight();
			width = wm.getDefaultDisplay().getWidth();
			// Neither a QR resource nor an image path: the QR block is hidden and the window is
			// shorter.
			if (imageId == 0 && shareImagePath == null) {
				qrCodeImageView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				separateQrCodeImageView.setVisibility(View.GONE);
				// Adding 0.5 before truncating rounds to nearest; a 1280 by 720 display gives 589
				// by 662.
				height = (int) (height * 0.46 + 0.5);
				width = (int) (width * 0.92 + 0.5);

				shareContentTextView.setVisibility(View.VISIBLE);
				shareFriendSeparateImageView.setVisibility(View.VISIBLE);
				shareGridView.setVisibility(View.VISIBLE);
				shareAdapter = new ShareContentAdapter(this);
				if (preferredItems.size() > 0) {
					shareAdapter.setItems(preferredItems);
				} else {
					shareAdapter.setItems(shareItems);
				}
				shareGridView.setAdapter(shareAdapter);
				shareGridView.setOnItemClickListener(this);
			} else {
				// A resource id wins over an image path; the path is loaded by BitmapLoadTask,
				// kept in workTask so onDestroy can cancel it if still running.
				if (imageId != 0) {
					qrCodeImageView.setImageResource(imageId);
					String pattern = getString(ResourceIds.setting_friend_share_content_title_withqrcode);
					shareContentTextView.setText(pattern);
				} else {
					workTask = new BitmapLoadTask(this, shareImagePath);
					workTask.run();
				}
				qrCodeImageView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				separateQrCodeImageView.setVisibility(View.VISIBLE);
				// With the image shown the window takes 75 percent of the display height, e.g. 960
				// of 1280.
				height = (int) (height * 0.75 + 0.5);
				width = (int) (width * 0.92 + 0.5);

				shareContentTextView.setVisibility(View.VISIBLE);
				shareFriendSeparateImageView.setVisibility(View.VISIBLE);
				shareGridView.setVisibility(View.VISIBLE);
				shareAdapter = new ShareContentAdapter(this);
				if (preferredItems.size() > 0) {
					shareAdapter.setItems(preferredItems);
				} else {
					shareAdapter.setItems(shareItems);
				}
				shareGridView.setAdapter(shareAdapter);
				shareGridView.setOnItemClickListener(this);
			}
			Window w = getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.height = height;
			lp.width = width;
			w.setAttributes(lp);
		} else {
			// No targets at all: show an error toast, reusing the stored one, and close.
			toast = DisplayUtils.showToastTip(this, toast, ResourceIds.setting_recommend_error_toast);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (toast != null) {
			toast.cancel();
		}
		if (shareBitmap != null) {
			shareBitmap.recycle();
		}
		if (workTask != null && workTask.isRunning()) {
			workTask.cancel();
		}
		if (handler != null) {
			handler.removeMessages(1);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String imageSharePath = null;
		ShareItem selected = (ShareItem) parent.getItemAtPosition(position);
		// The more entry is recognised by its label and resets the grid to the full list instead
		// of sharing.
		if (selected.getPackageName().equals(getString(ResourceIds.share_more_button_text))) {
			shareAdapter.setItems(shareItems);
			shareGridView.setAdapter(shareAdapter);
		} else {
			IFlyLogger.collect(3, selected.getTitle(), 1L);
			if (selected.getTitle().equalsIgnoreCase(getString(ResourceIds.setting_tencent_mm_package))) {
				// WeChat falls back to the general share text when no WeChat-specific text was
				// passed.
				wxFriendShareContent = wxFriendShareContent == null ? friendShareContent : wxFriendShareContent;
				// getDescription holds the MIME type the target resolved for, used as the intent
				// type; the image path is the theme image URI's path when one was passed,
				// otherwise null.
				ShareUtils.startShare(this, selected.getTitle(), selected.getActivityName(), selected.getDescription(),
						wxFriendShareTitle, wxFriendShareContent, friendShareUrl,
						themeShareImageUri != null ? themeShareImageUri.getPath() : imageSharePath);
			} else {
				ShareUtils.startShare(this, selected.getTitle(), selected.getActivityName(), selected.getDescription(),
						wxFriendShareTitle, friendShareContent, friendShareUrl,
						themeShareImageUri != null ? themeShareImageUri.getPath() : imageSharePath);
			}
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing here closes the chooser whenever it leaves the screen, for example once a
		// share target has opened.
		finish();
	}

}
