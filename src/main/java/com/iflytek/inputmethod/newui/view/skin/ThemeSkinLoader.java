/*
 * Loads skins from a theme subdirectory layered over the base directory when the theme's resources
 * match, and otherwise from the base directory alone.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;

import java.io.File;

public final class ThemeSkinLoader extends LayoutSkinManager
{
    public ThemeSkinLoader(Context context) {
        super(context);
    }
    
    @Override
    protected final boolean loadDir(String dir, boolean temp, boolean locked) {
        if (!(skinInfo instanceof ThemeInfoData)) {
            return super.loadDir(dir, temp, locked);
        }
        
        ThemeInfoData info = (ThemeInfoData) skinInfo;
        
        if (!info.matchResources()) {
            return super.loadDir(dir, temp, locked);
        }
        
        // For the same section names, files in the theme subdirectory override those in the base
        // directory, because loadDirs merges the second directory last.
        String dir2 = dir + File.separator + info.getTheme();
        return super.loadDirs(dir, dir2, temp, locked);
    }
}
