package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import java.util.TreeMap;

/**
 * The list of skin packages shipped in the assets (thememanifest.ini, layoutmanifest.ini). Each
 * key of the section is a skin ID and its value "VERSION,PATH": the version of the shipped
 * package and its asset path.
 */
public final class SkinManifest {
    private final TreeMap section;

    public SkinManifest(Context context, String assetPath, String sectionName) {
        IniSkin skin = new IniSkin(context, assetPath, true);
        this.section = skin.getSection(sectionName);
    }

    private String[] entry(String id) {
        if (section == null || id == null) {
            return null;
        }
        String value = (String) section.get(id);
        return value == null ? null : SkinUtils.split(value, ',');
    }

    /** Version of the shipped package with this ID, 0 when the manifest does not list it. */
    public float getVersion(String id) {
        String[] values = entry(id);
        return values == null ? 0f : SkinUtils.parseFloat(values[0]);
    }

    /** Asset path of the shipped package with this ID, null when not listed. */
    public String getPath(String id) {
        String[] values = entry(id);
        return values == null || values.length < 2 ? null : values[1];
    }
}
