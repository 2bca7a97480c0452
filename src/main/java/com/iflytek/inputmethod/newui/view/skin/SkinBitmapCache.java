/*
 * Keeps ScaledBitmap objects for the whole process in two string-keyed maps, primary and
 * secondary, and looks up skin drawables. A bitmap is stored under its key plus a suffix: 1 for
 * the normal state, 2 for the pressed state, and 3 for one bitmap that serves both states.
 * getBitmap tries the entry for the requested state before the shared one. getInstance returns
 * null until init has run, and later calls to init keep the first context.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.entity.data.bitmap.RectBitmapDrawable;
import com.iflytek.inputmethod.newui.entity.data.bitmap.ScaledBitmap;

import java.util.TreeMap;

public final class SkinBitmapCache {

    private Context context;
    private TreeMap primaryCache;
    private TreeMap secondaryCache;

    private static SkinBitmapCache instance;

    public static SkinBitmapCache getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SkinBitmapCache(context);
        }
    }

    private SkinBitmapCache(Context context) {
        this.context = context;
        this.primaryCache = new TreeMap();
        this.secondaryCache = new TreeMap();
    }

    public final void clear(boolean isPrimaryCache) {
        if (isPrimaryCache) {
            secondaryCache.clear();
        } else {
            primaryCache.clear();
        }
    }

    /**
     * @param bitmap 资源位图
     * @param rect 目标位置rect
     * @return 获得适当的Drawable
     */
    public final Drawable createDrawable(final Bitmap bitmap, final Rect rect) {
        return new RectBitmapDrawable(context, bitmap, rect);
    }

    /**
     * Example: key "a" with isKeyDown false looks up "a1" and then "a3". A null key or a missing
     * entry gives null.
     */
    public final ScaledBitmap getBitmap(String key, boolean isKeyDown, boolean isPrimaryCache) {
        ScaledBitmap bitmap = null;
        if (key != null) {
            String suffixedKey = isKeyDown ? key + "2" : key + "1";
            TreeMap cache = isPrimaryCache ? primaryCache : secondaryCache;
            if (cache != null) {
                bitmap = (ScaledBitmap) cache.get(suffixedKey);
                if (bitmap == null) {
                    bitmap = (ScaledBitmap) cache.get(key + "3");
                }
            }
        }
        return bitmap;
    }

    public final void putBitmap(String key, ScaledBitmap bitmap, int s, boolean isPrimaryCache) {
        TreeMap cache = isPrimaryCache ? primaryCache : secondaryCache;
        // Nothing is written while the requested slot or the shared slot 3 is filled, so the first
        // bitmap stored wins. Storing into slot 3 first removes both state-specific entries.
        if (cache.get(key + s) == null && cache.get(key + "3") == null) {
            if (s == 3) {
                cache.remove(key + "2");
                cache.remove(key + "1");
                cache.put(key + "3", bitmap);
            } else {
                cache.put(key + s, bitmap);
            }
        }
    }

    /**
     * @return 获得系统云图标
     */
    public final Drawable getCloudDrawable() {
        // Tries the symbol provider first, then the skin store, and finally falls back to the
        // built-in DrawableResourceIds.cloud resource.
        SymbolDataProvider provider = SkinManager.getInstance().getSymbolProvider();
        Drawable cloudDrawable = null == provider ? null : provider.getDrawable("IMAGE_BIG_CLOUD",
                false);
        if (null == cloudDrawable) {
            SkinStore store = SkinManager.getInstance().getSkinStore();
            cloudDrawable = null == store ? null : store.getDrawable("IMAGE_BIG_CLOUD", false);
        }
        return null == cloudDrawable ? context.getResources().getDrawable(DrawableResourceIds
                .cloud) : cloudDrawable;
    }

    /** An image of the current layout skin by name, or null while no skin is loaded. */
    public final Drawable getDrawable(String name, boolean landscape) {
        // Reads the skinStore field directly, where getCloudDrawable goes through getSkinStore().
        SkinStore store = SkinManager.getInstance().skinStore;
        return store == null ? null : store.getDrawable(name, landscape);
    }
}
