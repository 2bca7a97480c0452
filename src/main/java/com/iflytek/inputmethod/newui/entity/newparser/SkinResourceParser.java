/*
 * Turns named sections of a skin's ini files (layout, cand, keyboard, area, key, image, style,
 * dimens, animation, composing, balloon, menu, config) into layout, key, bitmap, style and menu
 * objects. The skinFlag field holds the orientation. Each public loader sets it from its argument,
 * and loadByType, loadTree and the create hooks read it to pick the portrait or landscape ini
 * through SkinCache.getSkin. Parsers are built lazily, each with an adapter back to this object,
 * so references between sections come back in through integer type codes. Several types are kept
 * in parserPool by type, name and orientation; area results are handed out as copies, so the
 * pooled templates stay unchanged.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.ElementData;
import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.newparser.api.CacheStore;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.AreaParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.BackStateParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.BitmapParser2;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ProgressHandler;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.KeyParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.KeyParser2;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.KeyboardLayoutParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.KeyboardParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.LayoutParser2;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.MenuParser2;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.StyleParser2;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.inputmethod.newui.view.skin.SkinCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;
import java.util.TreeMap;

//皮肤解析器类
public final class SkinResourceParser extends AbstractSkinParser
{

    public SkinResourceParser(Context context, CacheStore cacheStore)
    {
        super(context, cacheStore);
    }

    /**
     * Old-format key parser; returns null when the section is absent. The result is not pooled
     * here, because the type-6 branch of loadByType names and pools it.
     */
    private LayoutArea parseCell(String name, IniSkin iniSkin, TreeMap attributes)
    {
        if(cellParser == null)
            cellParser = new KeyParser(new TypeSixLookupAdapterJ(this));
        TreeMap map = loadTreeFromSkin(iniSkin, name);
        LayoutArea layoutArea;
        if(map == null)
            layoutArea = null;
        else
            layoutArea = (LayoutArea)cellParser.parseMaps(map, attributes);
        return layoutArea;
    }

    /**
     * Parses an image.ini section into BitmapData without pooling. It shares bitmapParser2 with
     * the type-12 branch of loadByType, so whichever runs first fixes which image adapter that
     * parser holds.
     */
    private synchronized BitmapData loadBitmap(IniSkin iniSkin, String name, TreeMap attributes)
    {
        TreeMap map = loadTreeFromSkin(iniSkin, name);
        BitmapData result;
        if(map == null)
        {
            result = null;
        } else
        {
            if(bitmapParser2 == null)
                bitmapParser2 = new BitmapParser2(new ImageLookupAdapterD(this));
            result = (BitmapData)bitmapParser2.parseMaps(map, attributes);
        }
        return result;
    }

    /**
     * A pool hit returns a copy of the stored area. On a miss, the cand.ini section is parsed with
     * a KeyboardParser whose callback routes type 2 back here; the result is named, stored under
     * type 3, and a copy is returned. A missing section or a null parse gives null and pools
     * nothing.
     */
    final LayoutArea loadCandidate(String name, TreeMap attributes)
    {
        LayoutArea layoutArea = (LayoutArea)parserPool.get(3, name, skinFlag);
        if(layoutArea != null)
        {
            layoutArea = layoutArea.copy();
        } else
        {

            // cand.ini is fetched for the current skinFlag, since this method takes no orientation
            // argument.
            IniSkin iniSkinCand = SkinCache.getSkin("cand.ini", skinFlag);
            TreeMap map = loadTreeFromSkin(iniSkinCand, name);
            if(map == null)
            {
                layoutArea = null;
            } else
            {
                if(candidateParser == null)
                    candidateParser = new KeyboardParser(new SkinParserCallback(this));
                layoutArea = (LayoutArea)candidateParser.parseMaps(map, attributes);
                if(layoutArea != null)
                {
                    layoutArea.setName(name);
                    // Storing the original and returning a copy means later edits, such as the
                    // state children resolveLayout adds, never reach the pooled template.
                    parserPool.put(3, name, layoutArea, skinFlag);
                    layoutArea = layoutArea.copy();
                } else
                {
                    layoutArea = null;
                }
            }
        }
        return layoutArea;
    }

    /**
     * Same pool-then-parse flow under type 10 with composing.ini. Both a hit and a fresh parse
     * return the stored PanelData itself, so all callers for one name and orientation share one
     * instance.
     */
    final PanelData loadComposing(String name, TreeMap attributes)
    {
        PanelData panelData = (PanelData)parserPool.get(10, name, skinFlag);
        if(panelData == null)
        {
            IniSkin iniSkinComposing = SkinCache.getSkin("composing.ini", skinFlag);
            if(composingParser == null)
                composingParser = new StyleParser2(new TypeTenLookupAdapter(this));
            TreeMap map = loadTreeFromSkin(iniSkinComposing, name);
            if(map == null)
            {
                panelData = null;
            } else
            {
                panelData = (PanelData)composingParser.parseMaps(map, attributes);
                if(panelData != null)
                {
                    panelData.setName(name);
                    parserPool.put(10, name, panelData, skinFlag);
                } else
                {
                    panelData = null;
                }
            }
        }
        return panelData;
    }

    /**
     * Keyboard areas come from keyboard.ini, are pooled under type 2, and are returned as copies,
     * in the same way as loadCandidate.
     */
    final LayoutArea loadKeyboard(String name, TreeMap attributes)
    {
        LayoutArea layoutArea = (LayoutArea)parserPool.get(2, name, skinFlag);
        if(layoutArea != null)
        {
            layoutArea = layoutArea.copy();
        } else
        {
            IniSkin iniSkinKeyboard = SkinCache.getSkin("keyboard.ini", skinFlag);
            if(keyboardParser == null)
                keyboardParser = new KeyboardParser(new TypeTwoLookupAdapter(this));
            TreeMap map = loadTreeFromSkin(iniSkinKeyboard, name);
            if(map == null)
            {
                layoutArea = null;
            } else
            {
                layoutArea = (LayoutArea)keyboardParser.parseMaps(map, attributes);
                if(layoutArea != null)
                {
                    layoutArea.setName(name);
                    parserPool.put(2, name, layoutArea, skinFlag);
                    layoutArea = layoutArea.copy();
                } else
                {
                    layoutArea = null;
                }
            }
        }
        return layoutArea;
    }

    /**
     * Area items come from area.ini and are pooled under type 4. createBalloon and loadByType type
     * 4 both come through here, so they share that pool.
     */
    private LayoutArea loadAreaItem(String name, TreeMap attributes)
    {
        LayoutArea layoutArea = (LayoutArea)parserPool.get(4, name, skinFlag);
        if(layoutArea != null)
        {
            layoutArea = layoutArea.copy();
        } else
        {
            IniSkin iniSkinArea = SkinCache.getSkin("area.ini", skinFlag);
            if(areaParser == null)
                areaParser = new AreaParser(new TypeFourLookupAdapter(this));
            TreeMap map = loadTreeFromSkin(iniSkinArea, name);
            if(map == null)
            {
                layoutArea = null;
            } else
            {
                layoutArea = (LayoutArea)areaParser.parseMaps(map, attributes);
                if(layoutArea != null)
                {
                    layoutArea.setName(name);
                    parserPool.put(4, name, layoutArea, skinFlag);
                    layoutArea = layoutArea.copy();
                } else
                {
                    layoutArea = null;
                }
            }
        }
        return layoutArea;
    }

    /**
     * Sets skinFlag to the requested orientation before parsing, so any call back into this parser
     * during the bitmap parse uses the same orientation. A missing image section yields null.
     */
    @Override
    protected final Drawable createDrawable(String filename, int state, String description, TreeMap attributes, boolean landscape)
    {
        skinFlag = landscape;
        IniSkin iniSkinImage = SkinCache.getSkin("image.ini", landscape);
        BitmapData bitmapData = loadBitmap(iniSkinImage, description, attributes);
        Drawable drawable;
        if(bitmapData != null)
        {
            bitmapData.setLandscape(true);
            drawable = bitmapData.createDrawable(context, filename, landscape, state);
        } else
        {
            drawable = null;
        }
        return drawable;
    }

    //加载皮肤数据
    public final LayoutArea loadLayout(String name, boolean landscape)
    {
        //1.通过不同版本的layout.ini文件和皮肤名字，获得皮肤缓存
        IniSkin iniSkinLayout = SkinCache.getSkin("layout.ini", landscape);
        // Set here so that section lookups reached later through this parser use the same
        // orientation as the layout.ini just fetched.
        skinFlag = landscape;
        //2.创建layoutParser2
        if(layoutParser2 == null)
            layoutParser2 = new LayoutParser2();
        // Layouts are not pooled; each call parses the section again, and a missing section
        // returns null.
        TreeMap map = loadTreeFromSkin(iniSkinLayout, name);
        LayoutArea layoutData;
        if(map == null)
        {
            layoutData = null;
        } else
        {
            // The parser result is cast to LayoutData, so any other element type in that section
            // would throw ClassCastException.
            layoutData = (LayoutData)layoutParser2.parseMaps(map, null);
            if(layoutData != null)
            {
                layoutData.setName(name);
                // The section name is the tag the input layout compares with its bundle's name.
                layoutData.setTag(name);
            }
        }
        return layoutData;
    }

    /**
     * Completes a LayoutData by attaching its style, bounds, candidate area and keyboard area.
     * These are looked up by the names the layout stores in its icon, description, label and hint.
     * A lookup that yields null leaves the corresponding field as it was, and the layout is marked
     * initialized in every case.
     */
    public final LayoutArea resolveLayout(String name, boolean isLand, LayoutData layoutData)
    {
        //0.皮肤标量 是否为横屏
        skinFlag = isLand;
        //1.样式，对应style.ini
        String layoutIcon = layoutData.getIcon();
        if(layoutIcon != null)
        {
            IniSkin iniSkinStyle = SkinCache.getSkin("style.ini", isLand);
            StyleData style = getStyle(iniSkinStyle, layoutIcon, null);
            if(style != null)
                layoutData.setStyle(style);
        }
        //2.样式条目，对应dimens.ini
        String layoutDescription = layoutData.getDescription();
        if(layoutDescription != null)
        {
            IniSkin iniSkinDimens = SkinCache.getSkin("dimens.ini", isLand);
            ElementBounds styleData = getStyleItem(iniSkinDimens, layoutDescription, null);
            if(styleData != null)
                layoutData.setBounds(styleData);
        }
        //3.候选，对应cand.ini
        String layoutLabel = layoutData.getLabel();
        if(layoutLabel != null)
        {
            LayoutArea candidateFace = loadCandidate(layoutLabel, null);
            // Only for a layout named Hkb_Home (any case) in soft keyboard mode: candidate states
            // that have no children of their own get one cloned from a sibling state. The area
            // being edited is a copy from loadCandidate, so the pooled template is unaffected.
            if(name.equalsIgnoreCase("Hkb_Home") && ImeEnvironment.getInstance().isSoftKeyboardMode())
            {
                ModeStateSet set = ImeEnvironment.getInstance().getPrimaryPageState();
                if(set != null && candidateFace != null)
                {
                    // Descends through the first child four times; each level must have at least
                    // one child, or get(0) throws IndexOutOfBoundsException.
                    ArrayList children = candidateFace.listChildren((ModeState) null);
                    children = ((LayoutArea)children.get(0)).listChildren((ModeState) null);
                    children = ((LayoutArea)children.get(0)).listChildren((ModeState) null);
                    children = ((LayoutArea)children.get(0)).listChildren((ModeState) null);
                    //候选
                    GroupedAreaData groupArea = (GroupedAreaData)children.get(0);
                    ModeState states[] = set.toArray();
                    LayoutData2 layoutData2 = null;
                    // States are visited in array order. A state for which isInputMethodOne holds
                    // and that has children supplies the template. A later isInputMethodSix or
                    // isPanelMethodTwo state with no children gets a copy of that template. Such a
                    // state met before any template is found is left empty.
                    for(int i = 0; i < states.length; i++)
                    {
                        ModeState state = states[i];
                        ArrayList stateChildren = groupArea.childrenOf(state);
                        //记下已有的子项，作为缺少子项的状态的模板
                        if(state.isInputMethodOne() && stateChildren != null && !stateChildren.isEmpty())
                            layoutData2 = (LayoutData2)stateChildren.get(0);
                        if(state.isInputMethodSix() && (stateChildren == null || stateChildren.isEmpty()) && layoutData2 != null)
                        {
                            // The clone gets a set holding only this state, loses its main icon
                            // and takes a fixed background drawable.
                            LayoutData2 layoutObj1 = layoutData2.copyLayout();
                            ModeState state2 = state;
                            ModeState aState3[] = {
                                state2
                            };
                            ModeStateSet modeState1 = new ModeStateSetImpl(aState3);
                            layoutObj1.setState(modeState1);
                            layoutObj1.clearMainIcon();
                            int drawableId = DrawableResourceIds.lower_123_ic;
                            Drawable drawable1 = context.getResources().getDrawable(drawableId);
                            layoutObj1.setBackground(drawable1);
                            groupArea.addChild(layoutObj1);
                        }
                        if(state.isPanelMethodTwo() && (stateChildren == null || stateChildren.isEmpty()) && layoutData2 != null)
                        {
                            LayoutData2 layoutObj2 = layoutData2.copyLayout();
                            ModeState state3 = state;
                            ModeState aState4[] = {
                                state3
                            };
                            ModeStateSet modeState2 = new ModeStateSetImpl(aState4);
                            layoutObj2.setState(modeState2);
                            layoutObj2.clearMainIcon();
                            int drawableId2 = DrawableResourceIds.alt_bh_ic;
                            Drawable drawable2 = context.getResources().getDrawable(drawableId2);
                            layoutObj2.setBackground(drawable2);
                            groupArea.addChild(layoutObj2);
                        }
                    }
                    // The third child at the same level gets the same fill, but its clones keep
                    // the template's icon and background. layoutData2 is not reset, so a template
                    // found in the first group is still used here if this group has none of its
                    // own.
                    groupArea = (GroupedAreaData)children.get(2);
                    for(int i = 0; i < states.length; i++)
                    {
                        ModeState state = states[i];
                        ArrayList stateChildren = groupArea.childrenOf(state);
                        if(state.isInputMethodOne() && stateChildren != null && !stateChildren.isEmpty())
                            layoutData2 = (LayoutData2)stateChildren.get(0);
                        if(state.isInputMethodSix() && (stateChildren == null || stateChildren.isEmpty()) && layoutData2 != null)
                        {
                            LayoutData2 layoutObj3 = layoutData2.copyLayout();
                            ModeState state4 = state;
                            ModeState aState5[] = new ModeState[] {
                                state4
                            };
                            ModeStateSet modeState3 = new ModeStateSetImpl(aState5);
                            layoutObj3.setState(modeState3);
                            groupArea.addChild(layoutObj3);
                        }
                        if(state.isPanelMethodTwo() && (stateChildren == null || stateChildren.isEmpty()) && layoutData2 != null)
                        {
                            LayoutData2 layoutObj4 = layoutData2.copyLayout();
                            ModeState state5 = state;
                            ModeState aState6[] = new ModeState[] {
                                state5
                            };
                            ModeStateSet modeState4 = new ModeStateSetImpl(aState6);
                            layoutObj4.setState(modeState4);
                            groupArea.addChild(layoutObj4);
                        }
                    }
                }
            }
            // The candidate area is attached whether or not the Hkb_Home fill ran.
            if(candidateFace != null)
                layoutData.setStartArea(candidateFace);
        }
        //4.键盘，对应keyboard.ini
        String hint = layoutData.getHint();
        LayoutArea keyboardArea;
        if(hint != null)
        {
            keyboardArea = loadKeyboard(hint, null);
            if(keyboardArea != null)
                layoutData.setEndArea(keyboardArea);
        }
        // Marked initialized even when some of the lookups above returned null.
        layoutData.markInitialized();
        return (LayoutArea) layoutData;
    }

    /**
     * Parses a key.ini section with the back-state parser; the result is not pooled, and the
     * method returns null when the section is absent.
     */
    protected final ElementData loadKey(String name, TreeMap attributes)
    {
        IniSkin iniSkinKey = SkinCache.getSkin("key.ini", skinFlag);
        if(keyParser == null)
            keyParser = new BackStateParser(new TypeSixLookupAdapterL(this));
        TreeMap map = loadTreeFromSkin(iniSkinKey, name);
        ElementData result;
        if(map == null)
            result =  null;
        else
            result = (ElementData)keyParser.parseMaps(map, attributes);
        return result;
    }

    /**
     * Reads the LAYOUT_INFO section of config.ini for the given orientation. After a successful
     * read, the config.ini entry is dropped from SkinCache; after a failed read it stays.
     */
    public final AreaEventData loadConfig(boolean landscape)
    {
        IniSkin iniSkinConfig = null;
        skinFlag = landscape;
        iniSkinConfig = SkinCache.getSkin("config.ini", landscape);
        AreaEventData areaEventData = getLayout(iniSkinConfig, "LAYOUT_INFO");
        if(areaEventData != null)
            SkinCache.removeSkin("config.ini", landscape);
        return areaEventData;
    }

    /**
     * Resolves a nested reference by integer type under the current skinFlag: 2 keyboard, 4 area
     * item, 5 area list from area.ini, 6 key item, 7 animation, 8 dimens, 9 style, 10 composing,
     * 11 theme drawable, 12 image. In this method, 5 and 6 are pooled and copied, 12 is pooled and
     * returned as is, and 7, 8, 9 and 11 are read fresh. Unknown types give null.
     */
    protected final Object loadByType(int type, String name, TreeMap attributes)
    {
        Object result;
        IniSkin iniSkinInner;
        switch(type)
        {
            case 2:
                result = loadKeyboard(name, attributes);
                break;
            case 4:
                result = loadAreaItem(name, attributes);
                break;
            case 5:
                // On a miss, result keeps the null from the pool, so an absent section or a failed
                // parse returns null.
                result = parserPool.get(5, name, skinFlag);
                if(result != null)
                {
                    result = ((LayoutArea) result).copy();
                    break;
                }

                iniSkinInner = null;
                iniSkinInner = SkinCache.getSkin("area.ini", skinFlag);
                if(areaListParser == null)
                    areaListParser = new KeyboardLayoutParser(new TypeFiveLookupAdapter(this));
                TreeMap map = loadTreeFromSkin(iniSkinInner, name);
                if(map != null)
                {
                    LayoutArea aLayoutArea = (LayoutArea) areaListParser.parseMaps(map, attributes);
                    if(aLayoutArea != null)
                    {
                        aLayoutArea.setName(name);
                        parserPool.put(5, name, aLayoutArea, skinFlag);
                        result = aLayoutArea.copy();
                    }
                }
                break;
            case 6:
                result = parserPool.get(6, name, skinFlag);
                if(result != null)
                {
                    result = ((LayoutArea)result).copy();
                    break;
                }

                IniSkin iniSkinKey = null;
                iniSkinKey = SkinCache.getSkin("key.ini", skinFlag);
                // A ThemeInfoData theme with isNewVersion uses KeyParser2. Every other theme,
                // including a null one, falls back to the KeyParser in parseCell.
                ThemeData themeData = SkinManager.getInstance().getTheme();
                LayoutArea keyItem = null;
                if(themeData instanceof ThemeInfoData)
                {
                    ThemeInfoData themeInfoData = (ThemeInfoData)themeData;
                    if(themeInfoData.isNewVersion())
                    {
                        if(compactKeyParser == null)
                            compactKeyParser = new KeyParser2(new TypeSixLookupAdapterK(this));
                        TreeMap mapKey = loadTreeFromSkin(iniSkinKey, name);
                        if(mapKey != null)
                            keyItem = (LayoutArea)compactKeyParser.parseMaps(mapKey, attributes);
                    } else
                    {
                        keyItem = parseCell(name, iniSkinKey, attributes);
                    }
                } else
                {
                    keyItem = parseCell(name, iniSkinKey, attributes);
                }
                if(keyItem != null)
                {
                    keyItem.setName(name);
                    parserPool.put(6, name, keyItem, skinFlag);
                    result = keyItem.copy();
                }
                break;
            case 7:
                IniSkin iniSkinAni = SkinCache.getSkin("animation.ini", skinFlag);
                result = getAnimation(iniSkinAni, name, attributes);
                break;
            case 8:
                iniSkinInner = null;
                iniSkinInner = SkinCache.getSkin("dimens.ini", skinFlag);
                result = getStyleItem(iniSkinInner, name, attributes);
                break;
            case 9:
                IniSkin iniSkinStyle = null;
                iniSkinStyle = SkinCache.getSkin("style.ini", skinFlag);
                result = getStyle(iniSkinStyle, name, attributes);
                break;
            case 10:
                result = loadComposing(name, attributes);
                break;
            case 11:
                // Drawables come from the current theme through getDrawable; with no theme, the
                // result is null.
                boolean flag = skinFlag;
                themeData = null;
                themeData = SkinManager.getInstance().getTheme();
                if(themeData != null)
                    result = getDrawable(themeData, name, flag, attributes);
                else
                    result = null;
                break;
            case 12:
                // Image hits are returned without copying, so callers share the pooled BitmapData.
                result = parserPool.get(12, name, skinFlag);
                if(result != null)
                    break;

                IniSkin iniSkinImage = null;
                iniSkinImage = SkinCache.getSkin("image.ini", skinFlag);
                if(bitmapParser2 == null)
                    bitmapParser2 = new BitmapParser2(new ImageLookupAdapterC(this));
                TreeMap mapImage = loadTreeFromSkin(iniSkinImage, name);
                if(mapImage != null)
                {
                    BitmapData bitmapData = (BitmapData) bitmapParser2.parseMaps(mapImage, attributes);
                    if(bitmapData != null)
                    {
                        bitmapData.setName(name);
                        bitmapData.setLandscape(true);
                        parserPool.put(12, name, bitmapData, skinFlag);
                        result = bitmapData;
                    }
                }
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Fetches the raw section map for a type from the matching ini under the current orientation;
     * SkinParserCallback uses type 3 here. Types with no case, such as 7 to 9 or 11, pass a null
     * skin to loadTreeFromSkin.
     */
    @Override
    protected final TreeMap loadTree(int type, String name)
    {
        IniSkin iniSkin = null;
        switch(type)
        {
            case 2:
                iniSkin = SkinCache.getSkin("keyboard.ini", skinFlag);
                break;
            case 3:
                iniSkin = SkinCache.getSkin("cand.ini", skinFlag);
                break;
            case 4:
            case 5:
                iniSkin = SkinCache.getSkin("area.ini", skinFlag);
                break;
            case 6:
                iniSkin = SkinCache.getSkin("key.ini", skinFlag);
                break;
            case 10:
                iniSkin = SkinCache.getSkin("composing.ini", skinFlag);
                break;
            case 12:
                iniSkin = SkinCache.getSkin("image.ini", skinFlag);
                break;
            case 16:
                iniSkin = SkinCache.getSkin("config.ini", skinFlag);
                break;
            case 18:
                iniSkin = SkinCache.getSkin("menu.ini", skinFlag);
                break;
        }
        TreeMap map = loadTreeFromSkin(iniSkin, name);
        return map;
    }

    /**
     * Like loadKey, but parses the key.ini section with the ProgressHandler parser; the result is
     * not pooled.
     */
    protected final ElementData loadKeyGroup(String name, TreeMap attributes)
    {
        IniSkin iniSkinKey = SkinCache.getSkin("key.ini", skinFlag);
        if(keyGroupParser == null)
            keyGroupParser = new ProgressHandler(new TypeSixLookupAdapterM(this));
        TreeMap map = loadTreeFromSkin(iniSkinKey, name);
        ElementData result;
        if(map == null)
            result = null;
        else
            result = (ElementData)keyGroupParser.parseMaps(map, attributes);
        return result;
    }


    /**
     * Public entry for composing panels; it fixes the orientation first because loadComposing
     * reads skinFlag.
     */
    public final PanelData loadComposingData(String name, boolean landscape)
    {
        skinFlag = landscape;
        return loadComposing(name, null);
    }

    /**
     * Same theme lookup as type 11 of loadByType, using the orientation already held in skinFlag.
     */
    @Override
    protected final Drawable createStyleDrawable(String name, TreeMap attributes)
    {
        boolean flag = skinFlag;
        ThemeData themeData = null;
        themeData = SkinManager.getInstance().getTheme();
        Drawable result;
        if(themeData == null)
            result = null;
        else
            result = getDrawable(themeData, name, flag, attributes);
        return result;
    }

    /**
     * Balloon data comes from balloon.ini through getBalloon and is not pooled here.
     */
    public final BalloonData loadBalloon(String name, boolean landscape)
    {
        skinFlag = landscape;
        IniSkin iniSkinBalloon = SkinCache.getSkin("balloon.ini", landscape);
        return  getBalloon(iniSkinBalloon, name);
    }

    /**
     * The create hooks take no orientation argument; they read whatever skinFlag the enclosing
     * loader last set.
     */
    @Override
    protected final StyleData createStyle(String name, TreeMap attributes)
    {
        IniSkin iniSkinStyle = SkinCache.getSkin("style.ini", skinFlag);
        StyleData styleData = getStyle(iniSkinStyle, name, attributes);
        return styleData;
    }

    /**
     * Menus are parsed fresh on each call rather than pooled. The section name becomes the menu
     * title, and a missing section returns null.
     */
    public final MenuTypeSource loadMenu(String name, boolean landscape)
    {
        MenuTypeSource result;
        skinFlag = landscape;
        if(menuParser == null)
            menuParser = new MenuParser2(new TypeEighteenLookupAdapter(this));
        IniSkin iniSkinMenu = SkinCache.getSkin("menu.ini", landscape);
        TreeMap map = loadTreeFromSkin(iniSkinMenu, name);
        if(map != null)
        {
            result = (MenuTypeSource)menuParser.parseMaps(map, null);
            if(result != null)
                result.setTitle(name);
        } else
        {
            result = null;
        }
        return result;
    }

    @Override
    protected final ElementBounds createStyleItem(String name, TreeMap attributes)
    {
        IniSkin iniSkinDimens = SkinCache.getSkin("dimens.ini", skinFlag);
        ElementBounds bounds = getStyleItem(iniSkinDimens, name, attributes);
        return bounds;
    }

    /**
     * Balloon areas are loaded as area.ini items, so they share the type-4 pool and come back as
     * copies.
     */
    @Override
    protected final LayoutArea createBalloon(String name, TreeMap attributes)
    {
        return loadAreaItem(name, attributes);
    }

    @Override
    protected final AnimationData createAnimation(String name, TreeMap attributes)
    {
        IniSkin iniSkinAni = SkinCache.getSkin("animation.ini", skinFlag);
        return  getAnimation(iniSkinAni, name, attributes);
    }

    /**
     * Each parser is created on first use and is never replaced afterwards, so it keeps the
     * adapter it was built with.
     */
    private LayoutParser2 layoutParser2;
    private KeyParser cellParser;
    private BitmapParser2 bitmapParser2;
    private KeyboardParser candidateParser;
    private StyleParser2 composingParser;
    private KeyboardParser keyboardParser;
    private AreaParser areaParser;
    private KeyboardLayoutParser areaListParser;
    private MenuParser2 menuParser;
    private KeyParser2 compactKeyParser;
    private ProgressHandler keyGroupParser;
    private BackStateParser keyParser;
}
