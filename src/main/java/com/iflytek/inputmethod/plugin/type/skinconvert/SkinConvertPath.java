/*
 * Builds the skin-conversion directory by appending a fixed subpath to the skin directory prefix.
 */
package com.iflytek.inputmethod.plugin.type.skinconvert;

import com.iflytek.inputmethod.newui.entity.util.SkinPaths;

/**
 * 皮肤转换的路径
 */
public final class SkinConvertPath {

    public static final String skinConvertPath = SkinPaths.skinDirectoryWithSeparator + "/skinConvert/it/";
}
