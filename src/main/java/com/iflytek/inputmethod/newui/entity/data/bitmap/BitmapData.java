/*
 * Abstract skin image entry, read from ini-style settings and written back by toIniString, that
 * subclasses turn into Drawables through createDrawable. Its shared helper loadBitmap first asks
 * SkinBitmapCache for the source; on a miss it builds an ordered list of candidate file paths from
 * the current landscape or portrait theme's main and alternate folders, decodes the first one that
 * works and wraps it in a ScaledBitmap carrying that folder's scale. The result is then optionally
 * cropped to rectValues, which also stores it in the cache, and finally resized by its scale.
 * setLandscape has to run before setPaddingValues and loadBitmap, since both read landscape at
 * call time.
 */
package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.Iniable;
import com.iflytek.util.RectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BitmapData implements Iniable {

    /**
     * Parsed from an int by setType; unknown ints become NORMAL.
     */
    protected BitmapData.BitmapDataType type;

    /**
     * Image file name used in every candidate path; together with the tiled flag and orientation
     * it is also the SkinBitmapCache key.
     */
    protected String source;
    /**
     * Null until setPaddingValues gets a non-empty array or getPadding creates an empty Rect;
     * toIniString writes PADDING only when it is non-null.
     */
    protected Rect padding;

    protected String name;
    protected int density = 240;
    protected boolean landscape;
    /**
     * Four size strings, left, top, right and bottom, resolved by SkinUtils.parseSize against the
     * bitmap's width or height; when set, loadBitmap crops.
     */
    protected String[] rectValues;
    /**
     * Crop rectangle computed by loadBitmap and written as RECT by toIniString.
     */
    protected Rect rect;
    /**
     * 255 is the default and is not written to the ini string.
     */
    protected int alpha = 255;

    /**
     * Wraps a decoded bitmap with the scale of the theme for the current orientation. Every
     * candidate list alternates main and alternate folder, so an odd loopIndex means the alternate
     * folder and its alternate scale: index 3 uses the alternate scale, index 2 the main one.
     * Without a theme the scale stays 0.0. wrapIndex becomes the ScaledBitmap type.
     */
    private ScaledBitmap wrapBitmap(final Bitmap bitmap, final int loopIndex,
            final int wrapIndex) {
        boolean isHoriontal = false;
        float scale = 0.0F;
        if (landscape) {
            ThemeData themeData = SkinManager.getInstance()
                    .getLandscapeTheme();
            if (themeData != null) {
                isHoriontal = loopIndex % 2 == 1;
                scale = isHoriontal ? themeData.getAlternateScale()
                        : themeData.getMainScale();
            }
        } else {
            ThemeData themeData = SkinManager.getInstance()
                    .getPortraitTheme();
            if (themeData != null) {
                isHoriontal = loopIndex % 2 == 1;
                scale = isHoriontal ? themeData.getAlternateScale()
                        : themeData.getMainScale();
            }
        }
        return new ScaledBitmap(wrapIndex, bitmap, scale);
    }

    /**
     * Returns the cropped and scaled bitmap for source, or null when neither the cache nor any
     * candidate path yields one; tiledSide is passed through to every decode call.
     */
    protected final Bitmap loadBitmap(Context context, String iniPath,
            boolean isTiled, int tiledSide) {
        ScaledBitmap scaledBitmap = SkinBitmapCache.getInstance().getBitmap(
                source, isTiled, landscape);
        // A cache hit skips path building and decoding and is marked fromCache, so its bitmap is
        // never recycled after scaling.
        if (scaledBitmap != null) {
            scaledBitmap.fromCache = true;
        } else {
            String g1;
            String g2;
            boolean isSpec = false;
            String specpack = null;
            if (landscape) {
                ThemeData themeData = SkinManager.getInstance()
                        .getLandscapeTheme();
                if (themeData != null) {
                    // Only a landscape ThemeInfoData can enable the spec pack paths; the portrait
                    // branch never sets isSpec.
                    if (themeData instanceof ThemeInfoData) {
                        isSpec = ((ThemeInfoData) themeData).matchResources();
                        specpack = themeData.getSpecPackName();
                    }
                    g1 = themeData.getMainFolder();
                    g2 = themeData.getAlternateFolder();
                } else {
                    g1 = null;
                    g2 = null;
                }
            } else {
                ThemeData themeData = SkinManager.getInstance()
                        .getPortraitTheme();
                if (themeData != null) {
                    g1 = themeData.getMainFolder();
                    g2 = themeData.getAlternateFolder();
                } else {
                    g1 = null;
                    g2 = null;
                }
            }
            // candidate paths, tried in order until one of them decodes
            List bitmapsInfo = new ArrayList();
            // Tiled order: spec pack with getImageFolder(true), then with getImageFolder(false)
            // when isSpec, then the same two under iniPath, each main folder before alternate.
            // That gives 4 paths, or 8 with the spec pack.
            if (isTiled) {
                if (isSpec) {
                    StringBuilder bitmapPathBuilder = new StringBuilder();
                    bitmapPathBuilder.append(iniPath).append(File.separator)
                            .append(specpack);
                    String bitmapPath = bitmapPathBuilder.toString();
                    bitmapsInfo.add(SkinUtils.buildPath(bitmapPath,
                            SkinUtils.getImageFolder(isTiled), g1, source));
                    bitmapsInfo.add(SkinUtils.buildPath(bitmapPath,
                            SkinUtils.getImageFolder(isTiled), g2, source));
                    bitmapsInfo.add(SkinUtils.buildPath(bitmapPath,
                            SkinUtils.getImageFolder(!isTiled), g1, source));
                    bitmapsInfo.add(SkinUtils.buildPath(bitmapPath,
                            SkinUtils.getImageFolder(!isTiled), g2, source));
                }
                bitmapsInfo.add(SkinUtils.buildPath(iniPath,
                        SkinUtils.getImageFolder(isTiled), g1, this.source));
                bitmapsInfo.add(SkinUtils.buildPath(iniPath,
                        SkinUtils.getImageFolder(isTiled), g2, this.source));
                bitmapsInfo.add(SkinUtils.buildPath(iniPath,
                        SkinUtils.getImageFolder(!isTiled), g1, this.source));
                bitmapsInfo.add(SkinUtils.buildPath(iniPath,
                        SkinUtils.getImageFolder(!isTiled), g2, this.source));
            } else {
                // Non-tiled lookups use only getImageFolder(false): 2 paths, or 4 with the spec
                // pack ones first.
                if (isSpec) {
                    StringBuilder bitmapPathBuilder = new StringBuilder();
                    bitmapPathBuilder.append(iniPath).append(File.separator)
                            .append(specpack);
                    String bitmapPath = bitmapPathBuilder.toString();
                    bitmapsInfo.add(SkinUtils.buildPath(bitmapPath,
                            SkinUtils.getImageFolder(isTiled), g1, source));
                    bitmapsInfo.add(SkinUtils.buildPath(bitmapPath,
                            SkinUtils.getImageFolder(isTiled), g2, source));
                }
                bitmapsInfo.add(SkinUtils.buildPath(iniPath,
                        SkinUtils.getImageFolder(isTiled), g1, this.source));
                bitmapsInfo.add(SkinUtils.buildPath(iniPath,
                        SkinUtils.getImageFolder(isTiled), g2, this.source));
            }
            Bitmap bitmap = null;
            if (isTiled) {
                // When an untiled copy of the same source is already cached, only the first half
                // of the paths is tried; without the spec pack that is the two
                // getImageFolder(true) paths.
                scaledBitmap = SkinBitmapCache.getInstance().getBitmap(source,
                        false, landscape);
                if (scaledBitmap != null) {
                    final int bitmapsInfoCount = bitmapsInfo.size();
                    int normalImageCount = (bitmapsInfoCount / 2);
                    for (int index = 0; index < normalImageCount; index++) {
                        String scalePath = (String) bitmapsInfo.get(index);
                        bitmap = BitmapUtils.createBitmapForPath(context,
                                scalePath, tiledSide);
                        if (bitmap != null) {
                            scaledBitmap = wrapBitmap(bitmap, index, 2);
                            break;
                        }
                    }
                    // No tiled file decoded: the cached untiled ScaledBitmap is reused, marked
                    // type 3 and kept as fromCache so it is not recycled.
                    if (bitmap == null) {
                        scaledBitmap.type = 3;
                        scaledBitmap.fromCache = true;
                    }
                } else {
                    final int bitmapsInfoCount = bitmapsInfo.size();
                    final int scalePathCount = bitmapsInfoCount / 2;
                    int index;
                    for (index = 0; index < bitmapsInfoCount; index++) {
                        String scalePath = (String) bitmapsInfo.get(index);
                        bitmap = BitmapUtils.createBitmapForPath(context,
                                scalePath, tiledSide);
                        if (bitmap != null) {
                            int wrapIndex = 3;
                            // Hits in the first half of the list get type 2 and the rest type 3;
                            // without the spec pack, indexes 0 and 1 give 2, indexes 2 and 3 give
                            // 3.
                            if (index < scalePathCount) {
                                wrapIndex = 2;
                            }
                            scaledBitmap = wrapBitmap(bitmap, index, wrapIndex);
                            break;
                        }
                    }
                    if (bitmap == null) {
                        scaledBitmap = null;
                    }
                }
            } else {
                final int bitmapsInfoCount = bitmapsInfo.size();
                int index;
                for (index = 0; index < bitmapsInfoCount; index++) {
                    String scalePath = (String) bitmapsInfo.get(index);
                    bitmap = BitmapUtils.createBitmapForPath(context, scalePath,
                            tiledSide);
                    if (bitmap != null) {
                        // Non-tiled bitmaps get type 1.
                        scaledBitmap = wrapBitmap(bitmap, index, 1);
                        break;
                    }
                }
                if (bitmap == null) {
                    scaledBitmap = null;
                }
            }
        }
        Bitmap bitmap;
        // a cropped bitmap is never recycled below
        boolean fromCache = true;
        if (scaledBitmap != null) {
            // This crop path is the only place in loadBitmap that stores the ScaledBitmap in
            // SkinBitmapCache; uncropped decodes are not cached here.
            if (rectValues != null) {
                SkinBitmapCache.getInstance().putBitmap(source, scaledBitmap,
                        scaledBitmap.type, landscape);
                rect = new Rect();
                final int w = scaledBitmap.bitmap.getWidth();
                final int h = scaledBitmap.bitmap.getHeight();
                rect.left = SkinUtils.parseSize(rectValues[0],
                        scaledBitmap.bitmap.getWidth(), landscape);
                rect.top = SkinUtils.parseSize(rectValues[1],
                        scaledBitmap.bitmap.getHeight(), landscape);
                rect.right = SkinUtils.parseSize(rectValues[2],
                        scaledBitmap.bitmap.getWidth(), landscape);
                rect.bottom = SkinUtils.parseSize(rectValues[3],
                        scaledBitmap.bitmap.getHeight(), landscape);
                // rect.right and rect.bottom act as crop width and height for Bitmap.createBitmap
                // and are capped to stay inside the image. Example: width 100, left 20, right 90
                // gives right 80, cropping columns 20 to 99.
                int maxRight = w - rect.left;
                int maxBottom = h - rect.top;
                if (rect.right > maxRight) {
                    rect.right = maxRight;
                }
                if (rect.bottom > maxBottom) {
                    rect.bottom = maxBottom;
                }
                bitmap = Bitmap.createBitmap(scaledBitmap.bitmap, rect.left,
                        rect.top, rect.right, rect.bottom);
            } else {
                bitmap = scaledBitmap.bitmap;
                // A freshly decoded, uncropped bitmap has fromCache false and is recycled if
                // scaling replaces it.
                fromCache = scaledBitmap.fromCache;
            }
        } else {
            fromCache = false;
            bitmap = null;
        }
        // Scales only when the factor differs from 1 by more than 0.01, so 1.005 is left as is.
        // The unscaled bitmap is recycled only when scaling produced a new one and fromCache is
        // false.
        if (bitmap != null && Math.abs(scaledBitmap.scale - 1.0F) > 0.01F) {
            Bitmap scaled = BitmapUtils.scaleBitmap(bitmap,
                    scaledBitmap.scale);
            if (bitmap != scaled && !fromCache) {
                bitmap.recycle();
                bitmap = scaled;
            } else {
                bitmap = scaled;
            }
        }
        return bitmap;
    }

    public abstract Drawable createDrawable(Context context, String iniPath,
            boolean isTiled, int tiledSide);

    public final BitmapData.BitmapDataType getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = BitmapData.BitmapDataType.fromValue(type);
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final void setLandscape(boolean value) {
        landscape = value;
    }

    public final void setDensity(int density) {
        this.density = density;
    }

    public final void setRectValues(String[] value) {
        rectValues = value;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getSource() {
        return source;
    }

    public final void setAlpha(int value) {
        alpha = value;
    }

    /**
     * Converts one to four values with SkinUtils.convertSize for the current orientation; missing
     * sides copy others. Example: {4, 8} gives left 4, top 8, right 4, bottom 8 before conversion,
     * and {4} gives 4 on all sides. A null or empty array leaves padding unchanged.
     */
    public final void setPaddingValues(int[] values) {
        if (values != null && values.length > 0) {
            padding = new Rect();
            padding.left = SkinUtils.convertSize(values[0],
                    landscape);
            if (values.length >= 2) {
                padding.top = SkinUtils.convertSize(values[1],
                        landscape);
            } else {
                padding.top = padding.left;
            }
            if (values.length >= 3) {
                padding.right = SkinUtils.convertSize(values[2],
                        landscape);
            } else {
                padding.right = padding.left;
            }
            if (values.length >= 4) {
                padding.bottom = SkinUtils.convertSize(values[3],
                        landscape);
            } else {
                padding.bottom = padding.top;
            }
        }
    }

    /**
     * Creates an empty Rect on first use, after which toIniString also writes a PADDING entry.
     */
    public final Rect getPadding() {
        if (padding == null) {
            padding = new Rect();
        }
        return padding;
    }

    /**
     * Each key is written only when its value is set; the type is written as its int value.
     */
    public String toIniString() {
        StringBuffer sb = new StringBuffer();
        if (type != null) {
            String value = String.valueOf(BitmapData.BitmapDataType
                    .toValue(type));
            SkinUtils.appendIniValue(sb, "IMG_TYPE", value);
        }
        if (source != null) {
            SkinUtils.appendIniValue(sb, "SRC", source);
        }
        if (rect != null) {
            String value = RectUtil.rectToString(rect);
            SkinUtils.appendIniValue(sb, "RECT", value);
        }
        if (255 != alpha) {
            SkinUtils.appendIniValue(sb, "ALPHA", "" + alpha);
        }
        if (padding != null) {
            String value = RectUtil.rectToString(padding);

            SkinUtils.appendIniValue(sb, "PADDING", value);
        }

        return sb.toString();
    }

    /** IMG_TYPE of a bitmap entry. */
    public enum BitmapDataType {
        NORMAL(0), TILE(1), TILE_9_PATCH(2), LEFT(3), RIGHT(4), COVER(5);

        private final int value;

        BitmapDataType(int value) {
            this.value = value;
        }

        /** Unknown values give NORMAL. */
        public static BitmapDataType fromValue(int value) {
            for (BitmapDataType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NORMAL;
        }

        /**
         * Null maps to NORMAL's value 0.
         */
        public static int toValue(BitmapDataType type) {
            return type == null ? NORMAL.value : type.value;
        }
    }
}
