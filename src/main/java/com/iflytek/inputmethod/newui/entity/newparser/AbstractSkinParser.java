/*
 * Builds skin elements such as drawables, bounds, styles, animations, layouts and balloons from
 * named sections of ini skins, and memoizes most of them in the CacheStore passed in. Each get
 * method follows the same path. It looks in parserPool by a type number and key, and on a miss it
 * reads the section's TreeMap through cacheStore, parses it with a lazily created element parser
 * and pools the result. The animation, layout and balloon parsers receive lookup adapters that
 * call back into this object's abstract create and loadTree methods, so subclasses decide how
 * nested references resolve. Pool entries other than drawables are split by skinFlag, which
 * subclasses assign.
 */
package com.iflytek.inputmethod.newui.entity.newparser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.newparser.api.CacheStore;
import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.AnimationParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.BalloonParser2;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.BitmapParser2;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.BoundsParser;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ForbidResult;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.LayoutParser;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;

import java.util.TreeMap;

public abstract class AbstractSkinParser {

    protected Context context ;
    protected CacheStore parserPool ;

    /**
     * Rejects a null pool with a NullPointerException, while context is stored without a check.
     * The section loader is always a new SkinDataSource and is not taken from the arguments.
     */
    public AbstractSkinParser(final Context context, final CacheStore poolData)
    {
        if (poolData == null) {
            throw new NullPointerException("ParserPool is not null") ;
        } else {
            this.parserPool = poolData ;
            this.context = context ;
            this.cacheStore = new SkinDataSource() ;
        }
    }

    protected BitmapParser2 bitmapParser ;

    private ForbidResult colorParser ;
    private BalloonParser2 balloonParser ;
    private AnimationParser animationParser ;
    private LayoutParser layoutParser ;
    private BoundsParser styleTree ;

    /**
     * Turns an IniSkin section into a TreeMap. Despite its name, the pool of parsed objects is
     * parserPool, not this field.
     */
    protected ResourceMapLoader cacheStore ;

    /**
     * Returns the pooled drawable for imageName in the requested orientation, or builds one
     * through createDrawable on a miss. A null result is not pooled, so an image that cannot be
     * built is attempted again on every call.
     */
    public final Drawable getDrawable(ThemeData data, String imageName, boolean landscape, TreeMap skin) {
        String inFile = data.getPath() ;
        boolean landscapeData = data.isLandscape() ;
        // the cache key carries the orientation
        String memName = landscape ? imageName + "2" : imageName + "1" ;

        Drawable drawable = (Drawable) this.parserPool.get(11, memName, landscape);
        if (drawable == null) {
            // createDrawable receives the bare imageName rather than memName. It also gets 1 when
            // the theme data itself reports landscape and 0 otherwise, with the landscape argument
            // passed separately.
            drawable = createDrawable(inFile, landscapeData ? 1 : 0, imageName, skin, landscape);
            if (drawable != null) {
                this.parserPool.put(11, memName, drawable, landscape);
            }
        }

        return drawable;
    }

    /**
     * Called by getDrawable only on a pool miss; a null return leaves the pool untouched.
     */
    protected abstract Drawable createDrawable(String path, int inSample, String memName, TreeMap skin, boolean landscape) ;

    /**
     * Chooses which orientation's entries the pool lookups below read and write; this class reads
     * it but never assigns it.
     */
    protected boolean skinFlag ;

    /**
     * Returns the attribute tree of a named element for a tag type; the adapters pass the tag they
     * serve, such as 7, 14 or 16.
     */
    protected abstract TreeMap loadTree(int tagType, String tagName) ;

    protected final TreeMap loadTreeFromSkin(IniSkin ini, String tagName)
    {
        return this.cacheStore.loadMap(ini, tagName) ;
    }

    /**
     * Hands out a deepCopy of the pooled bounds and keeps the pooled original. Returns null when
     * the section is absent or parses to nothing, and in those cases nothing is pooled.
     */
    protected final ElementBounds getStyleItem(IniSkin ini, String key, TreeMap skin)
    {
        ElementBounds cache = (ElementBounds) this.parserPool.get(8, key, this.skinFlag);
        if (cache != null) {
            return cache.deepCopy();
        }

        if (this.styleTree == null) {
            this.styleTree = new BoundsParser() ;
        }

        TreeMap keys = this.cacheStore.loadMap(ini, key);
        if (keys == null) {
            return null;
        }

        ElementBounds sb = (ElementBounds) this.styleTree.parseMaps(keys, skin);
        if (sb != null) {
            // The section key is recorded on the parsed object before it goes into pool slot 8.
            sb.setTag(key);
            this.parserPool.put(8, key, sb, this.skinFlag);
            return sb.deepCopy();
        }

        return null;
    }

    protected abstract Drawable createStyleDrawable(String imageName, TreeMap skin) ;

    /**
     * Follows the same flow as getStyleItem under pool slot 9, with ForbidResult as the parser and
     * copyData producing the returned value.
     */
    protected final StyleData getStyle(IniSkin ini, String key, TreeMap skin)
    {
        StyleData cache = (StyleData) this.parserPool.get(9, key, this.skinFlag);
        if (cache != null) {
            return cache.copyData();
        }

        if (this.colorParser == null) {
            this.colorParser = new ForbidResult() ;
        }

        TreeMap keys = this.cacheStore.loadMap(ini, key);
        if (keys == null) {
            return null;
        }

        StyleData sd = (StyleData) this.colorParser.parseMaps(keys, skin);
        if (sd != null) {
            sd.setTag(key);
            this.parserPool.put(9, key, sd, this.skinFlag);
            return sd.copyData();
        }

        return null;
    }

    /**
     * Layouts are parsed on every call and never pooled, and the parser gets a null skin map.
     */
    protected final AreaEventData getLayout(IniSkin ini, String fusionId)
    {
        if (this.layoutParser == null) {
            this.layoutParser = new LayoutParser(new LayoutLookupAdapter(this));
        }

        TreeMap keys = this.cacheStore.loadMap(ini, fusionId);
        return keys == null ? null : (AreaEventData) this.layoutParser.parseMaps(keys, null);
    }

    /**
     * Unlike getStyle, the pooled AnimationData is returned as it is, with no copy step.
     */
    protected final AnimationData getAnimation(IniSkin ini, String key, TreeMap skin)
    {
        AnimationData cache = (AnimationData) this.parserPool.get(7, key, this.skinFlag);
        if (cache != null) {
            return cache;
        }

        if (this.animationParser == null) {
            this.animationParser = new AnimationParser(new AnimationLookupAdapter(this));
        }
        TreeMap keys = this.cacheStore.loadMap(ini, key);
        if (keys == null) {
            return null;
        }

        AnimationData ad = (AnimationData) this.animationParser.parseMaps(keys, skin);
        if (ad != null) {
            this.parserPool.put(7, key, ad, this.skinFlag);
        }
        return ad;
    }

    /**
     * These hooks are what the lookup adapters call when a parser asks for a nested element of
     * type 7, 9, 8 or 4 respectively.
     */
    protected abstract AnimationData createAnimation(String fusionId, TreeMap skin) ;
    protected abstract StyleData createStyle(String key, TreeMap skin) ;
    protected abstract ElementBounds createStyleItem(String key, TreeMap skin) ;
    protected abstract LayoutArea createBalloon(String key, TreeMap skin) ;

    /**
     * Follows getAnimation's pattern under pool slot 14, but the parser is given a null skin map
     * and no tag is set on the result.
     */
    protected final BalloonData getBalloon(final IniSkin ini, final String balloonName) {
        BalloonData localdata = (BalloonData) this.parserPool.get(14, balloonName, this.skinFlag);
        if (localdata != null) {
            return localdata;
        }

        if (this.balloonParser == null) {
            this.balloonParser = new BalloonParser2(new BalloonLookupAdapter(this));
        }

        TreeMap localmap = this.cacheStore.loadMap(ini, balloonName);
        if (localmap == null) {
            return null;
        }

        localdata = (BalloonData) this.balloonParser.parseMaps(localmap, null);
        if (localdata != null) {
            this.parserPool.put(14, balloonName, localdata, this.skinFlag);
        }

        return localdata;
    }

}
