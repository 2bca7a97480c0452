/*
 * Process-wide registry of parsed skins keyed by path, held in static TreeMaps that are created on
 * first put. Each of the two families, plain and fixed, has an unlocked map and a locked map,
 * chosen by the locked argument. Lookups through findSkin try the locked map first when locked is
 * true and then fall back to the unlocked one. A separate map tracks the current skin per name.
 */
package com.iflytek.inputmethod.newui.view.skin;

import java.util.TreeMap;

public final class SkinCache
{
    private static TreeMap fixedSkins;
    private static TreeMap fixedTempSkins;
    private static TreeMap skins;
    private static TreeMap tempSkins;
    private static TreeMap currentSkins;
    

    /**
     * Empties the maps but keeps them allocated; fixed and current skins are left alone.
     */
    public static void clearSkins() {
        if (tempSkins != null) {
            tempSkins.clear();
        }
        
        if (skins != null) {
            skins.clear();
        }
    }
    
    public static void setCurrentSkin(String path, IniSkin skin) {
        if (currentSkins == null) {
            currentSkins = new TreeMap<>();
        }
        
        currentSkins.put(path, skin);
    }
    
    /**
     * A null skin is ignored, so a path is never mapped to null; a later put for the same path
     * replaces the earlier skin.
     */
    public static void putSkin(String path, IniSkin skin, boolean locked) {
        if (skin != null) {
            if (locked) {
                if (tempSkins == null) {
                    tempSkins = new TreeMap<>();
                }
                
                tempSkins.put(path, skin);
            }
            else {
                if (skins == null) {
                    skins = new TreeMap<>();
                }
                
                skins.put(path, skin);
            }
        }
    }
    
    public static IniSkin getFixedSkin(String path, boolean locked) {
        return findSkin(path, locked, fixedSkins, fixedTempSkins);
    }
    
    public static void clearFixedSkins() {
        if (fixedTempSkins != null) {
            fixedTempSkins.clear();
        }
        
        if (fixedSkins != null) {
            fixedSkins.clear();
        }
    }
    
    public static IniSkin getCurrentSkin(String className) {
        return currentSkins == null ? null : (IniSkin) currentSkins.get(className);
    }
    
    /**
     * Drops the whole map when its last entry goes, so getCurrentSkin then takes its null branch.
     */
    public static void removeCurrentSkin(String path)
    {
        if (currentSkins != null) {
            currentSkins.remove(path);
            if (currentSkins.isEmpty()) {
                currentSkins = null;
            }
        }
    }
    
    public static void putFixedSkin(String path, IniSkin skin, boolean locked) {
        if (skin != null) {
            if (locked) {
                if (fixedTempSkins == null) {
                    fixedTempSkins = new TreeMap<>();
                }
                
                fixedTempSkins.put(path, skin);
            }
            else {
                if (fixedSkins == null) {
                    fixedSkins = new TreeMap<>();
                }
                
                fixedSkins.put(path, skin);
            }
        }
    }
    
    public static IniSkin getSkin(String path, boolean locked) {
        return findSkin(path, locked, skins, tempSkins);
    }
    
    /**
     * For example, with "a.ini" only in the unlocked map, a lookup with locked true still returns
     * it; with locked false the temp map is never consulted.
     */
    public static IniSkin findSkin(String path, boolean locked, TreeMap fixed, TreeMap temp) {
        IniSkin skin = null;
        if (locked && temp != null) {
            skin = (IniSkin) temp.get(path);
        }
        
        if (skin == null && fixed != null) {
            skin = (IniSkin) fixed.get(path);
        }
        
        return skin;
    }
    
    /**
     * Removes from one map only; a locked removal leaves the unlocked entry that findSkin falls
     * back to.
     */
    public static void removeSkin(String path, boolean locked) {
        if (locked && tempSkins != null) {
            tempSkins.remove(path);
        }
        else if (!locked &&  skins != null) {
            skins.remove(path);
        }
    }
    
    public static void removeFixedSkin(String path, boolean locked) {
        if (locked && fixedTempSkins != null) {
            fixedTempSkins.remove(path);
        }
        else if (!locked && fixedSkins != null) {
            fixedSkins.remove(path);
        }
    }
}
