/*
 * Extends SymbolProvider with a lookup of a drawable by key and orientation.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.graphics.drawable.Drawable;

/**
 * 图片提供接口
 */
public interface DrawableProvider extends SymbolProvider {

    Drawable getDrawable(String key, boolean isLand);
}
