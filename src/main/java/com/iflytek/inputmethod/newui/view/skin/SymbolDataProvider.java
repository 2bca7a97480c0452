package com.iflytek.inputmethod.newui.view.skin;

import com.iflytek.inputmethod.newui.entity.data.ThemeResources;

/**
 * 符号资源提供接口
 */
public interface SymbolDataProvider extends DrawableProvider {

    /**
     * In ThemeSymbolProvider, a landscape request falls back to portrait data when no landscape
     * data is loaded.
     */
    ThemeResources getSymbolData(boolean isLand);

    /** The theme's resources of the orientation (same as getSymbolData). */
    default ThemeResources getSkinLayout(boolean isLand) {
        return getSymbolData(isLand);
    }
}
