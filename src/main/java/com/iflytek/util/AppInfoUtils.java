/*
 * Answers package-manager questions for the rest of the app: which packages are installed (all, or
 * only non-system ones), whether one named package is present, its version name, whether an intent
 * can be resolved to an activity, and which of four fixed share packages exist. The two listing
 * methods share one private scan over getInstalledPackages. filterInstalledApp can take such a
 * list and drop the recommendation items whose package name appears in it. Methods that build
 * lists return null, not an empty list, when nothing is found, so callers must null-check.
 */
package com.iflytek.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppInfoUtils {
    /**
     * With all true, every non-null PackageInfo is kept; otherwise only packages whose
     * applicationInfo is present and lacks FLAG_SYSTEM are kept. The result is null when
     * getInstalledPackages returns null or an empty list, and an empty list when packages exist
     * but none pass the filter.
     */
    private static ArrayList getPackageNames(Context context, boolean all) {
        if (Logging.isDebugLogging()) {
            Logging.d("app", "begin time = " + System.currentTimeMillis());
        }
        PackageManager pm = context.getPackageManager();
        ArrayList<String> appPackageNames = null;
        List<PackageInfo> apps = pm.getInstalledPackages(0);
        if (apps != null && !apps.isEmpty()) {
            appPackageNames = new ArrayList<String>();
            int arrayLen = apps.size();
            PackageInfo packageInfo = null;
            for (int i = 0; i < arrayLen; i++) {
                packageInfo = apps.get(i);
                if (packageInfo == null)
                    continue;
                if (all || (packageInfo.applicationInfo != null
                        && (packageInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0)) {
                    if (Logging.isDebugLogging()) {
                        Logging.d("app", "info.packageName = " + packageInfo.packageName);
                    }
                    appPackageNames.add(packageInfo.packageName);
                }
            }
            if (Logging.isDebugLogging()) {
                Logging.d("app", "end time = " + System.currentTimeMillis());
            }
        }
        return appPackageNames;
    }

    /**
     * Presence is tested by lookup: getApplicationInfo throws NameNotFoundException for an unknown
     * package, which maps to false. A null or empty name returns false without querying.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        return false;
    }

    /**
     * Keeps, in their original order, the items of apps whose getPkgName is not in installedApps.
     * For example, items for "a" and "b" checked against installed ["b"] yield only the "a" item.
     * A null installedApps yields null rather than a copy of apps.
     */
    public static ArrayList filterInstalledApp(ArrayList apps, ArrayList installedApps) {
        ArrayList result = new ArrayList<RecommendItem>();

        if (installedApps == null) {
            result = null;
            return result;
        }

        for (Iterator<RecommendItem> iterator = apps.iterator(); iterator.hasNext();) {
            RecommendItem item = iterator.next();
            if (!installedApps.contains(item.getPkgName())) {
                result.add(item);
            }
        }
        return result;
    }

    public static ArrayList getAllAppPackageNames(Context context) {
        return getPackageNames(context, true);
    }

    /**
     * Returns null when the package is not installed.
     */
    public static String getAppVersion(String pkg, Context context) {
        String appVersion = null;
        try {
            appVersion = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }

    public static ArrayList getOutlayAppPackageNames(Context context) {
        return getPackageNames(context, false);
    }

    /**
     * Checks four fixed package names in a fixed order and appends each one found. The list is
     * created only on the first hit, so the result is null when none is installed.
     */
    public static ArrayList getShareAppPackageNames(Context context) {
        ArrayList<String> appPackageNames = null;
        if (checkPackage(context, "com.sina.weibo")) {
            appPackageNames = new ArrayList<String>();
            appPackageNames.add("com.sina.weibo");
        }
        if (checkPackage(context, "com.tencent.mm")) {
            if (appPackageNames == null) {
                appPackageNames = new ArrayList<String>();
            }
            appPackageNames.add("com.tencent.mm");
        }
        if (checkPackage(context, "com.tencent.mobileqq")) {
            if (appPackageNames == null) {
                appPackageNames = new ArrayList<String>();
            }
            appPackageNames.add("com.tencent.mobileqq");
        }
        if (checkPackage(context, "com.qzone")) {
            if (appPackageNames == null) {
                appPackageNames = new ArrayList<String>();
            }
            appPackageNames.add("com.qzone");
        }
        if (appPackageNames != null && Logging.isDebugLogging()) {
            Iterator<String> list = appPackageNames.iterator();
            while (list.hasNext()) {
                Logging.d("app", "getShareAppPackageNames name = " + list.next());
            }
        }
        return appPackageNames;
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that declare CATEGORY_DEFAULT, the ones an
     * implicit startActivity can reach, so true means launching this intent should find a target.
     */
    public static boolean isIntentAvailable(Intent intent, Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }
}
