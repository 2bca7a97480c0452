/*
 * Reads an ini file and indexes the skins it lists, so a caller can look up a skin's version and
 * name by skin ID. The constructor parses the file and takes the section given by name. It then
 * follows that section's SKIN_SET key, a comma-separated list of section names. Each listed
 * section that exists is stored under the value of its own ID entry. Both getters return a
 * fallback, 0 or null, when no index was built or the ID is unknown.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class SkinSetInfo {

    private IniSkin parser;
    private TreeMap skinSets;  // skin ID -> section of that skin

    public SkinSetInfo(Context context, String filePath, String name) {
        parser = new IniSkin(context, filePath, true);
        parseSkinSet(parser.getSection(name));
    }

    private void parseSkinSet(TreeMap  kvMap) {
        if (kvMap != null) {
            Set entrySet = kvMap.entrySet();
            String key, value;
            Map.Entry<String, String> entry;
            for (Iterator i = entrySet.iterator(); i.hasNext(); ) {
                entry = (Map.Entry<String, String>) i.next();
                key = entry.getKey();
                value = entry.getValue();
                // The key match ignores case. If the section holds the key under more than one
                // spelling, the last one in sorted key order replaces the whole index.
                if (key.equalsIgnoreCase("SKIN_SET")) {
                    String[] array = SkinUtils.split(value, ',');
                    if (array != null) {
                        skinSets = new TreeMap();
                        for (String strSkin : array) {
                            TreeMap skinMap = parser.getSection(strSkin);
                            if (skinMap != null) {
                                // A later section with the same ID replaces an earlier one. Each
                                // listed section needs an ID entry, because this TreeMap uses
                                // natural ordering and throws NullPointerException on a null key.
                                skinSets.put(skinMap.get("ID"), skinMap);
                            }
                        }
                    }
                }
            }
        }
    }

    public final float getVersion(final String strSkinId) {
        float version = 0;

        if (skinSets != null) {
            TreeMap skinMap = (TreeMap) skinSets.get(strSkinId);
            if (skinMap != null) {
                String value = (String) skinMap.get("VERSION");
                version = SkinUtils.parseFloat(value);
            }
        }

        return version;
    }

    public final String getName(final String strSkinId) {
        String name = null;

        if (skinSets != null) {
            TreeMap skinMap = (TreeMap) skinSets.get(strSkinId);
            if (skinMap != null) {
                name = (String) skinMap.get("NAME");
            }
        }

        return name;
    }
}
