/*
 * Extends ThemeData with a second name and an integer version, and builds instances from an
 * IniSkin's THEME_INFO section through SkinDataSource and ItemParser. A non-empty name2 makes the
 * data a sub layout; matchResources, isSubLayout, getLayoutType and getParentName all derive from
 * it. getCompatLevel and isNewVersion read the inherited dataVersion rather than version2, and
 * getPreviewPath joins the inherited dir and preview.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ItemParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;

/**
 * ThemeInfoData
 * 主题信息数据
 */

public final class ThemeInfoData extends ThemeData {
    private String name2;
    private int version2;

    public static ThemeInfoData parseThemeInfo(IniSkin skin) {
        // Returns null for a null skin and also whenever skin.isLoaded() is true; only otherwise
        // is the THEME_INFO map parsed. The cast throws ClassCastException if the parser returns
        // another type.
        if (skin == null || skin.isLoaded()) {
            return null;
        }
        ResourceMapLoader loader = new SkinDataSource();
        return (ThemeInfoData) new ItemParser().parseMaps(loader.loadMap(skin, "THEME_INFO"), null);
    }

    public final void setName2(String name) {
        this.name2 = name;
    }

    public final void setVersion(int version) {
        this.version2 = version;
    }

    public final String getName2() {
        return this.name2;
    }

    /** HCR_SUPPORT of the layout (stored through setVersion(int)). */
    public final float getVersion() {
        // version2 is an int, so the float returned always has no fractional part.
        return this.version2;
    }

    /** Info of a layout_info.ini; same as parseThemeInfo. */
    public static ThemeInfoData parse(IniSkin skin) {
        return parseThemeInfo(skin);
    }

    /** A sub layout (DEPENDENT set) adds to the parent layout it names. */
    public final boolean isSubLayout() {
        return matchResources();
    }

    public final String getParentName() {
        return this.name2;
    }

    /** Path of the layout's preview image inside its directory. */
    public final String getPreviewPath() {
        if (preview == null) {
            return null;
        }
        // A null dir yields the preview name alone; otherwise the two are joined with the platform
        // separator, for example dir "a" and preview "p.png" give "a/p.png" on Android.
        return dir == null ? preview : dir + java.io.File.separator + preview;
    }

    public final String getImagePath() {
        return getPreviewPath();
    }

    /** 1 for a sub layout, 0 for a full one. */
    public final int getLayoutType() {
        return isSubLayout() ? 1 : 0;
    }

    @Override
    public final int getCompatLevel() {
        // Example: dataVersion 2.5 gives -1, 3.0 up to just below 10.0 gives 0, and 10.0 or more
        // gives 1.
        if (this.dataVersion >= 3.0f && this.dataVersion < 10.0f) {
            return 0;
        }
        if (this.dataVersion < 3.0f) {
            return -1;
        }
        return 1;
    }

    public final boolean isNewVersion() {
        return this.dataVersion >= 9.0f;
    }

    public final boolean matchResources() {
        return !TextUtils.isEmpty(this.name2);
    }
}
