/*
 * Static helpers: one reads the major number from an installed package's version name, and the
 * other builds an explicit or implicit intent from optional parts and starts it in a new,
 * top-cleared task, reporting whether an activity was found.
 */
package com.iflytek.inputmethod.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.iflytek.inputmethod.process.ImeEnvironment;

public final class ActivityLaunchHelper {

    /**
     * Returns the integer before the first dot of the package's versionName, so "7.1.2" gives 7
     * and a non-numeric prefix such as "beta.2" gives 0. An unknown package throws
     * NameNotFoundException to the caller.
     */
    public static int getMajorVersion(Context context, String packageName) throws PackageManager.NameNotFoundException {
        int majorVersion = 0;
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        packageInfo = packageManager.getPackageInfo(packageName, 0);
        String version = packageInfo.versionName;

        try {
            majorVersion = Integer.valueOf(version.substring(0, version.indexOf(".")));
        } catch (NumberFormatException e) {
        }

        return majorVersion;
    }

    public static boolean launchActivity(Context context, String pkg, String cls, String action, String[] categories, String dataString) {
        ImeEnvironment env = ImeEnvironment.getInstance();
        boolean boolSuccess = true;
        Intent intent = new Intent();

        // 1.About intent component and version.
        if (env.getSdkVersion() > 3) {
            // Intent.setPackage exists only from API level 4, so older platforms get just the
            // class name, and only when both package and class are given.
            if (pkg != null) {
                if (cls != null) {
                    intent.setClassName(pkg, cls);
                }
                intent.setPackage(pkg);
            }

        } else {
            if (pkg != null && cls != null) {
                intent.setClassName(pkg, cls);
            }
        }

        // 2.About intent category
        intent.setAction(action);

        if (categories != null) {
            for (String category : categories) {
                intent.addCategory(category);
            }
        }

        // 3.About intent data
        if (dataString != null) {
            intent.setData(Uri.parse(dataString));
        }

        // 4.flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // NEW_TASK is required when the context is not an activity. Only ActivityNotFoundException
        // turns into a false result; other failures propagate.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            boolSuccess = false;
        }
        return boolSuccess;
    }
}
