package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import java.util.TreeMap;

/**
 * The list of skin packages shipped in the assets (thememanifest.ini, layoutmanifest.ini), in the
 * skin-set format SkinSetInfo reads: the named section's SKIN_SET lists section names, and each of
 * those sections describes one package by ID, NAME, VERSION and PATH (its asset path).
 */
public final class SkinManifest {
    private final SkinSetInfo setInfo;
    private TreeMap paths;

    public SkinManifest(Context context, String assetPath, String sectionName) {
        this.setInfo = new SkinSetInfo(context, assetPath, sectionName);
        IniSkin skin = new IniSkin(context, assetPath, true);
        TreeMap section = skin.getSection(sectionName);
        String[] names = section == null ? null : SkinUtils.split((String) section.get("SKIN_SET"), ',');
        if (names != null) {
            paths = new TreeMap();
            for (String name : names) {
                TreeMap entry = skin.getSection(name);
                if (entry != null && entry.get("ID") != null) {
                    paths.put(entry.get("ID"), entry.get("PATH"));
                }
            }
        }
    }

    /** Version of the shipped package with this ID, 0 when the manifest does not list it. */
    public float getVersion(String id) {
        return setInfo.getVersion(id);
    }

    /** Asset path of the shipped package with this ID, null when not listed. */
    public String getPath(String id) {
        return paths == null || id == null ? null : (String) paths.get(id);
    }
}
