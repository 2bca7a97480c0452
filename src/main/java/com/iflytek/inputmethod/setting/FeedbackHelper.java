package com.iflytek.inputmethod.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.vad.Vad2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper methods for the feedback dialog and for opening URLs and the market.
 * 
 */
public final class FeedbackHelper {
    
    /**
     * Create the feedback Dialog.
     * 
     * @param context the context
     * @param listener the listener
     * @return the dialog of feedback
     */
    public static Dialog createFeedbackDialog(final Context context,
            final AdapterView.OnItemClickListener listener) {
        
        Resources resources = context.getResources();
        
        ListView lv = new ListView(context);
        lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Put all feedback titles into a string array.
        String[] feedbackTitles = resources
                .getStringArray(StringResIds.setting_suggestion_feedback_values);
        
        // Either icon may be null, since getFeedbackMessage returns null when the package or its
        // name resource is missing.
        Drawable feedbackIME = getFeedbackIME(context);
        Drawable feedbackMessage = getFeedbackMessage(context);
        // Put ICONs into an array.
        Drawable[] feedbackIcons = {
                feedbackIME, feedbackMessage
        };
        // Build the listview adapter for the dialog.
        for (int i = 0; i < feedbackTitles.length; i++) {
            String feedbackTitle = feedbackTitles[i];
            // Icons pair with titles by index: first the app icon, then the package icon.
            Drawable feedbackIcon = feedbackIcons[i];
            // An entry is kept when either its title or its icon is present, so an item may show
            // with no icon.
            if (feedbackTitle != null || feedbackIcon != null) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("FEEDBACK_PIC", feedbackIcon);
                item.put("FEEDBACK_TITLE", feedbackTitle);
                listItems.add(item);
            }
        }
        
        // These keys must match the ones put into each item map above.
        lv.setAdapter(new FeedbackItemAdapter(context, listItems, new String[] {
                "FEEDBACK_PIC", "FEEDBACK_TITLE"
        }));
        lv.setOnItemClickListener(listener);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(ResourceIds.setting_suggestion_feedback));
        builder.setView(lv);
        // A null listener lets the cancel button simply close the dialog.
        builder.setNegativeButton(context.getString(ResourceIds.button_text_cancel), null);
        return builder.create();
    }
    
    /**
     * Build the intent to open the target url.
     * 
     * @param targetUrl the target url
     * @return the intent for the targetURL
     */
    public static Intent buildViewIntent(final String targetUrl) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(targetUrl));
        // NEW_TASK lets a non-Activity context start it, and CLEAR_TOP with SINGLE_TOP reuse an
        // existing instance at the top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }
    
    /**
     *  Judge current cpu is armV7 or not.
     * @return true:ArmV7;false:not ArmV7.
     */
    public static boolean isArmV7Cpu() {
        // for M9 ,return false!
		if (!TelephoneMessageUtils.isM9() && Vad2.checkNeonCpu() == 0) {
			// Reached only off M9 with checkNeonCpu at 0. A true result also needs the CPU mode to
			// contain "(v7" in any case, e.g. "ARMv7 Processor rev 2 (v7l)".
			String cpuMods = CPUUtils.getCpuMode();
			if (!TextUtils.isEmpty(cpuMods)
					&& cpuMods.toLowerCase().contains("(v7")) {
				return true;
			}
		}
        return false;
    }
    
    /**
     * Open the target URL.
     * 
     * @param context the activity context
     * @param targetUrl the target URL
     * @return true if successfully opened the URL, false otherwise
     */
    public static boolean openUrl(final Context context, final String targetUrl) {
        // Any exception from the launch, not only a missing handler, yields false.
        try {
            context.startActivity(buildViewIntent(targetUrl));
            return true;
        }
        catch (Exception e) {
            // Activity can't be found: this means no activity can handle the
            // intent Intent.ACTION_VIEW, simply ignore the error.
            return false;
        }
    }
    
    private static Drawable getFeedbackIME(final Context context) {
        Resources resources = context.getResources();
        return resources.getDrawable(DrawableResourceIds.app_icon);
    }
    
    private static Drawable getFeedbackMessage(final Context context) {
        try {
            // Looks up the icon of the package named by a string resource. If either lookup fails,
            // the result is null.
            Drawable drawable = context.getPackageManager().getApplicationIcon(
                    context.getString(ResourceIds.setting_tencent_mm_package));
            return drawable;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
    
    private static Intent buildMarketIntent(final String targetApplicationPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + targetApplicationPackage));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    
    /**
     * Open the application market page of the given package.
     * 
     * @param context the activity context.
     * @param targetApplicationPackage the application package name to open in
     *                the application market
     * @return true if successfully opened the application market, false
     *         otherwise
     */
    public static boolean openMarket(final Context context, final String targetApplicationPackage) {
        Intent intent = buildMarketIntent(targetApplicationPackage);
        // Checking for a handler first keeps startActivity from throwing when no market app is
        // installed. An empty result returns false.
        List<ResolveInfo> lists = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean marketAvailable = lists.size() > 0;
        if (marketAvailable) {
            context.startActivity(buildMarketIntent(targetApplicationPackage));
            return true;
        }
        else {
            return false;
        }
    }
}
