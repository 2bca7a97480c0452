/*
 * Builds the paths of the adapter's ini config files under the app's private files directory and
 * writes one of them. A type number picks the file name, and both path builders return null for
 * any type without a name. writeConfig deletes any old file, recreates the directory and file,
 * then writes one ini section named after the device model, holding the resource path, an optional
 * region, the version and device details.
 */
package com.iflytek.inputmethod.adapter;

import android.content.Context;

import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.FileUtils;
import com.iflytek.util.TelephoneMessageUtils;

import java.io.File;

public final class AdapterConfigFiles
{
    private static String getAdapterDir(final Context context) {
        return context.getFilesDir().getPath() + File.separator + AdapterConstants.dirName;
    }
    
    /**
     * Only 1 and 2 have names, so every other value yields null, and the path builders pass that
     * null on.
     */
    private static String getConfigFileName(final int n) {
        String s = null;
        switch (n) {
            case 1: {
                s = "config_hk.ini";
                break;
            }
            case 2: {
                s = "config_sf.ini";
                break;
            }
            default:
                break;
        }
        return s;
    }
    
    public static String getConfigPath(final Context context, final int n) {
        final String adapterDir = getAdapterDir(context);
        final String configFileName = getConfigFileName(n);
        String string;
        if (configFileName == null) {
            string = null;
        }
        else {
            // dirName already ends in a separator, so for n = 1 this gives the files directory, a
            // separator, "adapter", a separator, then "config_hk.ini".
            string = adapterDir + configFileName;
        }
        return string;
    }
    
    public static String getRelativeConfigPath(final int n) {
        final String dirName = AdapterConstants.dirName;
        final String configFileName = getConfigFileName(n);
        String string;
        if (configFileName == null) {
            string = null;
        }
        else {
            string = dirName + configFileName;
        }
        return string;
    }
    
    /**
     * Callers should pass only type 1 or 2, because any other type leaves both the config path and
     * the file name null. The file is rebuilt whole on each call, never appended to.
     */
    public static void writeConfig(final Context context, final int n, final AdapterResultInfoItem adapterResultInfoItem, final String s) {
        final String configPath = getConfigPath(context, n);
        if (SkinUtils.fileExists(configPath)) {
            FileUtils.deleteFile(configPath);
        }
        final String adapterDir = getAdapterDir(context);
        final String configFileName = getConfigFileName(n);
        SkinUtils.createDirectory(adapterDir);
        SkinUtils.createFile(adapterDir, configFileName);
        final StringBuffer sb = new StringBuffer();
        // The section name is "TAG_" followed by the phone model, so each device writes its own
        // tag.
        SkinUtils.appendIniSection(sb, "TAG_" + TelephoneMessageUtils.getTelephoneModel());
        SkinUtils.appendIniEntry(sb, "RES_PATH", s);
        // A null region leaves the entry out, so readers must handle a file without it.
        if (adapterResultInfoItem.getRegion() != null) {
            SkinUtils.appendIniEntry(sb, "region", adapterResultInfoItem.getRegion());
        }
        SkinUtils.appendIniEntry(sb, "VERSION", String.valueOf(adapterResultInfoItem.getVersion()));
        SkinUtils.appendIniEntry(sb, "DEVICES", TelephoneMessageUtils.getLocalTeleMsgString());
        sb.append('\n');
        SkinUtils.writeFile(configPath, sb.toString());
    }
}
