/*
 * Resolves theme skin elements from the fixed files image.ini, style.ini, animation.ini and
 * subject.ini, picking each file's orientation variant by skinFlag. getSubject and createDrawable
 * set skinFlag first. The nested lookups that BitmapLookupAdapter and SubjectLookupAdapter route
 * to loadByType and loadTree then read it, so those callbacks follow whichever orientation was set
 * last. loadByType serves drawables (type 11), animations (7) and resolved styles (9), and
 * loadTree serves subject (17) and image (12) sections.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.newparser.api.CacheStore;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.BitmapParser2;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.DownloadWatcher;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.inputmethod.newui.view.skin.LayoutSkinLoader;
import com.iflytek.inputmethod.newui.view.skin.SkinCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;

import java.util.TreeMap;

public final class ThemeSkinParser extends AbstractSkinParser {

    public ThemeSkinParser(Context context, CacheStore cacheStore)
    {
        super(context, cacheStore) ;
    }

    /**
     * Without a current ThemeInfo no drawable path is known, so null is returned; otherwise the
     * image is fetched for the current skinFlag orientation.
     */
    @Override
    protected final Drawable createStyleDrawable(String elementName, TreeMap skinData)
    {
        Drawable drawable = null ;
        ThemeInfo data = SkinManager.getInstance().getThemeInfo() ;
        if (data != null)
        {
            drawable = getDrawable(data, elementName, skinFlag, skinData) ;
        }

        return drawable ;
    }

    /**
     * Answers type 9 requests from BalloonLookupAdapter; resolve() runs on every style returned,
     * whether it came from the pool or was freshly parsed.
     */
    @Override
    protected final StyleData createStyle(String elementName, TreeMap skinData)
    {
        IniSkin ini = SkinCache.getFixedSkin("style.ini", this.skinFlag) ;
        StyleData styleData = getStyle(ini, elementName, skinData) ;

        if (styleData != null)
        {
            styleData.resolve();
        }

        return styleData ;
    }

    /**
     * This parser supplies no bounds items, so type 8 requests through BalloonLookupAdapter yield
     * null.
     */
    @Override
    protected final ElementBounds createStyleItem(String elementName, TreeMap skinData)
    {
        return null ;
    }

    /**
     * Likewise no balloon areas are built here, so type 4 requests yield null.
     */
    @Override
    protected final LayoutArea createBalloon(String elementName, TreeMap skinData)
    {
        return null ;
    }

    @Override
    protected final AnimationData createAnimation(String elementName, TreeMap skinData)
    {
        IniSkin ini = SkinCache.getFixedSkin("animation.ini", this.skinFlag) ;
        return getAnimation(ini, elementName, skinData) ;
    }

    /**
     * Looks up the named section in the given ini and parses it with a lazily created
     * BitmapParser2. Both steps run under the instance lock, and a missing section returns null
     * before any parser is created.
     */
    private synchronized BitmapData decodeBitmap(IniSkin ini, String fusionId, TreeMap skin)
    {
        TreeMap bitmapSkin = loadTreeFromSkin(ini, fusionId) ;
        if (bitmapSkin == null) {
            return null;
        }

        if (this.bitmapParser == null) {
            this.bitmapParser = new BitmapParser2(new BitmapLookupAdapter(this));
        }

        return (BitmapData) this.bitmapParser.parseMaps(bitmapSkin, skin);
    }

    /**
     * Here memName holds the unsuffixed imageName from getDrawable, so it names the image.ini
     * section to decode.
     */
    @Override
    protected final Drawable createDrawable(String path, int inSample, String memName, TreeMap skin, boolean skinFlag) {
        // Must be set before anything else, because the ini lookups triggered during decoding read
        // this.skinFlag to choose the orientation file.
        this.skinFlag = skinFlag ;
        IniSkin ini = SkinCache.getFixedSkin("image.ini", skinFlag) ;
        BitmapData bmd = decodeBitmap(ini, memName, skin);
        if (bmd != null) {
            // The bitmap is marked non-landscape whatever skinFlag is; orientation reaches
            // createDrawable only through its skinFlag and inSample arguments.
            bmd.setLandscape(false);
            return bmd.createDrawable(this.context, path, skinFlag, inSample);
        }

        return null;
    }

    private DownloadWatcher subjectParser;

    /**
     * Parses the SUBJECT section of subject.ini for the given orientation and returns null when
     * that section is absent.
     */
    public final ThemeResources getSubject(boolean skinFlag)
    {
        this.skinFlag = skinFlag ;
        IniSkin ini = SkinCache.getFixedSkin("subject.ini", skinFlag) ;
        if (this.subjectParser == null) {
            this.subjectParser = new DownloadWatcher(new SubjectLookupAdapter(this));
        }

        TreeMap skinData = loadTreeFromSkin(ini, "SUBJECT");
        if (skinData != null) {
            ThemeResources result = (ThemeResources) this.subjectParser.parseMaps(skinData, null);

            SkinManager manager = SkinManager.getInstance() ;
            final LayoutSkinLoader layoutLoader = manager.getLayoutLoader();
            // The layout is applied whenever the section exists, even if parsing returned null.
            if (layoutLoader != null) {
                layoutLoader.applyLayout("subject.ini", skinFlag) ;
            }
            return result;
        }

        return null;
    }

    /**
     * Returns null for any id other than 11, 7 and 9, and also for 11 without ThemeInfo or for 9
     * when no style is found.
     */
    public final Object loadByType(int typeId, String elementName, TreeMap skinData) {
        Object result = null ;
        ThemeInfo data = null ;
        StyleData styleData = null ;
        // Snapshot of skinFlag used for the ini lookups. Case 11 reads the field directly, and
        // passing it to getDrawable keeps it unchanged when createDrawable reassigns it.
        boolean goodOrientation = this.skinFlag ;
        switch (typeId) {
            case 11:
                data = SkinManager.getInstance().getThemeInfo() ;
                if (data != null) {
                    result = getDrawable(data, elementName, skinFlag, skinData) ;
                }

                break;
            case 7:
                IniSkin ini = SkinCache.getFixedSkin("animation.ini", goodOrientation) ;
                result = getAnimation(ini, elementName, skinData) ;
                break ;
            case 9:
                IniSkin iniTheme = SkinCache.getFixedSkin("style.ini", goodOrientation) ;
                styleData = getStyle(iniTheme, elementName, skinData) ;
                if (styleData != null) {
                    styleData.resolve();
                    result = styleData ;
                }

                break;
        }

        return result;
    }

    /**
     * Any other tag returns null, so tags 7, 14 and 16 from the animation, balloon and layout
     * adapters find no tree in this parser.
     */
    @Override
    protected final TreeMap loadTree(int typeId, String elementName)
    {
        if (typeId == 17)
        {
            IniSkin iniSubject = SkinCache.getFixedSkin("subject.ini", this.skinFlag) ;
            return loadTreeFromSkin(iniSubject, elementName) ;
        }

        if (typeId == 12)
        {
            IniSkin iniSubject = SkinCache.getFixedSkin("image.ini", this.skinFlag) ;
            return loadTreeFromSkin(iniSubject, elementName) ;
        }

        return null ;
    }

}
