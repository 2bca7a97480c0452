/*
 * Describes how one skin element is drawn: its text settings, a background image or colour, and
 * its border, margin and show mode. Parsers fill it through setters, and many of these are aliases
 * that reach the same field. loadResources resolves the image name through the skin manager's
 * image or symbol provider, applies the show mode and recomputes textSize from textSizeSpec. The
 * loaded flag makes this run once until setImageName, setTextSizeSpec, mergeFrom, extractSecondary
 * or setPressed clears it. mergeFrom fills only unset fields from another style, copyFrom
 * overwrites the text part and copyAll overwrites the image-and-box part. toIniString writes the
 * non-default fields back as skin keys.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.view.skin.ImageProvider;
import com.iflytek.inputmethod.newui.view.skin.SkinBitmapCache;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.newui.view.skin.SymbolProvider;
import com.iflytek.util.Iniable;

/**
 * 通用的样式数据
 */
public final class StyleData implements Iniable, Cloneable, KeyStyle {
    /**
     * 资源名式(皮包)
     */
    private String resName;
    /**
     * 字体大小
     */
    private int textSize;
    /**
     * 字体大小定义样式
     */
    private String textSizeSpec;
    /**
     * 字体样式
     */
    private TextStyle textStyle = TextStyle.NORMAL;
    /**
     * 字体颜色
     */
    private int textColor;
    /**
     * 对齐方式
     */
    private TextAlign textAlign = TextAlign.CENTER;
    /**
     * 浮动方式
     */
    private TextFloat textFloat = TextFloat.LEFT;
    /**
     * 图片名式(皮包)
     */
    protected String imageName;
    /**
     * 图片
     */
    protected Drawable drawable;
    /**
     * 背景颜色
     */
    private int bgColor;

    /**
     * Written as BORDER_COLOR; read back through getBorderColor, getStroke and getStrokeColor.
     */
    private int borderColor;
    /**
     * 偏移量
     */
    private int offset;

    /**
     * 边界
     */
    private Rect margin;

    /**
     * 圆角半径
     */
    private float[] borderRadius;

    /**
     * 背景图显示模式
     */
    private ShowMode showMode;
    /**
     * 是否有效
     */
    private boolean enabled = true;
    /**
     * 透明度
     */
    private int alpha;
    /**
     * 是否裁剪
     */
    private boolean clip;

    /**
     * 是否使用主皮肤，默认使用尽量使用主皮肤
     */
    private boolean primarySkin = true;

    /**
     * 更新标志
     */
    private boolean loaded = false;

    /**
     * Any unloaded call to loadResources overwrites this value with one parsed from textSizeSpec.
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextStyleByIndex(int index) {
        // The indexes match the TextStyle ordinals that toIniString writes. Values out of range
        // fall back to NORMAL, e.g. 5 gives NORMAL.
        switch (index) {
            case 0:
                textStyle = TextStyle.NORMAL;
                break;
            case 1:
                textStyle = TextStyle.ITALIC;
                break;
            case 2:
                textStyle = TextStyle.BOLD;
                break;
            case 3:
                textStyle = TextStyle.UNDERLINE;
                break;
            default:
                textStyle = TextStyle.NORMAL;
                break;
        }
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextAlignByIndex(int index) {
        // 0 gives LEFT, 1 CENTER and 2 RIGHT, matching the TextAlign ordinals. Any other value
        // gives CENTER, the default that toIniString leaves out.
        switch (index) {
            case 0:
                textAlign = TextAlign.LEFT;
                break;
            case 1:
                textAlign = TextAlign.CENTER;
                break;
            case 2:
                textAlign = TextAlign.RIGHT;
                break;
            default:
                textAlign = TextAlign.CENTER;
                break;
        }
    }

    public TextAlign getTextAlign() {
        return textAlign;
    }

    public void setTextFloatByIndex(int float1) {
        // The indexes match the TextFloat ordinals. Unknown values give LEFT, which toIniString
        // does not write.
        switch (float1) {
            case 0:
                textFloat = TextFloat.LEFT;
                break;
            case 1:
                textFloat = TextFloat.TOP;
                break;
            case 2:
                textFloat = TextFloat.RIGHT;
                break;
            case 3:
                textFloat = TextFloat.BOTTOM;
                break;
            default:
                textFloat = TextFloat.LEFT;
                break;

        }
    }

    public void setImageName(String name) {
        imageName = name;
        // Clearing loaded makes the next loadResources fetch the drawable for the new name.
        loaded = false;
    }

    public String getImageName() {
        return imageName;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * This is a shallow copy: drawable, the margin Rect and the borderRadius array are shared with
     * the original. Changing the margin Rect in place on either one changes both.
     */
    public StyleData copy() {
        StyleData data = null;
        try {
            data = (StyleData) super.clone();
        } catch (CloneNotSupportedException exc) {

        }
        return data;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setTextSizeSpec(String textSize) {
        textSizeSpec = textSize;
        loaded = false;
    }

    public void setBorderRadius(float x, float y) {
        // A zero pair leaves any earlier radius as it was. Otherwise a new two-element array
        // replaces it, e.g. (4, 0) gives {4.0, 0.0}.
        if (x != 0 || y != 0) {
            borderRadius = new float[2];
            borderRadius[0] = x;
            borderRadius[1] = y;
        }
    }

    public float[] getBorderRadius() {
        return borderRadius;
    }

    public void setClip(boolean b) {
        clip = b;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void setShowModeIndex(int index) {
        // The indexes match the ShowMode ordinals. Unknown values give Zoom, which loadResources
        // leaves untouched.
        switch (index) {
            case 0:
                setShowMode(ShowMode.Zoom);
                break;
            case 1:
                setShowMode(ShowMode.Tile);
                break;
            case 2:
                setShowMode(ShowMode.Cut);
                break;
            default:
                setShowMode(ShowMode.Zoom);
                break;
        }
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    /**
     * 设置背景图边界
     *
     * @param values 边界值
     */
    public void setMargin(Rect values) {
        margin = values;
    }

    public void setMarginValues(int[] array) {
        // A null or empty array keeps the old margin. Otherwise the Rect is filled from the front:
        // 1 value sets left, 2 set left and top, 3 add right, 4 add bottom; arrays of 5 or more
        // leave every side 0. E.g. {2, 4} gives left 2 and top 4.
        if (array != null && array.length > 0) {
            Rect rect = new Rect();
            switch (array.length) {
                case 1:
                    rect.left = array[0];
                    break;
                case 2:
                    rect.top = array[1];
                    rect.left = array[0];
                    break;
                case 3:
                    rect.left = array[0];
                    rect.top = array[1];
                    rect.right = array[2];
                    break;
                case 4:
                    rect.left = array[0];
                    rect.top = array[1];
                    rect.right = array[2];
                    rect.bottom = array[3];
                    break;
            }
            margin = rect;
        }
    }

    /**
     * 不使用主皮肤
     */
    public void disablePrimarySkin() {
        // After this, loadResources takes the scale from the secondary theme and images from the
        // symbol provider.
        primarySkin = false;
    }

    /**
     * 更新资源
     */
    public void loadResources(boolean drawableState) {
        boolean isPrimarySkin = primarySkin;
        if (!loaded) {
            Rect scaledMargin = null;
            // Scales a copy, so margin stays unscaled and repeated loads don't compound; a missing
            // theme means scale 1. The int compound assignment truncates, e.g. left 3 at scale 1.5
            // gives 4.
            if (margin != null) {
                ThemeData theme = primarySkin ? SkinManager.getInstance()
                        .getPrimaryTheme() : SkinManager.getInstance().getSecondaryTheme();
                float scale = theme != null ? theme.getScale() : 1;
                scaledMargin = new Rect(margin);
                scaledMargin.left *= scale;
                scaledMargin.right *= scale;
                scaledMargin.top *= scale;
                scaledMargin.bottom *= scale;
            }
            // With no image name, drawable is left as it was, so one set by setDrawable, copyAll
            // or mergeFrom survives the load.
            if (imageName != null && imageName != null) {
                if (primarySkin) {
                    SkinBitmapCache.getInstance();
                    ImageProvider provider = SkinManager.getInstance().getImageProvider();
                    // A missing provider replaces any earlier drawable with null.
                    drawable = provider == null ? null : provider.getDrawable(imageName,
                            drawableState);
                } else {
                    SkinBitmapCache.getInstance();
                    SymbolProvider provider = SkinManager.getInstance().getSymbolProvider();
                    drawable = provider != null ? provider.getDrawable(imageName,
                            drawableState) : null;
                }

                // Show mode applies only to a BitmapDrawable; other drawables and Zoom keep the
                // drawable as loaded. Cut builds a new drawable from the bitmap and the scaled
                // copy of the margin made above.
                if (drawable != null && showMode != null) {
                    if (drawable instanceof BitmapDrawable) {
                        switch (showMode) {
                            case Zoom:
                                break;
                            case Tile:
                                ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT,
                                        Shader.TileMode.REPEAT);
                                break;
                            case Cut:
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                // scaledMargin is null here when no margin was set.
                                drawable = SkinBitmapCache
                                        .getInstance()
                                        .createDrawable(bitmap, scaledMargin);
                                break;
                        }
                    }
                }
            }
            float screenSize = 0.0F;

            // Runs even without an image, so every load resets textSize from textSizeSpec,
            // including when the spec is null.
            textSize = SkinUtils.parseTextSize(textSizeSpec, screenSize, isPrimarySkin);

            // Later calls do nothing until a setter clears this again.
            loaded = true;
        }
    }

    public void mergeFrom(StyleData styleData) {
        // Takes a field from the other style only where this style's value counts as unset (null,
        // or 0 for numbers). E.g. own textColor 0 and other 0xFF000000 takes the other's colour,
        // while an own non-zero colour is kept. A null argument changes nothing, not even loaded.
        if (styleData != null) {
            if (styleData.imageName != null && imageName == null) {
                imageName = styleData.imageName;
            }
            if (styleData.drawable != null && drawable == null) {
                drawable = styleData.drawable;
            }
            if (styleData.bgColor != 0 && bgColor == 0) {
                bgColor = styleData.bgColor;
            }
            if (styleData.textSizeSpec != null && textSizeSpec == null) {
                textSizeSpec = styleData.textSizeSpec;
            }
            if (styleData.textSize != 0 && textSize == 0) {
                textSize = styleData.textSize;
            }
            if (styleData.textColor != 0 && textColor == 0) {
                textColor = styleData.textColor;
            }
            if (styleData.textAlign != null && textAlign == null) {
                textAlign = styleData.textAlign;
            }
            // Forces a reload, which recomputes textSize from the possibly inherited textSizeSpec
            // and so replaces a textSize copied just above.
            loaded = false;
        }
    }

    public void copyFrom(StyleData styleData) {
        // Overwrites the text settings and skin choice without touching loaded; a null argument
        // throws NullPointerException.
        textColor = styleData.textColor;
        textAlign = styleData.textAlign;
        textSize = styleData.textSize;
        textSizeSpec = styleData.textSizeSpec;
        textStyle = styleData.textStyle;
        textFloat = styleData.textFloat;
        alpha = styleData.alpha;

        primarySkin = styleData.primarySkin;
    }

    public void copyAll(StyleData copy) {
        // Copies by reference, so after this the two styles share the same drawable, margin Rect
        // and borderRadius array.
        drawable = copy.drawable;
        imageName = copy.imageName;
        bgColor = copy.bgColor;
        borderColor = copy.borderColor;
        borderRadius = copy.borderRadius;
        offset = copy.offset;
        margin = copy.margin;

        clip = copy.clip;

        showMode = copy.showMode;
        primarySkin = copy.primarySkin;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String toIniString() {
        // Writes each key only when it differs from its default, so a fresh style gives an empty
        // string. Colours go through toHexString, e.g. textColor 0xFF0000 is written as 0xff0000,
        // in lower case without leading zeros.
        StringBuffer buffer = new StringBuffer();
        if (textSizeSpec != null && !TextUtils.isEmpty(textSizeSpec)) {
            SkinUtils.appendValue(buffer, "TEXT_SIZE", textSizeSpec);
        }
        if (textColor != 0) {
            SkinUtils.appendValue(buffer, "TEXT_COLOR", "0x" + Integer.toHexString(textColor));
        }
        if (textStyle != TextStyle.NORMAL) {
            SkinUtils.appendValue(buffer, "TEXT_STYLE", textStyle.ordinal() + "");
        }
        if (imageName != null && !TextUtils.isEmpty(imageName)) {
            SkinUtils.appendValue(buffer, "IMAGE", imageName);
        }
        if (bgColor != 0) {
            SkinUtils.appendValue(buffer, "BG_COLOR", "0x" + Integer.toHexString(bgColor));
        }
        if (textAlign != null && TextAlign.CENTER != textAlign) {
            SkinUtils.appendValue(buffer, "TEXT_ALIGN", textAlign.ordinal() + "");
        }
        if (textFloat != null && TextFloat.LEFT != textFloat) {
            // The nested conditions turn the float into its ordinal, the index setTextFloatByIndex
            // reads back.
            SkinUtils.appendValue(buffer, "TEXT_FLOAT", (TextFloat.LEFT == textFloat ? 0
                    : (TextFloat.TOP == textFloat ? 1 : (TextFloat.RIGHT == textFloat ? 2
                            : (TextFloat.BOTTOM == textFloat ? 3 : 0)))) + "");
        }
        if (borderColor != 0) {
            SkinUtils.appendValue(buffer, "BORDER_COLOR", "0x" + Integer.toHexString(borderColor));
        }
        if (borderRadius != null) {
            // Written as "x,y", e.g. "4.0,0.0".
            SkinUtils.appendValue(buffer, "BORDER_RADIUS", borderRadius[0] + "," + borderRadius[1]);
        }
        if (showMode != null && ShowMode.Zoom != showMode) {
            SkinUtils.appendValue(buffer, "Show_Mode", showMode.ordinal() + "");
        }
        return buffer.toString();
    }

    @Override
    public Object clone() {
        return copy();
    }

    /** TEXT_STYLE values in ordinal order. */
    public enum TextStyle {
        NORMAL, ITALIC, BOLD, UNDERLINE
    }

    /** TEXT_ALIGN values in ordinal order. */
    public enum TextAlign {
        LEFT, CENTER, RIGHT
    }

    /** TEXT_FLOAT values in ordinal order. */
    public enum TextFloat {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /** Show_Mode values in ordinal order. */
    public enum ShowMode {
        Zoom, Tile, Cut
    }

    /** Text drawn by the style (a key's label); set through setPath. */
    private String path;
    private boolean pressed;
    /** Colour the style's image is tinted with (IMAGE_COLOR); 0 leaves it as drawn. */
    private int imageColor;
    /** SUPPORT_COLOR: the background follows the skin colour and the selection colour. */
    private boolean supportColor;
    /** STYLE_OVER: this style replaces, not merges with, the inherited one. */
    private boolean styleOver;
    private String tag;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The label text (same as getPath). */
    public String getText() {
        return path;
    }

    /** The label split into lines at '\n', or null without a label. */
    public String[] getTextLines() {
        // split drops trailing empty strings, so "a\n" gives {"a"}, while "a\nb" gives {"a", "b"}.
        return path == null ? null : path.split("\n");
    }

    public void setPressed(boolean pressed) {
        // Reloads at once with the pressed flag as the provider's state argument, replacing the
        // drawable and textSize.
        this.pressed = pressed;
        loaded = false;
        loadResources(pressed);
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setBackgroundColor(int color) {
        setBgColor(color);
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    /** Same as getBackgroundColor. */
    public int getColor() {
        return bgColor;
    }

    /** Same as getBackgroundColor. */
    public int getFillColor() {
        return bgColor;
    }

    public Drawable getBackgroundDrawable() {
        return drawable;
    }

    public Drawable getBackground() {
        return drawable;
    }

    public int getStroke() {
        return borderColor;
    }

    public int getStrokeColor() {
        return borderColor;
    }

    public float[] getCornerRadii() {
        return borderRadius;
    }

    public int getFontSize() {
        return textSize;
    }

    /** Margin as {left, right, top, bottom}, or null when no margin is set. */
    public float[] getMargins() {
        if (margin == null) {
            return null;
        }
        return new float[] {margin.left, margin.right, margin.top, margin.bottom};
    }

    /** Text and background offset as {x, y}; null when there is none. */
    public float[] getOffsets() {
        // The single offset serves both axes, e.g. 3 gives {3.0, 3.0}.
        if (offset == 0) {
            return null;
        }
        return new float[] {offset, offset};
    }

    public void setInsets(Rect insets) {
        setMargin(insets);
    }

    public void setZoomRect(int[] values) {
        setMarginValues(values);
    }

    public void setImage(String name) {
        setImageName(name);
    }

    public void setImageColor(int color) {
        imageColor = color;
    }

    public void setSupportColor(boolean supportColor) {
        this.supportColor = supportColor;
    }

    public boolean isTintable() {
        return supportColor;
    }

    public boolean isSelectColored() {
        return supportColor;
    }

    public void setStyleOver(boolean styleOver) {
        this.styleOver = styleOver;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTextStyle(int index) {
        setTextStyleByIndex(index);
    }

    public void setTextAlign(int index) {
        setTextAlignByIndex(index);
    }

    public void setTextFloat(int index) {
        setTextFloatByIndex(index);
    }

    public void setShowMode(int index) {
        setShowModeIndex(index);
    }

    public StyleData copyData() {
        return copy();
    }

    /** Sets the drawable in place (the style counts as loaded with it). */
    public void applyDrawable(Drawable drawable) {
        // loaded is left unchanged, so a later load replaces this drawable once a setter has
        // cleared the flag.
        this.drawable = drawable;
    }

    /** Loads the style's resources for the orientation (landscape true). */
    public void applyStyle(boolean landscape) {
        loadResources(landscape);
    }

    public void applyMode(boolean landscape) {
        loadResources(landscape);
    }

    public void applyOrientation(boolean landscape) {
        loadResources(landscape);
    }

    /** Loads the resources for portrait. */
    public void prepare() {
        loadResources(false);
    }

    /** Same as prepare. */
    public void resolve() {
        loadResources(false);
    }

    /** Takes the text part of src (the primary style of a balloon). */
    public void extractPrimary(StyleData src) {
        // copyFrom runs first and the label and colour flags follow, so every text field comes
        // from src; loaded is not cleared.
        copyFrom(src);
        path = src.path;
        imageColor = src.imageColor;
        supportColor = src.supportColor;
    }

    /** Takes the image and box part of src (the secondary style of a balloon). */
    public void extractSecondary(StyleData src) {
        copyAll(src);
        enabled = src.enabled;
        // Cleared so the next load resolves the copied image name.
        loaded = false;
    }

    /** TEXT_SIZE as written in the skin ("24", "5%"). */
    public void setTextSize(String spec) {
        // Overloads by type: an int argument sets textSize directly, while a String sets the spec
        // that later loads parse.
        setTextSizeSpec(spec);
    }
}
