package com.iflytek.inputmethod.plugin.support;

import android.os.Build;

/**
 * Whether this device can run plugins: their code is loaded with DexClassLoader from the
 * plugin folder, which needs Android 2.2 (API 8) or later.
 */
public final class PluginSupport {
    private static final int MIN_SDK = 8;

    private PluginSupport() {
    }

    public static boolean isPluginSupported() {
        return Build.VERSION.SDK_INT >= MIN_SDK;
    }
}
