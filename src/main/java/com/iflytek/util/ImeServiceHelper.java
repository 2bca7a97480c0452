package com.iflytek.util;

import android.content.Context;
import android.provider.Settings;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Whether this app's input method is enabled and chosen in the system settings, and whether an
 * editor can be typed into.
 */
public final class ImeServiceHelper {

    private ImeServiceHelper() {
    }

    private static String ourImeId(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return null;
        }
        List<InputMethodInfo> list = imm.getInputMethodList();
        if (list != null) {
            for (InputMethodInfo info : list) {
                if (context.getPackageName().equals(info.getPackageName())) {
                    return info.getId();
                }
            }
        }
        return null;
    }

    public static boolean isOurInputMethodEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return false;
        }
        List<InputMethodInfo> list = imm.getEnabledInputMethodList();
        if (list != null) {
            for (InputMethodInfo info : list) {
                if (context.getPackageName().equals(info.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when our input method is the current default one. */
    public static boolean isOurInputMethodInUse(Context context) {
        String current = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        if (current == null) {
            return false;
        }
        String ours = ourImeId(context);
        if (ours != null) {
            return current.equals(ours);
        }
        return current.startsWith(context.getPackageName() + "/");
    }

    /** 0: not enabled, 1: enabled but not in use, 2: in use. */
    public static int getOurInputMethodState(Context context) {
        if (isOurInputMethodInUse(context)) {
            return 2;
        }
        return isOurInputMethodEnabled(context) ? 1 : 0;
    }

    /** False for no editor or one that takes no text. */
    public static boolean isEditorInfoValid(EditorInfo info) {
        return info != null && (info.inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_NULL;
    }
}
