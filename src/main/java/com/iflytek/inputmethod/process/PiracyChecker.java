package com.iflytek.inputmethod.process;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.FileUtils;

import java.io.InputStream;

/**
 * Action plan of piracy detection result.
 * 
 */
public final class PiracyChecker {
    private static String expectedPackage;

    private static String expectedLabel;

    private static String alternateLabel;

    private static int checkResult = -1;

    ImeWindowHost inputHost;

    Context context;

    private Dialog dialog;

    public PiracyChecker(ImeWindowHost host) {
        inputHost = host;
        context = inputHost.getContext();
    }

    public PiracyChecker(Context context) {
        this.context = context;
    }

    /**
     * Load label for certificated IME.
     * 
     * @param context
     */
    public static void loadCertificate(Context context) {
        if (expectedPackage == null) {
            InputStream certIs = FileUtils.getAssetsInputStream(context, "certificate");
            String cert = FileUtils.dencryptFileToString(certIs, 8);
            DebugLog.d("PiracyChecker", "certificate = " + cert);
            if (cert != null) {
                // Load parameters from file.
                String[] params = TextUtils.split(cert, ",");
                if (params != null && params.length == 3) {
                    expectedPackage = params[0];
                    expectedLabel = params[1];
                    alternateLabel = params[2];
                }
            }
        }
    }

    /**
     * Uninstall package of the given context.
     * 
     * @param context
     * @param packageName
     */
    public static void uninstallPackage(Context context, String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * Return true if the package name or the application label does not match
     * the certificate. Any failure during the check counts as a match.
     * 
     * @param context
     * @return
     */
    public static boolean isLegitimate(Context context) {
        if (checkResult == -1) {// Need to do the check.
            try {
                String packageName = context.getPackageName();
                boolean packageMatches = false;
                boolean labelMatches = false;
                boolean appMatches = false;

                PackageManager pm = context.getPackageManager();
                String appName = (String)pm
                        .getApplicationLabel(pm.getApplicationInfo(packageName, 0));
                packageMatches = packageName.equals(expectedPackage);
                labelMatches = appName.equals(expectedLabel) || appName.equals(alternateLabel);

                appMatches = packageMatches && labelMatches;
                checkResult = appMatches ? 0 : 1;
            } catch (Exception e) {
                checkResult = 0;
            }
        }
        return checkResult == 1 ? true : false;
    }

    public final void showDialog() {
        if (dialog == null) {
            dialog = DialogBuilder.createDecisionDialog(context, context
                    .getString(ResourceIds.setting_ref_title), context
                    .getString(ResourceIds.piracy_check_desc),
                    new PiracyUninstallClickListener(this), context
                            .getString(ResourceIds.uninstall_text),
                    new PiracyOtherInputListener(this), context
                            .getString(ResourceIds.button_text_other_input),
                    new PiracyCancelListener(this));
        }
        if (inputHost != null)
            inputHost.showDialog(dialog);
    }

    public Dialog createDialog(final DialogInterface.OnCancelListener cancelListener) {
        if (dialog == null) {
            dialog = DialogBuilder.createDecisionDialog(context, context
                    .getString(ResourceIds.setting_ref_title), context
                    .getString(ResourceIds.piracy_check_desc),
                    new PiracyUninstallAltClickListener(this), context
                            .getString(ResourceIds.uninstall_text), cancelListener);
        }
        return dialog;
    }
}
