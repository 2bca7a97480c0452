/*
 * Caches what is parsed from the current layout skin in two parallel sets of fields, one for each
 * value of the temp flag: the layout index, the layouts and a list built from them, two menus,
 * balloons and composing panels. Each group loads lazily behind its own flag from
 * AbstractSkinManager: symbol for layouts, menu for balloons, subject for composing panels, style
 * for the switch menu and image for the edit menu. Loading reads ini data from SkinCache through
 * SkinResourceParser; getters whose flag is unset ask SkinResourceProvider instead. clearAll and
 * reset drop the data and every flag.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.ResourceItem;
import com.iflytek.inputmethod.newui.entity.data.ResourceMap;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.newparser.SkinResourceParser;
import com.iflytek.inputmethod.newui.entity.newparser.cache.LayoutParserCache;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class SkinStoreImpl extends AbstractSkinManager implements SkinStore
{
    private Context context;
    private SkinResourceParser parser;
    private SkinResourceProvider provider;
    
    /**
     * Each temp-prefixed field mirrors its unprefixed counterpart for the temp variant and is
     * filled by the same methods with temp true.
     */
    private AreaEventData index;
    private ResourceMap layoutList;
    private TreeMap layouts;
    private MenuTypeSource menuLayout;
    private MenuTypeSource menuEdit;
    private TreeMap composings;
    private TreeMap balloons;
    private AreaEventData tempIndex;
    private ResourceMap tempLayoutList;
    private TreeMap tempLayouts;
    private MenuTypeSource tempMenuLayout;
    private MenuTypeSource tempMenuEdit;
    private TreeMap tempBalloons;
    private TreeMap tempComposings;
    
    public SkinStoreImpl(Context context, SkinResourceProvider restorer) {
        this.context = context;
        provider = restorer;
    }
    
    /**
     * Builds the index, layouts and layout list for one variant, then sets its symbol flag and
     * asks the provider to reset that variant. A missing index borrows the other variant's.
     */
    private void reloadLayouts(boolean temp) {
        if (parser == null) {
            parser = new SkinResourceParser(context, LayoutParserCache.getInstance());
        }
        
        if (temp) {
            tempIndex = parser.loadConfig(temp);
            if (tempIndex == null) {
                tempIndex = index;
            }
        }
        else {
            index = parser.loadConfig(temp);
            if (index == null) {
                index = tempIndex;
            }
        }
        
        // The temp map first receives every unlocked layout, and then the tag layouts are laid
        // over them, so the temp variant inherits the layouts it does not define. This is why
        // ensureLayouts builds the unlocked variant first. The copied entries are the same objects
        // that layouts holds.
        if (temp) {
            if (tempLayouts == null) {
                tempLayouts = new TreeMap<>();
            }
            
            if (layouts != null && !layouts.isEmpty()) {
                tempLayouts.putAll(layouts);
            }
            
            if (tempIndex != null) {
                ArrayList tags = tempIndex.getTags();
                
                Iterator iterator = tags.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (parser == null) {
                        parser = new SkinResourceParser(context, LayoutParserCache.getInstance());
                    }
                    
                    // A tag whose layout fails to load is skipped and keeps any entry copied from
                    // the unlocked map.
                    LayoutArea data = parser.loadLayout(key, temp);
                    if (data != null) {
                        tempLayouts.put(key, (LayoutData) data);
                    }
                }
            }
            
            // The list covers every layout in the map, inherited and loaded alike, and each entry
            // carries its state, name and key.
            ResourceMap list = new ResourceMap();
            Iterator iterator = tempLayouts.values().iterator();
            
            while (iterator.hasNext()) {
                LayoutData data = (LayoutData) iterator.next();
                ResourceItem item = new ResourceItem();
                item.setState(data.getState());
                item.setValue(data.getName());
                item.setKey(data.getKey());
                list.put(item);
            }
            
            tempLayoutList = list;
        }
        else {
            if (layouts == null) {
                layouts = new TreeMap<>();
            }
            
            // index may be null when neither the config nor a temp index exists; no tags are read then.
            // Layouts from earlier loads are not cleared.
            ArrayList tags = index != null ? index.getTags() : new ArrayList();
            Iterator iterator = tags.iterator();
            
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (parser == null) {
                    parser = new SkinResourceParser(context, LayoutParserCache.getInstance());
                }
                
                LayoutArea data = parser.loadLayout(key, temp);
                if (data != null) {
                    layouts.put(key, (LayoutData) data);
                }
            }
            
            ResourceMap list = new ResourceMap();
            iterator = layouts.values().iterator();
            while (iterator.hasNext()) {
                LayoutData data = (LayoutData) iterator.next();
                ResourceItem item = new ResourceItem();
                item.setState(data.getState());
                item.setValue(data.getName());
                item.setKey(data.getKey());
                list.put(item);
            }
            
            layoutList = list;
        }
        
        // Marks this variant as indexed, so ensureLayouts won't rebuild it until the flags are
        // reset.
        markSymbolReady(temp);
        provider.reset(temp);
    }
    
    @Override
    public final BalloonData getBalloon(String key, boolean temp) {
        BalloonData data = getCachedBalloon(key, temp);
        
        if (data != null) {
            data.setTemp(temp);
        }
        else {
            data = provider.getBalloon(key, temp);
            
            if (!temp) {
                if (balloons == null) {
                    balloons = new TreeMap<>();
                }
                balloons.put(key, data);
            }
            else {
                if (tempBalloons == null) {
                    tempBalloons = new TreeMap<>();
                }
                tempBalloons.put(key, data);
            }
            data.setTemp(temp);
        }
        
        return data;
    }
    
    @Override
    public final PanelData getComposing(String key, boolean temp) {
        PanelData cached = getCachedComposing(key, temp);
        if (cached == null) {
            cached = provider.getStyleData(key, temp);
            if (cached != null) {
                key = cached.getName();
                if (!temp) {
                    if (composings == null) {
                        composings = new TreeMap<>();
                    }
                    composings.put(key, cached);
                }
                else {
                    if (tempComposings == null) {
                        tempComposings = new TreeMap<>();
                    }
                    
                    tempComposings.put(key, cached);
                }
            }
        }
        
        return cached;
    }
    
    /**
     * Parses one balloon for each section name of balloon.ini in the variant and stores it under
     * that name, null results included. The menu flag is set even when the ini is absent or empty;
     * after that getCachedBalloon answers from the map, and getBalloon goes to the provider only
     * on a miss.
     */
    public final void loadBalloons(boolean temp) {
        IniSkin skin = SkinCache.getSkin("balloon.ini", temp);
        if (skin != null && skin.sections != null && !skin.sections.isEmpty()) {
            Iterator iterator = skin.sections.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String param = (String) entry.getKey();
                BalloonData data = parser.loadBalloon(param, temp);
                
                if (temp) {
                    if (tempBalloons == null) {
                        tempBalloons = new TreeMap<>();
                    }
                    
                    tempBalloons.put(param, data);
                }
                else {
                    if (balloons == null) {
                        balloons = new TreeMap<>();
                    }
                    
                    balloons.put(param, data);
                }
            }
        }
            markMenuReady(temp);
    }
    
    /**
     * Same pattern as loadBalloons, applied to composing.ini; it ends by setting the subject flag
     * that getCachedComposing checks.
     */
    public final void loadComposings(boolean temp) {
        IniSkin skin = SkinCache.getSkin("composing.ini", temp);
        if (skin != null && skin.sections != null && !skin.sections.isEmpty()) {
            Iterator iterator = skin.sections.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String param = (String) entry.getKey();
                PanelData data = parser.loadComposingData(param, temp);
                
                if (temp) {
                    if (tempComposings == null) {
                        tempComposings = new TreeMap<>();
                    }
                    
                    tempComposings.put(param, data);
                }
                else {
                    if (composings == null) {
                        composings = new TreeMap<>();
                    }
                    
                    composings.put(param, data);
                }
            }
        }
            markSubjectReady(temp);
    }
    
    /**
     * Prefers the MENU_LAYOUT_SWITCH menu and falls back to MENU_LAYOUT, whose result is stored
     * even when null. Once the style flag is set, getMenuLayout returns the stored field.
     */
    public final void loadMenus(boolean temp) {
        MenuTypeSource layout = parser.loadMenu("MENU_LAYOUT_SWITCH", temp);
        if (layout != null) {
            if (temp) {
                tempMenuLayout = layout;
            }
            else {
                menuLayout = layout;
            }
        }
        else {
            layout = parser.loadMenu("MENU_LAYOUT", temp);
            if (temp) {
                tempMenuLayout = layout;
            }
            else {
                menuLayout = layout;
            }
        }
            markStyleReady(temp);
    }
    
    /**
     * The image flag set here is the one isKeyReady, and so getMenuEdit, checks.
     */
    public final void loadMenuEdit(boolean temp) {
        MenuTypeSource edit = parser.loadMenu("MENU_EDIT", temp);
        if (temp) {
            tempMenuEdit = edit;
        }
        else {
            menuEdit = edit;
        }
            markImageReady(temp);
    }
    
    @Override
    public final Drawable getDrawable(String name, boolean temp) {
        // Reads the theme that SkinManager holds at call time rather than one kept by this store.
        SkinResourceParser parser = this.parser;
        SkinManager instance = SkinManager.getInstance();
        ThemeData skin = instance.getForbidResult();
        // Returns null when no ThemeData is current.
        return skin != null ? parser.getDrawable(skin, name, temp, null) : null;
    }
    
    @Override
    public final LayoutData getLayoutByState(ModeState state, boolean temp) {
        String name = null;
        
        TreeMap result = temp ? tempLayouts : layouts;
        if (result != null) {
            Iterator iterator = result.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                LayoutData data = (LayoutData) entry.getValue();
                if (data == null) {
                    continue;
                }
                
                ModeStateSet stateSet = data.getState();
                if (stateSet == null || !stateSet.contains(state)) {
                    continue;
                }
                
                name = (String) entry.getKey();
                break;
            }
        }
        
        return name != null ? provider.getLayout(name, temp) : null;
    }
    
    @Override
    public final ResourceMap getLayoutList(boolean temp) {
        // Null until reloadLayouts has run for the variant, and null again after clearAll or
        // reset.
        return temp ? tempLayoutList : layoutList;
    }
    
    /**
     * Unlike reset, this also empties the layout, balloon and composing maps and clears the shared
     * parser, bitmap and switch-menu caches. The maps are emptied rather than dropped, so a map
     * obtained earlier from getLayouts stays live and is now empty.
     */
    public final void clearAll() {
        // 清除布局缓存数据
        if (layouts != null) {
            layouts.clear();
        }

        if (tempLayouts != null) {
            tempLayouts.clear();
        }
        
        LayoutParserCache.getInstance().clear();
        // 清除图片缓存
        SkinBitmapCache s = SkinBitmapCache.getInstance();
        s.clear(false);
        // 清除菜单缓存
        MenuManager.getInstance().clearSwitchMenuCache();
        
        index = tempIndex = null;
        layoutList = tempLayoutList = null;
        menuEdit = menuLayout = tempMenuEdit = tempMenuLayout = null;
        if (balloons != null) {
            balloons.clear();
        }
        
        if (tempBalloons != null) {
            tempBalloons.clear();
        }
        
        if (composings != null) {
            composings.clear();
        }
        
        if (tempComposings != null) {
            tempComposings.clear();
        }
        
        resetFlags();
    }
    
    @Override
    public final LayoutData getLayout(String name, boolean temp) {
        return provider.getLayout(name, temp);
    }
    
    @Override
    public final AreaEventData getIndexData(boolean temp) {
        // The temp variant falls back to the unlocked index when it has none of its own.
        return temp && tempIndex != null ? tempIndex : index;
    }
    
    /**
     * Drops the indexes, lists, menus and every flag but keeps the layout, balloon and composing
     * maps. The balloon and composing entries are not read again until their load methods set the
     * flags.
     */
    public final void reset() {
        index = tempIndex = null;
        layoutList = tempLayoutList = null;
        menuEdit = menuLayout = tempMenuEdit = tempMenuLayout = null;
        resetFlags();
    }
    
    public final BalloonData getCachedBalloon(String name, boolean temp) {
        // Gated by the menu flag; the matching balloon map may still be missing when the skin has
        // no balloon sections.
        TreeMap map = temp ? tempBalloons : balloons;
        return isMenuReady(temp) && map != null ? (BalloonData) map.get(name) : null;
    }
    
    @Override
    public final MenuTypeSource getMenuLayout(boolean temp) {
        // Until loadMenus sets the style flag, each call asks the provider and overwrites the
        // stored menu; this method never sets the flag, so the next call asks again.
        MenuTypeSource result = null;
        
        if (isStyleReady(temp)) {
            result = temp ? tempMenuLayout : menuLayout;
        }
        else {
            result = provider.getPanelStyle(temp);
            
            if (temp) {
                tempMenuLayout = result;
            }
            else {
                menuLayout = result;
            }
        }
        
        return result;
    }
    
    public final PanelData getCachedComposing(String key, boolean temp) {
        PanelData result = null;
        
        TreeMap map = temp ? tempComposings : composings;
        if (isSubjectReady(temp) && map != null && !map.isEmpty()) {
            // A null key picks the first name in sort order. A missing or empty map gives null.
            result = (PanelData) (map.get(key == null ? (String) map.firstKey() : key));
        }
        
        return result;
    }
    
    /**
     * Runs only once a parser exists. It removes both variants of each listed ini file from
     * SkinCache and clears the layout parser cache before and after.
     */
    public final void clearSkinCache()
    {
        if (parser != null) {
            LayoutParserCache.getInstance().clear();
            SkinCache.removeSkin("layout.ini", true);
            SkinCache.removeSkin("layout.ini", false);
            SkinCache.removeSkin("keyboard.ini", true);
            SkinCache.removeSkin("keyboard.ini", false);
            SkinCache.removeSkin("area.ini", true);
            SkinCache.removeSkin("area.ini", false);
            SkinCache.removeSkin("cand.ini", true);
            SkinCache.removeSkin("cand.ini", false);
            SkinCache.removeSkin("composing.ini", true);
            SkinCache.removeSkin("composing.ini", false);
            SkinCache.removeSkin("menu.ini", true);
            SkinCache.removeSkin("menu.ini", false);
            SkinCache.removeSkin("key.ini", true);
            SkinCache.removeSkin("key.ini", false);
            SkinCache.removeSkin("animation.ini", true);
            SkinCache.removeSkin("animation.ini", false);
            LayoutParserCache.getInstance().clear();
        }
    }
    
    /**
     * The temp variant copies the unlocked layouts, so when the unlocked variant is not indexed
     * yet both are built, unlocked first.
     */
    public final void ensureLayouts(boolean temp) {
        if (!isSymbolReady(temp)) {
            if (temp && !isSymbolReady(false)) {
                reloadLayouts(false);
                reloadLayouts(true);
            }
            else {
                reloadLayouts(temp);
            }
        }
    }
    
    @Override
    public final MenuTypeSource getMenuEdit(boolean temp) {
        MenuTypeSource result = null;
        
        if (isKeyReady(temp)) {
            result = temp ? tempMenuEdit : menuEdit;
        }
        else {
            result = provider.getKeyStyle(temp);
            
            if (temp) {
                tempMenuEdit = result;
            }
            else {
                menuEdit = result;
            }
        }
        
        return result;
    }
    
    /**
     * Returns the live map, so changes made by the caller reach this store.
     */
    public final TreeMap getLayouts(boolean temp) {
        return temp ? tempLayouts : layouts;
    }
    
    /**
     * Layouts from reloadLayouts may be unresolved, and the first access resolves one through the
     * parser and replaces its map entry. When resolution gives null, null is returned and the
     * unresolved entry stays, so the next call tries again. The parser must exist; loadLayoutData
     * creates it first.
     */
    public final LayoutData getCachedLayout(String key, boolean temp) {
        LayoutData result = null;
        
        if (temp) {
            if (tempLayouts != null) {
               result = (LayoutData) tempLayouts.get(key);
            }
        }
        else {
            if (layouts != null) {
                result = (LayoutData) layouts.get(key);
            }
        }
        
        if (result != null && !result.isInitialized()) {
            result = (LayoutData) parser.resolveLayout(key, temp, result);
            if (result != null) {
                if (temp) {
                    tempLayouts.put(key, result);
                }
                else {
                    layouts.put(key, result);
                }
            }
            else {
                result = null;
            }
        }
        
        return result;
    }

    private void ensureParser() {
        if (parser == null) {
            parser = new SkinResourceParser(context, LayoutParserCache.getInstance());
        }
    }

    /** Layouts of the orientation are indexed. */
    public final boolean isLayoutLoaded(boolean temp) {
        return isSymbolReady(temp);
    }

    public final void loadLayoutIndex(boolean temp) {
        ensureLayouts(temp);
    }

    /** Resolves the named layout (styles, bounds, candidate and keyboard areas). */
    public final void loadLayoutData(String name, boolean temp) {
        ensureParser();
        getCachedLayout(name, temp);
    }

    /** layout.ini is needed only to build the index; both orientations are indexed. */
    public final boolean canFreeLayoutIni() {
        return isSymbolReady(false) && isSymbolReady(true);
    }

    public final void freeLayoutIni() {
        SkinCache.removeSkin("layout.ini", true);
        SkinCache.removeSkin("layout.ini", false);
    }

    public final boolean isMenuLoaded(boolean temp) {
        return isStyleReady(temp);
    }

    /**
     * Creates the parser that loadMenus uses.
     */
    public final void parseSwitchMenu(boolean temp) {
        ensureParser();
        SkinCache.getSkin("menu.ini", temp);
    }

    public final void loadSwitchMenu(boolean temp) {
        loadMenus(temp);
    }

    public final boolean isMenuEditLoaded(boolean temp) {
        return isKeyReady(temp);
    }

    /**
     * Maps to the image flag, which loadMenuEdit sets.
     */
    public final boolean isKeyReady(boolean temp) {
        return isImageReady(temp);
    }

    public final void parseEditMenu(boolean temp) {
        ensureParser();
        SkinCache.getSkin("menu.ini", temp);
    }

    public final void loadEditMenu(boolean temp) {
        loadMenuEdit(temp);
    }

    /**
     * Balloons share the menu flag set by loadBalloons.
     */
    public final boolean isBalloonLoaded(boolean temp) {
        return isMenuReady(temp);
    }

    public final void parseBalloons(boolean temp) {
        ensureParser();
        SkinCache.getSkin("balloon.ini", temp);
    }

    /**
     * Composing panels use the subject flag set by loadComposings.
     */
    public final boolean isComposingLoaded(boolean temp) {
        return isSubjectReady(temp);
    }

    public final void parseComposing(boolean temp) {
        ensureParser();
        SkinCache.getSkin("composing.ini", temp);
    }

    public final void loadComposing(boolean temp) {
        loadComposings(temp);
    }
}
