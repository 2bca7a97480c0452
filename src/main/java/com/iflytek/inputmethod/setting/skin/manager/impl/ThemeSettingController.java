/*
 * Applies a chosen theme or layout to the stored settings and to SkinManager, then announces the
 * change. enableTheme and enableLayout check the skin's flags and directory, write the theme id,
 * layout id and layout combination through Settings2, and record in changeFlags whether the theme
 * and the layout changed. Those flags drive the theme_has_changed broadcast, the reload in
 * onResult and commitChanges, and resetChangeFlags clears them. This controller is passed as the
 * callback to SkinManager calls, so onResult and onComplete continue work started here.
 * currentSkinData remembers the last applied theme so the next enableTheme can compare layout
 * support.
 */
package com.iflytek.inputmethod.setting.skin.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinActionCallback;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinResultListener;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;

public class ThemeSettingController implements SkinActionCallback, SkinResultListener{

    private static final String TAG = ThemeSettingController.class.getSimpleName();
    /**
     * Index 0 marks a pending theme change and index 1 a pending layout change. They persist
     * across calls until resetChangeFlags runs or a later apply overwrites them.
     */
    private boolean changeFlags[];
    private Context context;
    /**
     * Last theme applied through enableTheme, or the current SkinManager theme wrapped when first
     * needed. applyLayout does not update it.
     */
    protected LocalSkinData currentSkinData;
    private SkinManager skinManager;
    /**
     * Passed into and replaced by every showToastTip call, so each tip receives the toast from the
     * previous one.
     */
    private Toast toast;

    public ThemeSettingController(Context context1){
        toast = null;
        context = context1;
        changeFlags = new boolean[2];
        skinManager = SkinManager.getInstance();
    }

    /**
     * The two extras carry the theme-changed and layout-changed flags.
     */
    private void sendThemeChangedBroadcast(boolean flag, boolean flag1){
        Intent intent = new Intent("theme_has_changed");
        intent.putExtra("com.iflytek.inputmethod.setting.theme", flag);
        intent.putExtra("com.iflytek.inputmethod.setting.layout", flag1);
        context.sendBroadcast(intent);
    }

    /**
     * Returns false, after a tip, only when a non-internal layout's directory is missing.
     * Otherwise it writes the layout settings, starts SkinManager.enableLayout with this as
     * callback, and broadcasts. The casts require the data to be a SettingLayoutData.
     */
    private boolean applyLayout(LocalSkinData localskindata, boolean internal, boolean withTheme){
        if(!internal){
            String s = localskindata.getDirPath();
            if(!new File(s).exists()){
                String s1 = context.getString(0x7f0a0271);
                toast = DisplayUtils.showToastTip(context, toast, s1);
                return false;
            }
        }
        // The resource id is preferred as the layout id, and the skin name is used when it is
        // null.
        if(localskindata.getResId() != null)
            Settings2.setLayoutId(localskindata.getResId());
        else
            Settings2.setLayoutId(localskindata.getSkinName());
        // high nibble encodes withTheme, low nibble encodes hasTheme (2 = true, 1 = false)
        int mode = (withTheme ? 2 : 1) << 4 | (((SettingLayoutData)localskindata).hasTheme() ? 2 : 1);
        // At 33 the stored theme id is cleared, and at 18 it becomes the layout name. At 34 and 17
        // the stored theme id is kept.
        if(mode == 33)
            Settings2.setThemeId(null);
        else if(mode == 18)
            Settings2.setThemeId(((SettingLayoutData)localskindata).getLayoutName());
        // Only mode 34 stores a combination: theme id, resource id and version joined by commas.
        // The theme id comes from settings, falling back to SkinManager's current theme.
        if(withTheme && mode == 34){
            String s2 = Settings2.getThemeId();
            if(s2 == null){
                ThemeData themedata = SkinManager.getInstance().getCurrentTheme();
                if(themedata != null)
                    s2 = themedata.getThemeId();
            }
            Settings2.setLayoutCombination(s2 + "," + localskindata.getResId() + "," + ((SettingLayoutData)localskindata).getVersion());
        }
        ((SettingLayoutData)localskindata).hasTheme();
        skinManager.enableLayout(localskindata.getDirPath(), localskindata.getFilePath(), mode, internal, this);
        // Modes 18 and 33 rewrite the theme id, so both flags are set. Modes 17 and 34 mark only
        // the layout as changed.
        if(mode != 18 && mode != 33){
            changeFlags[0] = false;
            changeFlags[1] = true;
        } else{
            changeFlags[0] = true;
            changeFlags[1] = true;
        }
        // Broadcast at once, without waiting for SkinManager. onComplete sends it again with
        // whatever flags are current then.
        sendThemeChangedBroadcast(changeFlags[0], changeFlags[1]);
        return true;
    }

    @Override
    public final void onComplete(){
        if(DebugLog.isDebugLogging())
            DebugLog.d(TAG, "Load Theme Data Complete!");
        sendThemeChangedBroadcast(changeFlags[0], changeFlags[1]);
    }

    @Override
    public final void onResult(int i, InstallResult installresult){
        if(DebugLog.isDebugLogging())
            DebugLog.d(TAG, "Enable Theme Complete!");
        boolean flag = changeFlags[0];
        boolean flag1 = changeFlags[1];
        // Changes are applied and this listener is unregistered only when a theme change is
        // pending; the reload calls onComplete, which broadcasts theme_has_changed.
        if(flag){
            // A layout change also resets the stored layout mode before the theme and layout
            // caches are cleared and the skin is reloaded.
            if(flag1)
                Settings2.resetLayoutMode();
            skinManager.clearCacheSafely(flag, flag1);
            skinManager.reloadSkin(this);
            skinManager.unregister(this);
        }
    }

    protected final void showToast(String s){
        toast = DisplayUtils.showToastTip(context, toast, s);
    }

    /**
     * When the skin's state is 1, its inner value is replaced by a true boolean setting, and skin
     * data is loaded for each list entry sharing its resource id. Otherwise its own directory is
     * loaded first, and the inner value is removed once per matching entry. A null resource id or
     * a null or empty list matches nothing.
     */
    public final void updateSkinListState(ArrayList arraylist, LocalSkinData localskindata){
        String s = localskindata.getResId();
        if(localskindata.getState() == 1){
            Settings2.removeInnerValue(s);
            Settings2.putBooleanSetting(s, true);
            if(arraylist != null && !arraylist.isEmpty()){
                for(LocalSkinData localskindata1 : (ArrayList<LocalSkinData>)arraylist){
                    String s1 = localskindata1.getResId();
                    if(s1 != null && s1.equals(s))
                        SkinManager.getInstance().loadSkinData(localskindata1.getDirPath(), this);
                }
            }
        } else{
            SkinManager.getInstance().loadSkinData(localskindata.getDirPath(), this);
            if(arraylist != null && !arraylist.isEmpty()){
                for(LocalSkinData localskindata1 : (ArrayList<LocalSkinData>)arraylist){
                    String s1 = localskindata1.getResId();
                    if(s != null && s.equals(s1))
                        Settings2.removeInnerValue(s);
                }
            }
        }
    }

    /**
     * Returns false, after a tip, for an invalid non-internal skin or an unsupported theme.
     * Otherwise it returns true, including for data without the theme flag, which changes nothing.
     * The flag chooses between loading the theme through SkinManager and only broadcasting.
     */
    public final boolean enableTheme(LocalSkinData localskindata, boolean flag){
        boolean result = false;
        int flags = localskindata.getFlags();
        // Internal skins skip the directory validity check. Each flag test requires every bit of
        // the mask to be set.
        if((SkinFlags.getInternalFlag() & flags) != SkinFlags.getInternalFlag() && !SkinUtils.isSkinValid(localskindata.getDirPath())){
            String s = context.getString(0x7f0a0271);
            toast = DisplayUtils.showToastTip(context, toast, s);
        } else{
            if((SkinFlags.themeFlag & flags) == SkinFlags.themeFlag){
                if((SkinFlags.getUnsupportedFlag() & flags) == SkinFlags.getUnsupportedFlag()){
                    String s = context.getString(0x7f0a0271);
                    toast = DisplayUtils.showToastTip(context, toast, s);
                    return result;
                }
                boolean internal = (flags & SkinFlags.getInternalFlag()) == SkinFlags.getInternalFlag();
                // On first use, the theme SkinManager reports as current stands in as the previous
                // skin. It is built with 1 when built-in and with 0 otherwise.
                if(currentSkinData == null){
                    ThemeInfo themeinfo = SkinManager.getInstance().getCurrentTheme();
                    if(themeinfo != null){
                        if(themeinfo.isBuiltIn())
                            currentSkinData = new SettingThemeData(themeinfo, null, 1);
                        else
                            currentSkinData = new SettingThemeData(themeinfo, null, 0);
                    }
                }
                // Captured before currentSkinData is overwritten below, so layout-support
                // comparisons use the theme being replaced.
                LocalSkinData previous = currentSkinData;
                ThemeInfo.LayoutSupport support = ((SettingThemeData)localskindata).getLayoutSupport();
                String s1 = localskindata.getResId();
                if(s1 == null)
                    s1 = localskindata.getSkinName();
                switch(support){
                // The theme brings its own layout, so the theme id, its layout id, and the
                // combination of theme id, layout id and version are all stored.
                case INTERNAL_REPLACE:
                    {
                        Settings2.setThemeId(s1);
                        String s2 = ((SettingThemeData)localskindata).getLayoutId();
                        Settings2.setLayoutId(s2);
                        Settings2.setLayoutCombination(s1 + "," + s2 + "," + localskindata.getVersion());
                        break;
                    }
                // The layout id is cleared only when leaving a theme whose support was not
                // UNIVERSAL_REPALCE. With no previous theme, or a previous UNIVERSAL_REPALCE one,
                // the stored layout is kept.
                case UNIVERSAL_REPALCE:
                    Settings2.setThemeId(s1);
                    if(previous != null && ((SettingThemeData)previous).getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE)
                        Settings2.setLayoutId(null);
                    break;
                // currentSkinData still holds the previous theme here, so its skin name becomes
                // both the layout id and the combination.
                case NO_REPLACE:
                    Settings2.setThemeId(s1);
                    if(currentSkinData != null){
                        Settings2.setLayoutId(currentSkinData.getSkinName());
                        Settings2.setLayoutCombination(currentSkinData.getSkinName());
                    }
                    break;
                default:
                    break;
                }
                currentSkinData = (SettingThemeData)localskindata;
                // A pending layout change stays set. Otherwise a change is assumed unless both
                // themes are UNIVERSAL_REPALCE. Example: INTERNAL_REPLACE then UNIVERSAL_REPALCE
                // gives true. No previous theme then UNIVERSAL_REPALCE gives false.
                boolean layoutChanged = changeFlags[1];
                if(!layoutChanged){
                    if(previous != null)
                        layoutChanged = ((SettingThemeData)previous).getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE;
                    if(!layoutChanged)
                        layoutChanged = support != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE;
                }
                changeFlags[0] = true;
                changeFlags[1] = layoutChanged;
                // With flag set, the theme directory goes to SkinManager with this as callback.
                // Without it, no skin is loaded and only the broadcast is sent.
                if(flag)
                    skinManager.enableTheme(localskindata.getDirPath(), internal, this);
                else
                    sendThemeChangedBroadcast(changeFlags[0], changeFlags[1]);
            }
            result = true;
        }
        return result;
    }

    /**
     * Clears both flags, so a later onResult does no reload and commitChanges notifies nothing.
     */
    public final void resetChangeFlags(){
        changeFlags[0] = false;
        changeFlags[1] = false;
    }

    /**
     * The internal test runs first, so an internal layout is applied even if it also carries the
     * unsupported flag. Unsupported non-internal layouts only show a tip. The result of
     * applyLayout is discarded.
     */
    public final void enableLayout(LocalSkinData localskindata, boolean withTheme){
        int flags = localskindata.getFlags();
        if((SkinFlags.getInternalFlag() & flags) == SkinFlags.getInternalFlag()){
            applyLayout(localskindata, true, withTheme);
        } else if((flags & SkinFlags.getUnsupportedFlag()) == SkinFlags.getUnsupportedFlag()){
            String s = context.getString(0x7f0a0271);
            toast = DisplayUtils.showToastTip(context, toast, s);
        } else{
            applyLayout(localskindata, false, withTheme);
        }
    }

    /**
     * Notifies only when at least one flag is pending. The flags are not cleared here, so a
     * repeated call notifies again.
     */
    public final void commitChanges(){
        if(changeFlags[0] || changeFlags[1])
            SkinManager.getInstance().notifyChanged(changeFlags[0], changeFlags[1]);
    }

    /**
     * Uses a different string resource from the other tips but the same shared toast field.
     */
    protected final void showNotSupportedToast(){
        String s = context.getString(0x7f0a0289);
        toast = DisplayUtils.showToastTip(context, toast, s);
    }
}
