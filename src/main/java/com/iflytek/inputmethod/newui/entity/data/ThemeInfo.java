/*
 * Skin information read from a THEME_INFO section, added on top of ThemeData: ID, layout support,
 * inner layouts, alpha and preview images. fromStream and fromName wrap the source in an IniSkin
 * and parse its THEME_INFO map into an instance. setResourceName fills in a missing ID for
 * packages below version 5 from a fixed table. matchesTheme and isSameTheme compare two infos by
 * ID or by name. toIniString writes the fields back in THEME_INFO form.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.CancelInstallListener;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.Iniable;

import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * 皮肤主题信息数据(皮肤信息文件)
 */
public final class ThemeInfo extends ThemeData implements Iniable {
    /**
     * 旧版本皮肤资源名与ID的对应表
     */
    private static final TreeMap ID_MAP = new TreeMap() {
        {
            // Keys are resource names of skins that carry no ID; values are the IDs
            // setResourceName assigns to them.
            put("hf_色光萌炫-荧光版", "hf_moon");
            put("hf_渐变通用-蓝渐变版", "hf_grad_blue");
            put("hf_渐变通用-黄渐变版", "hf_grad_yellow");
            put("hf_星光闪闪-黑版", "hf_shine");
        }
    };

    private LayoutSupport layoutSupport = LayoutSupport.NO_REPLACE;

    private String[] innerLayouts;

    private String[] innerLayoutIds;

    /**
     * 透明度(0 - 255)
     */
    private int alpha = -1;

    private static ThemeInfo parseSkin(IniSkin skin) {
        ThemeInfo info = null;
        // Returns null for a null skin or one that already reports loaded. The cast expects the
        // parser to yield a ThemeInfo for this section.
        if (skin != null && !skin.isLoaded()) {
            ResourceMapLoader source = new SkinDataSource();
            info = (ThemeInfo) new CancelInstallListener().parseMaps(source.loadMap(skin, "THEME_INFO"), null);
        }
        return info;
    }

    public static ThemeInfo fromStream(InputStream stream) {
        final IniSkin skin = new IniSkin(stream);
        return parseSkin(skin);
    }

    public static ThemeInfo fromName(String resName) {
        final IniSkin skin = new IniSkin(null, resName, false);
        return parseSkin(skin);
    }

    /**
     * 判断皮肤主题信息是否相同(ID相同, 或两者均不替换布局且名称相同)
     *
     * @param other 主题信息数据
     * @return true:主题信息相同 false:主题信息不同
     */
    public boolean matchesTheme(final ThemeInfo other) {
        // True when other is complete and either its ID equals this ID ignoring case, or both
        // infos replace no layouts and have equal names. Unlike isSameTheme, a mismatched or
        // missing ID still falls through to the name test.
        return
                (other != null && !other.isIncomplete()) &&
                        (
                                ((other.getTheme() != null) && other.getTheme().equalsIgnoreCase(getTheme())) ||
                                        (
                                                (other.layoutSupport == ThemeInfo.LayoutSupport.NO_REPLACE) &&
                                                        (layoutSupport == ThemeInfo.LayoutSupport.NO_REPLACE) &&
                                                        other.getName().equals(getName())
                                        )
                        )
                ;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInnerLayouts(String[] innerLayouts) {
        this.innerLayouts = innerLayouts;
    }

    public void setLayoutSupportByIndex(int layoutString) {
        switch (layoutString) {
            case 0:
                layoutSupport = LayoutSupport.NO_REPLACE;
                break;
            case 1:
                layoutSupport = LayoutSupport.INTERNAL_REPLACE;
                break;
            case 2:
                layoutSupport = LayoutSupport.UNIVERSAL_REPALCE;
                break;
            default:
                layoutSupport = LayoutSupport.NO_REPLACE;
                break;
        }
    }

    public void setInnerLayoutIds(String[] innerLayoutIds) {
        this.innerLayoutIds = innerLayoutIds;
    }

    @Override
    public void setResourceName(String name) {
        super.setResourceName(name);
        // Reads the version and layout support, so those must be set before the resource name.
        // Only complete infos with no ID, no layout replacement and a version below 5 look up
        // ID_MAP, and a name not in the table leaves theme null.
        if (!isIncomplete()) {
            if ((theme == null) && (layoutSupport == ThemeInfo.LayoutSupport.NO_REPLACE) &&
                    !(getVersion() >= 5) && (resourceName != null)) {
                theme = (String) ID_MAP.get(resourceName);
            }
        }
    }

    @Override
    public String getResourceName() {
        return resourceName;
    }

    public void setAlpha(String alpha) {
        // Accepts a plain number or a percentage; null or empty gives 255, and results outside 0
        // to 255 fall back to 255. E.g. "50%" gives (int)(255 × 0.5) = 127 and "300" gives 255. A
        // non-numeric plain value throws NumberFormatException.
        int intAlpha = 255;
        if (!TextUtils.isEmpty(alpha)) {
            if (alpha.contains("%")) {
                StringTokenizer tokenizer = new StringTokenizer(alpha, "%", false);
                if (tokenizer.countTokens() == 1) {
                    intAlpha = (int) (255f * (SkinUtils.parseFloat(tokenizer.nextToken()) / 100f));
                }
            } else {
                intAlpha = Integer.valueOf(alpha);
            }
            if (intAlpha > 255 || intAlpha < 0) {
                intAlpha = 255;
            }
        }
        // Until this runs the field keeps its -1 default, so getAlpha returns -1 for an alpha that
        // was never set.
        this.alpha = intAlpha;
    }

    public LayoutSupport getLayoutSupport() {
        return layoutSupport;
    }

    public String[] getInnerLayouts() {
        return innerLayouts;
    }

    public String[] getInnerLayoutIds() {
        return innerLayoutIds;
    }

    public String toIniString() {
        StringBuffer buffer = new StringBuffer();

        SkinUtils.appendSection(buffer, "THEME_INFO");
        SkinUtils.appendValue(buffer, "PLATFORM", platform);
        SkinUtils.appendValue(buffer, "NAME", name);
        SkinUtils.appendValue(buffer, "AUTHOR", author);
        SkinUtils.appendValue(buffer, "VERSION", version + "");
        SkinUtils.appendValue(buffer, "PREVIEW", preview);
        SkinUtils.appendValue(buffer, "RESOLUTION", SkinUtils.join(resolutions, String.valueOf(',')));
        SkinUtils.appendValue(buffer, "DEFAULT_RES", this.screenSize);
        // Written as the ordinal, which setLayoutSupportByIndex maps back.
        SkinUtils.appendValue(buffer, "LAYOUT_SUPPORT", String.valueOf(layoutSupport.ordinal()));
        // Joined with commas and written even when empty, so a null list gives an empty
        // INNER_LAYOUT value.
        StringBuffer layouts = new StringBuffer();
        if (innerLayouts != null) {
            for (int i = 0; i < innerLayouts.length; i++) {
                if (i != 0) {
                    layouts.append(',');
                }
                layouts.append(innerLayouts[i]);
            }
        }
        SkinUtils.appendValue(buffer, "INNER_LAYOUT", layouts.toString());
        StringBuffer layoutIds = new StringBuffer();
        if (innerLayoutIds != null) {
            for (int i = 0; i < innerLayoutIds.length; i++) {
                if (i != 0) {
                    layoutIds.append(',');
                }
                layoutIds.append(innerLayoutIds[i]);
            }
        }
        SkinUtils.appendValue(buffer, "INNER_LAYOUT_ID", layoutIds.toString());
        SkinUtils.appendValue(buffer, "ID", theme);
        SkinUtils.appendValue(buffer, "TYPE", type + "");
        if (description != null) {
            SkinUtils.appendValue(buffer, "DESCRIPTION", description);
        }
        SkinUtils.appendValue(buffer, "THEME_FROM", getIndex() + "");
        return buffer.toString();
    }

    public int getAlpha() {
        return alpha;
    }

    /** LAYOUT_SUPPORT values in ordinal order (written and read as the ordinal). */
    public enum LayoutSupport {
        NO_REPLACE, INTERNAL_REPLACE, UNIVERSAL_REPALCE
    }

    /** 1 when the installed copy must be replaced even at the same version; not set by packages. */
    public int getUpdateFlag() {
        return 0;
    }

    /** Folders (IDs) of the theme's layouts: INNER_LAYOUT_ID, else INNER_LAYOUT. */
    public String[] getLayers() {
        // Prefers the IDs when present; null only when both arrays are null.
        return innerLayoutIds != null ? innerLayoutIds : innerLayouts;
    }

    /** PREVIEW image names (comma separated). */
    public String[] getPreviewImages() {
        return SkinUtils.split(preview, ',');
    }

    /** PREVIEW images as paths inside the skin directory. */
    public String[] getPreviewPaths() {
        String[] images = getPreviewImages();
        // Without a directory the bare names come back. Otherwise each name is joined to dir with
        // the platform separator, e.g. dir "d" and preview "p1,p2" give "d/p1" and "d/p2".
        if (images == null || dir == null) {
            return images;
        }
        String[] paths = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            paths[i] = dir + java.io.File.separator + images[i];
        }
        return paths;
    }

    /** Same theme: same ID, or both without ID and with the same name. */
    public boolean isSameTheme(ThemeInfo other) {
        if (other == null) {
            return false;
        }
        // If either side has an ID, only a case-insensitive ID match counts. Names are compared,
        // case-sensitively, only when both IDs are null.
        if (theme != null || other.theme != null) {
            return theme != null && theme.equalsIgnoreCase(other.theme);
        }
        return name != null && name.equals(other.name);
    }
}
