package com.iflytek.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.expression.ExpressionLoader;
import com.iflytek.inputmethod.expression.IniFile;
import com.iflytek.inputmethod.expression.IniSectionProvider;
import com.iflytek.inputmethod.expression.cache.ExpressionInfo;
import com.iflytek.inputmethod.expression.parser.ExpressionInfoParser;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Checks of expression packages (zip files with an info.ini) before they are installed.
 */
public final class ExpressionUtil {

    /** The package format versions this app reads: 1.x. */
    private static final float MIN_FORMAT_VERSION = 1.0f;
    private static final float MAX_FORMAT_VERSION = 2.0f;

    /** checkExpressionPackage: the package can be installed. */
    public static final int PACKAGE_OK = 0;
    /** The package has no readable info.ini. */
    public static final int PACKAGE_INVALID = 1;
    /** The package format version is not one this app reads. */
    public static final int PACKAGE_VERSION_UNSUPPORTED = 2;

    private ExpressionUtil() {
    }

    public static boolean isVersionOk(float version) {
        return version >= MIN_FORMAT_VERSION && version < MAX_FORMAT_VERSION;
    }

    /** The package of the app being typed into, or null. */
    public static String getPackageName(Context context, ImeWindowHost host) {
        if (host == null || host.getInputMethodService() == null) {
            return null;
        }
        EditorInfo info = host.getInputMethodService().getCurrentInputEditorInfo();
        return info != null ? info.packageName : null;
    }

    /** Reads the INFO section of the package's info.ini; null when the stream is no package. */
    public static ExpressionInfo getExpressionInfo(InputStream input, Context context) {
        if (input == null) {
            return null;
        }
        ExpressionLoader loader = new ExpressionLoader();
        Map files;
        try {
            files = loader.loadFromStream(input);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
        if (files == null) {
            return null;
        }
        String root = loader.getRootDir();
        if (root != null && !root.endsWith(File.separator)) {
            root = root + File.separator;
        }
        Object ini = files.get((root != null ? root : "") + "info.ini");
        if (!(ini instanceof IniFile)) {
            return null;
        }
        TreeMap section = new IniSectionProvider().getSection((IniFile) ini, "INFO");
        if (section == null) {
            return null;
        }
        Object parsed = new ExpressionInfoParser((IniFile) ini, root).parse(section);
        return parsed instanceof ExpressionInfo ? (ExpressionInfo) parsed : null;
    }

    /**
     * PACKAGE_OK, or why the package can't be installed: PACKAGE_INVALID or
     * PACKAGE_VERSION_UNSUPPORTED. (The app version a package needs is checked when the installed
     * packages are listed.)
     */
    public static int checkExpressionPackage(ExpressionInfo info, Context context) {
        if (info == null || TextUtils.isEmpty(info.getResId())) {
            return PACKAGE_INVALID;
        }
        if (!isVersionOk(info.getVersion())) {
            return PACKAGE_VERSION_UNSUPPORTED;
        }
        return PACKAGE_OK;
    }

    public static int checkExpressionPackage(String path, Context context) {
        if (path == null || !new File(path).isFile()) {
            return PACKAGE_INVALID;
        }
        try {
            return checkExpressionPackage(getExpressionInfo(new FileInputStream(path), context), context);
        } catch (IOException e) {
            return PACKAGE_INVALID;
        }
    }
}
