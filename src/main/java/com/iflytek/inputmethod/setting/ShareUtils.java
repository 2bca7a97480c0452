/*
 * Finds apps that accept ACTION_SEND for given MIME types and orders them by package lists. It
 * also launches FriendShareActivity or a chosen share target. A ShareItem's title holds the
 * package name, its package-name field holds the visible label, and its description holds the MIME
 * type to send. WeChat targets go through the WeChatShare SDK rather than an intent whenever the
 * WeChat app is available.
 */
package com.iflytek.inputmethod.setting;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.share.wechat.WeChatShare;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShareUtils {
	/**
	 * isUrl accepts a match only at position 0.
	 */
	private final static Pattern URL_PATTERN = Pattern.compile("(http:)|(https:)|(www\\.)");

	/**
	 * The outer loop over packages makes the result follow the packages order. A match is an exact
	 * package name ignoring case, or a case-sensitive prefix, so entry com.example also matches
	 * com.example.app. QQ-to-PC activities are never included, and an item matching several
	 * entries is added once per entry.
	 */
	public static List filterShareItems(Context context, List shareItems, String[] packages) {
		List result = new ArrayList();
		for (int i = 0; i < packages.length; ++i) {
			for (Iterator iter = shareItems.iterator(); iter.hasNext();) {
				ShareItem shareItem = (ShareItem) iter.next();
				String title = shareItem.getTitle();
				if ((packages[i].equalsIgnoreCase(title) || title.startsWith(packages[i]))
						&& !context.getString(ResourceIds.setting_qq_to_pc_classname).equalsIgnoreCase(
						 shareItem.getActivityName())) {
					result.add(shareItem);
				}
			}
		}
		return result;
	}

	/**
	 * Given destinations, only matching targets are returned, in destination order; with null
	 * destinations, targets from the resource list come first and all others follow in HashMap
	 * order. The result is a new list, never null.
	 */
	public static List queryShareItems(Context context, String[] shareIntentTypes,
			String[] shareDestinations, boolean imageFriendly) {
		boolean shareDestinationSpecified = false;
		String[] preferredDestinationPackages = shareDestinations;
		if (shareDestinations != null) {
			shareDestinationSpecified = true;
		} else {
			preferredDestinationPackages = context.getResources().getStringArray(
					StringResIds.setting_share_apps_packages);
		}
		// Keyed by package plus activity so each target appears once across all MIME types.
		HashMap distinctShareItems = new HashMap();
		ShareItem shareItem = null;
		PackageManager pm = context.getPackageManager();
		for(String t:shareIntentTypes){
			Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
			shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
			shareIntent.setType(t);
			List shareIntentActs = context.getPackageManager().queryIntentActivities(shareIntent, 0);
			if (shareIntentActs == null) {
				continue;
			}
			for (Iterator iter = shareIntentActs.iterator(); iter.hasNext();) {
				ResolveInfo share = (ResolveInfo) iter.next();
				String packageName = share.activityInfo.packageName;
				String name = share.activityInfo.name;
				String specName = packageName + name;
				// A target resolved for several types keeps one item whose description becomes the
				// last matching type in shareIntentTypes.
				if (distinctShareItems.containsKey(specName)) {
					shareItem = (ShareItem) distinctShareItems.get(specName);
					
					shareItem.setDescription(t);
				} else {
					shareItem = new ShareItem();
					shareItem.setTitle(packageName);
					shareItem.setActivityName(name);
					shareItem.setPackageName(share.loadLabel(pm).toString());
					shareItem.setIcon(share.loadIcon(pm));
					shareItem.setDescription(t);
					distinctShareItems.put(specName, shareItem);
				}

				// The QQ friend activity gets a fixed label in place of its system label.
				if (context.getString(ResourceIds.setting_qq_package).equalsIgnoreCase(packageName)
						&& context.getString(ResourceIds.setting_qq_to_friend_classname).equalsIgnoreCase(name)) {
					shareItem.setPackageName(context.getString(ResourceIds.share_to_qq_friend));
				}
				if (context.getString(ResourceIds.setting_sina_weibo_package).equalsIgnoreCase(packageName)
						|| context.getString(ResourceIds.setting_tencent_wblog_package).equalsIgnoreCase(packageName)
						|| context.getString(ResourceIds.setting_qzone_package).equalsIgnoreCase(packageName)
						|| context.getString(ResourceIds.setting_momo_package).equalsIgnoreCase(packageName)
						) {
					if(imageFriendly){
						shareItem.setDescription("image/*");
					}
				} else if (context.getString(ResourceIds.setting_sougou_ime_package)
						.equalsIgnoreCase(packageName)) {
					// Sogou IME targets are dropped right after being added, and again for each
					// later type.
					distinctShareItems.remove(specName);
				}
			}
		}

		// values() is a live view of the map, so removeAll on it removes the preferred entries
		// before the rest are appended.
		Collection collection = distinctShareItems.values();
		List prefs = new ArrayList();
		for (int i = 0; i < preferredDestinationPackages.length; ++i) {
			for (Iterator iter = collection.iterator(); iter.hasNext();) {
				ShareItem shareitem = (ShareItem) iter.next();
				String title = shareitem.getTitle();
				if (preferredDestinationPackages[i].equalsIgnoreCase(title) || title.startsWith(preferredDestinationPackages[i])) {
					prefs.add(shareitem);
				}
			}
		}
		// With explicit destinations, targets that matched none of them are left out.
		if (!shareDestinationSpecified) {
			collection.removeAll(prefs);
			prefs.addAll(collection);
		}
		return prefs;
	}

	public static void shareRecommendToFriend(Context context) {
		String shareText = context.getString(ResourceIds.content_recommend_to_friend);
		shareTextToFriend(context, shareText);
	}

	public static void shareTextToFriend(Context context, String text) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("friend_share_content", text);
		// The QR code resource makes FriendShareActivity show its image layout and QR title text.
		intent.putExtra("qr_code_image_id", DrawableResourceIds.qrcode);
		intent.putExtra("share_destination", (String[]) null);
		intent.putExtra("share_intent_types", new String[]{"text/plain"});
		intent.setClass(context, FriendShareActivity.class);
		context.startActivity(intent);
	}

	public static void shareWebpageToFriend(Context context, String title, String description, String imageText, String url,
			String imagePath) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("friend_share_content", imageText);

		// A null destination array makes FriendShareActivity list every target, preferred apps
		// first.
		intent.putExtra("share_destination", (String[]) null);
		if (url != null) {
			intent.putExtra("friend_share_url", url);
		}
		if (title != null) {
			intent.putExtra("wx_friend_share_title", title);
		}
		if (description != null) {
			intent.putExtra("wx_friend_share_content", description);

		}
		// The image URI is passed only for an existing, non-empty file; otherwise the chooser
		// shows no image.
		if (imagePath != null) {
			File f = new File(imagePath);
			if (f.exists() && f.length() > 0) {
				intent.putExtra("theme_share_image_path_uri", Uri.fromFile(f));
			}
		}
		intent.putExtra("share_intent_types", new String[]{"text/plain"});

		intent.setClass(context, FriendShareActivity.class);
		context.startActivity(intent);
	}

	/**
	 * title is the MIME type set on the intent, taken from ShareItem.getDescription by
	 * FriendShareActivity.
	 */
	public static void startShare(Context context, String packageName, String className, String title, String wxTitle, String imageText,
			String url, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, imageText);
		intent.putExtra("sms_body", imageText);
		intent.setType(title);
		if (imagePath != null && imagePath.length() > 0) {
			File f = new File(imagePath);
			if (title != null && title.equals("image/*") && f.exists() && f.length() > 0) {
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(imagePath)));
			}
		}
		if (WeChatShare.isWXAppAvailable()) {
			// 0 shares to a WeChat session, 1 to the WeChat timeline.
			if (className.equalsIgnoreCase("com.tencent.mm.ui.tools.ShareImgUI")) {
				shareContent(imagePath,
						0, wxTitle, imageText, url);
			} else if (className.equalsIgnoreCase("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
				shareContent(imagePath,
						1, wxTitle, imageText, url);
			} else {
				// An explicit component opens exactly the chosen activity; if it is gone,
				// ActivityNotFoundException is swallowed and nothing happens.
				intent.setComponent(new ComponentName(packageName, className));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		} else {
			intent.setComponent(new ComponentName(packageName, className));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}

	}

	/**
	 * Returns false for null or empty arguments. WeChat counts as present whenever its app is
	 * available, whatever the class. Otherwise it queries text/plain targets for the package and
	 * compares activity names ignoring case.
	 */
	public static boolean hasShareTarget(Context context, String packageName, String className) {
		if (packageName == null || packageName.length() == 0 || className == null
				|| className.length() == 0) {
			return false;
		}
		if (packageName.equalsIgnoreCase("com.tencent.mm") && WeChatShare.isWXAppAvailable()) {
			return true;
		} else {
			List shareItems = new ArrayList();
			String[] shareTypes = new String[]{"text/plain"};
			String[] shareDestinations = new String[]{packageName};
			shareItems = queryShareItems(context, shareTypes, shareDestinations, true);
			if (shareItems.size() == 0) {
				return false;
			}
			for (Iterator iter = shareItems.iterator(); iter.hasNext();) {
				ShareItem shareItem = (ShareItem) iter.next();
				String shareTarget = shareItem.getActivityName();
				if (shareTarget.equalsIgnoreCase(className)) {
					return true;
				}
			}
			return false;
		}
	}

	public static boolean isUrl(String text) {
		if (text == null || text.contains(" ")) {
			return false;
		}
		Matcher matcher = URL_PATTERN.matcher(text);
		if (matcher.find()) {
			return 0 == matcher.start();
		}
		return false;
	}

	/**
	 * No image path gives TEXT, an image without a URL gives IMAGE, and both give WEBPAGE. type 0
	 * is a WeChat session and 1 the timeline.
	 */
	private static boolean shareContent(String imagePath, int type,
			String wxTitle, String imageText, String url) {
		ShareType shareType = ShareType.TEXT;
		if (imagePath != null && imagePath.length() > 0) {
			shareType = url == null || url.length() <= 0 ? ShareType.IMAGE : ShareType.WEBPAGE;
		}
		switch (shareType) {
		case TEXT:
			return WeChatShare.shareText(imageText, type);
		case IMAGE:
			return WeChatShare.shareLocalImage(imagePath, type);
		case WEBPAGE:
			// Session shares pass wxTitle before imageText to shareWebpage; timeline shares pass
			// them in the opposite order.
			if (type == 0) {
				return (url == null || url.length() == 0) ? WeChatShare.shareText(imageText, type)
						: WeChatShare.shareWebpage(url, wxTitle, imageText, imagePath, type);
			}
			return (url == null || url.length() == 0) ? WeChatShare.shareText(imageText, type)
					: WeChatShare.shareWebpage(url, imageText, wxTitle, imagePath, type);
		default:
			return false;
		}
	}
	
	/**
	 * Returns the only match directly. Otherwise it drops the WeChat ShareImgUI and QQ-to-PC
	 * activities and returns the first target left, or null when none is found or none remains.
	 */
	public static ShareItem resolveShareTarget(Context context, String packageName) {
		List shareItems = new ArrayList();
		String[] shareIntentTypes = new String[]{"text/plain"};
		String[] shareDestinations = new String[]{packageName};
		shareItems = queryShareItems(context, shareIntentTypes, shareDestinations, true);
		if (shareItems.size() == 0) {
			return null;
		}
		if(shareItems.size() == 1){
			return (ShareItem)shareItems.get(0);
		}
		
		ArrayList<ShareItem> toRemove = new ArrayList<ShareItem>();
		for (Iterator iter = shareItems.iterator(); iter.hasNext();) {
			ShareItem shareItem = (ShareItem) iter.next();
			String className = shareItem.getActivityName();

			if ("com.tencent.mm.ui.tools.ShareImgUI".equalsIgnoreCase(className) ||
				context.getString(ResourceIds.setting_qq_to_pc_classname)
					.equalsIgnoreCase(className)) {
				toRemove.add(shareItem);
			}
		}
		shareItems.removeAll(toRemove);
		if (shareItems.isEmpty()) {
			return null;
		}
		return (ShareItem)shareItems.get(0);
	}
}
