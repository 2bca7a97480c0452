/*
 * Builds each skin file named by getSkinNames from a base directory and hands the finished IniSkin
 * to writeSkin. load picks which variants to read: for a locked load the unlocked variant is
 * loaded first when it is not ready yet, because a locked skin is built on top of what readSkin
 * returns. For every name, two candidate paths are parsed and layered with IniSkin.merge. The
 * ready flag from StateFlagHolder marks a variant as done, so later loads return at once.
 * Subclasses supply the names, the storage and the path tokens.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.data.BaseInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;

import java.io.File;

public abstract class SkinLoader extends StateFlagHolder
{
    protected Context context;
    protected BaseInfo skinInfo;
    
    public SkinLoader(Context context) {
        this.context = context;
    }
    
    /**
     * Stores the theme data that the directory getters read, so it must run before loadDir. The
     * non-short-circuit | makes both passes run even when the first one succeeds; the result is
     * true if either does.
     */
    public final boolean load(ThemeData forbid, String path, boolean temp, boolean locked) {
        skinInfo = forbid;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        
        if (isSymbolReady(locked)) {
            return true;
        }
        else if (locked && !isSymbolReady(false)) {
            return loadDir(path, temp, false) | loadDir(path, temp, true);
        }
        else {
            return loadDir(path, temp, locked);
        }
    }
    
    /**
     * Same layering as loadDir over two base directories. Within each kind the second directory's
     * file overrides the first, and then the fallback pair overrides the default pair, so for a
     * section name precedence runs fallbackName2, fallbackName, defaultName2, defaultName. When
     * the two second-directory paths coincide, only the default pair is read. An empty name list
     * returns false here.
     */
    protected final boolean loadDirs(String dir1, String dir2, boolean temp, boolean locked) {
        String[] classes = getSkinNames();
        if (classes == null || classes.length == 0) {
            return false;
        }
        
        StringBuilder buffer1 = new StringBuilder();
        buffer1.append(dir1);
        
        int baseLength1 = dir1.length();
        if (!dir1.endsWith(File.separator)) {
            buffer1.append(File.separator);
            baseLength1 += File.separator.length();
        }
        
        StringBuilder buffer2 = new StringBuilder();
        buffer2.append(dir2);
        
        int baseLength2 = dir2.length();
        if (!dir2.endsWith(File.separator)) {
            buffer2.append(File.separator);
            baseLength2 += File.separator.length();
        }
        
        for (String className : classes) {
            String defaultName = buildPath(buffer1, className, true, locked, baseLength1);
            String fallbackName = buildPath(buffer1, className, false, locked, baseLength1);
            
            String defaultName2 = buildPath(buffer2, className, true, locked, baseLength2);
            String fallbackName2 = buildPath(buffer2, className, false, locked, baseLength2);
            
            IniSkin defaultSkin = new IniSkin(context, defaultName, temp);
            IniSkin defaultSkin2 = new IniSkin(context, defaultName2, temp);
            
            if (defaultName2.equalsIgnoreCase(fallbackName2)) {
                defaultSkin.merge(defaultSkin2);
            }
            else {
                IniSkin fallbackSkin = new IniSkin(context, fallbackName, temp);
                IniSkin fallbackSkin2 = new IniSkin(context, fallbackName2, temp);
                
                defaultSkin.merge(defaultSkin2);
                fallbackSkin.merge(fallbackSkin2);
                
                defaultSkin.merge(fallbackSkin);
            }
            
            IniSkin root = null;
            // A locked skin whose default parse stayed flagged is skipped; otherwise the stored
            // skin is copied and the new sections are laid over the copy, so merge replaces
            // sections only in the copy's own section map.
            if (locked) {
                IniSkin existedSkin = readSkin(className);
                if (defaultSkin.isLoaded()) {
                    continue;
                }
                
                root = new IniSkin(existedSkin);
                root.merge(defaultSkin);
            }
            else {
                root = defaultSkin;
            }
            
            // Nothing is written for a skin whose flag is still set or that has no sections, so an
            // absent file does not overwrite what writeSkin stored earlier.
            if (!root.isLoaded() && root.getSections() != null && !root.getSections().isEmpty()) {
                writeSkin(className, locked, root);
            }
        }
        
        return true;
    }
    
    protected boolean loadDir(String dir, boolean temp, boolean locked) {
        String[] classes = getSkinNames();
        // A null list fails, but an empty one still marks the variant ready and returns true.
        if (classes == null) {
            return false;
        }
        
        StringBuilder buffer = new StringBuilder();
        buffer.append(dir);
        
        int baseLength = dir.length();
        if (!dir.endsWith(File.separator)) {
            buffer.append(File.separator);
            baseLength += File.separator.length();
        }
        for (String className : classes) {
            String defaultName = buildPath(buffer, className, true, locked, baseLength);
            String fallbackName = buildPath(buffer, className, false, locked, baseLength);
            IniSkin defaultSkin = new IniSkin(context, defaultName, temp);
            
            // Paths are compared ignoring case, and a matching pair is read once. Otherwise the
            // fallback file's sections replace the default file's sections of the same name.
            if (!defaultName.equalsIgnoreCase(fallbackName)) {
                defaultSkin.merge(new IniSkin(context, fallbackName, temp));
            }
            
            IniSkin root = null;
            if (locked) {
                IniSkin existedSkin = readSkin(className);
                if (defaultSkin.isLoaded()) {
                    continue;
                }
                
                root = new IniSkin(existedSkin);
                root.merge(defaultSkin);
            }
            else {
                root = defaultSkin;
            }
            
            if (!root.isLoaded() && root.getSections() != null && !root.getSections().isEmpty()) {
                writeSkin(className, locked, root);
            }
        }
        
        markSymbolReady(locked);
        return true;
    }
    
    /**
     * One builder is reused per directory; deleting back to length restores the base path before
     * each call. With base "/skin/", data dir "res", name "def" and params "layout.ini" the result
     * is "/skin/res/def/layout.ini". An empty token adds neither itself nor a separator. The
     * parameter named temp receives the caller's locked value and picks getCustomName over
     * getDefaultName.
     */
    private String buildPath(StringBuilder stringBuilder, String params, boolean getFulldir, boolean temp, int length) {
        stringBuilder.delete(length, stringBuilder.length());
        String token = getFulldir ? getDataDir() : getDefaultDir();
        
        if (!TextUtils.isEmpty(token)) {
            stringBuilder.append(token);
            stringBuilder.append(File.separator);
        }
        
        token = temp ? getCustomName() : getDefaultName();
        
        if (!TextUtils.isEmpty(token)) {
            stringBuilder.append(token);
            stringBuilder.append(File.separator);
        }
        
        stringBuilder.append(params);
        return stringBuilder.toString();
    }
    
    protected abstract void writeSkin(String path, boolean temp, IniSkin state);
    
    protected abstract IniSkin readSkin(String path);
    
    protected abstract String[] getSkinNames();
    
    /**
     * skinInfo is set only by load; default paths use the info's default resource dir and fallback
     * paths use its matched one.
     */
    protected String getDataDir() {
        return skinInfo.getDefaultResDir();
    }
    
    protected String getDefaultDir() {
        return skinInfo.getMatchedResDir();
    }
    
    protected abstract String getDefaultName();
    
    protected abstract String getCustomName();
}
