/*
 * Serves theme symbol data and drawables from a lazily created ThemeSkinParser, keeping one
 * ThemeResources per orientation. prepareData loads data only for orientations whose symbol flag
 * is unset. clearCache drops the data, the parser registry and the bitmap cache and resets the
 * flags, so the next prepareData reloads.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.newparser.ThemeSkinParser;
import com.iflytek.inputmethod.newui.entity.newparser.cache.ParserRegistry;

/**
 * 符号资源加载器
 */
public final class ThemeSymbolProvider extends AbstractSkinManager implements SymbolDataProvider {

    private Context context;

    private ThemeSkinParser loader;

    private ThemeResources landscapeData;
    private ThemeResources portraitData;

    public ThemeSymbolProvider(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String key, boolean land) {
        Drawable drawable = null;

        if (loader == null) {
            loader = new ThemeSkinParser(context, ParserRegistry.getInstance());
        }

        // With no current theme, the result is a null drawable.
        ThemeInfo theme = SkinManager.getInstance().getCurrentTheme();

        if (theme != null) {
            drawable = loader.getDrawable(theme, key, land, null);
        }

        return drawable;
    }

    @Override
    public ThemeResources getSymbolData(boolean land) {
        ThemeResources data;

        if (land) {
            data = landscapeData;
            // Landscape falls back to portrait data when nothing landscape-specific was loaded.
            // Portrait has no fallback and may return null.
            if (data == null) {
                data = portraitData;
            }
        } else {
            data = portraitData;
        }

        return data;
    }

    public void clearCache() {
        landscapeData = null;
        portraitData = null;

        ParserRegistry.getInstance().clear();
        SkinBitmapCache.getInstance().clear(true);

        // 取消皮肤配置标志
        resetFlags();
    }

    private ThemeResources loadSymbolData(boolean land) {
        ThemeResources symbolData;

        // The flag is set before loading, so the orientation counts as ready even if getSubject
        // returns null, until the flags are reset.
        markSymbolReady(land);

        if (loader == null) {
            loader = new ThemeSkinParser(context, ParserRegistry.getInstance());
        }

        symbolData = loader.getSubject(land);

        return symbolData;
    }

    public void prepareData(boolean land) {
        if (isSymbolReady(land)) {
            return;
        }

        // A landscape request made while portrait is not ready loads both, so the landscape
        // fallback in getSymbolData has portrait data to use.
        if (land && !isSymbolReady(false)) {
            landscapeData = loadSymbolData(true);
            portraitData = loadSymbolData(false);
        } else if (land) {
            landscapeData = loadSymbolData(true);
        } else {
            portraitData = loadSymbolData(false);
        }
    }

    /** Makes the theme's symbol data of the orientation available (loads it once). */
    public void loadSymbols(boolean land) {
        prepareData(land);
    }
}
