/*
 * Models one keyboard layout: a start area and an end area, a style, text attributes, handwriting
 * and preinput options, and a height scale read from the settings. updateScale turns the height
 * setting into scaleRatio. Then layoutWithSize or layoutWithOffset sets this layout's own bounds,
 * padding and margin rectangle and lays out the children with defaultScale and scaleRatio. So
 * updateScale must run before layout for the setting to have effect, and scaleRatio stays at 0.6
 * until it does. copy builds a deep copy of both areas and the style.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

public final class LayoutData extends LayoutArea {
    private LayoutArea startArea;
    private LayoutArea endArea;
    private StyleData style;
    private String name;
    private float weight;
    private boolean laidOut;
    /**
     * This Rect hides the inherited bounds field. applyMargins and getMarginBounds use this one,
     * not the ElementBounds returned by getElementBounds.
     */
    private Rect bounds;
    private String[] margins;
    private LayoutType layoutType;
    private String label;
    private String description;
    private String hint;
    private String icon;
    private String title;
    private HcrSupport hcrSupport;
    private boolean enabled;
    private PreinputTextSupport preinputTextSupport;
    private ModeStateSet state;

    private boolean initialized = false;
    /**
     * Starts at -1 so that the first updateScale call with any other level counts as a change and
     * recomputes the ratio.
     */
    private int settingLevel = -1;
    private float scaleRatio = 0.6F;
    private float defaultScale = 1.0F;
    private boolean sizeChanged;

    private int width = 0;
    private int height = 0;

    public LayoutData() {
        this.layoutType = LayoutType.VERTICAL;
        this.hcrSupport = HcrSupport.NONE;
        this.preinputTextSupport = PreinputTextSupport.DEFAULT;
        this.typeFlags = 268435456;
        this.enabled = true;
    }

    /**
     * Runs only with exactly four margin strings, in the order left, top, right, bottom. Left and
     * right are measured against the width and top and bottom against the height. With any other
     * count the rectangle is left as it was.
     */
    private void applyMargins(final float parentW, final float parentH) {
        if (margins != null && margins.length == 4) {
            if (this.bounds == null) {
                this.bounds = new Rect();
            }

            this.bounds.left = SkinUtils.parseSize(margins[0], parentW, true);
            this.bounds.right = SkinUtils.parseSize(margins[2], parentW, true);
            this.bounds.top = SkinUtils.parseSize(margins[1], parentH, true);
            this.bounds.bottom = SkinUtils.parseSize(margins[3], parentH, true);
        }
    }

    public final LayoutData copy() {
        // super.newCopy runs the base class version. Fields other than the two areas and the style
        // stay as that base copy set them.
        LayoutData copy = (LayoutData) super.newCopy();
        if (copy == null) {
            copy = null;
        } else {
            if (startArea != null) {
                copy.startArea = startArea.newCopy();
            }

            if (endArea != null) {
                copy.endArea = endArea.newCopy();
            }

            if (style != null) {
                copy.style = style.copy();
            }
        }

        return copy;
    }

    @Override
    public final ArrayList listItems(ModeState state) {
        // Gives a new list holding the start area, then the end area, skipping either one if it is
        // null. The mode state is ignored.
        ArrayList children = new ArrayList();
        if (startArea != null) {
            children.add(startArea);
        }

        if (endArea != null) {
            children.add(endArea);
        }

        return children;
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * The two values become this layout's width and height directly, with no margin step. Padding
     * and the margin rectangle follow, measured against that size.
     */
    public final void layoutWithOffset(float dx, float dy, final boolean currentLandscape, final ModeState state) {
        ElementBounds thisBounds = this.getElementBounds();
        thisBounds.setWidth(dx);
        thisBounds.setHeight(dy);
        thisBounds.applyPadding(thisBounds.getWidth(), thisBounds.getHeight());
        applyMargins(thisBounds.getWidth(), thisBounds.getHeight());
        layoutChildren(currentLandscape, state, defaultScale, scaleRatio);
        laidOut = true;
    }

    public final void setLayoutType(final int value) {
        switch (value) {
        case 0:
            this.layoutType = LayoutType.VERTICAL;
            break;
        case 1:
            this.layoutType = LayoutType.HORIZONTAL;
            break;
        case 2:
            this.layoutType = LayoutType.ABSOLUTE;
            break;
        default:
            this.layoutType = LayoutType.VERTICAL;
        }

    }

    public final void setStyle(StyleData style) {
        // A null style is ignored and the previous style is kept. setStartArea and setTitle keep
        // their old value on null in the same way, but setEndArea accepts null.
        if (style != null) {
            this.style = style;
        }

    }

    public final void setStartArea(LayoutArea startArea) {
        if (startArea != null) {
            this.startArea = startArea;
        }

    }

    public final void setEndArea(LayoutArea endArea) {
        this.endArea = endArea;
    }

    public final void setState(ModeStateSet state) {
        this.state = state;
    }

    @Override
    protected final void applyStyleEnabled(boolean enabled) {
        if (style != null) {
            style.applyOrientation(enabled);
        }

    }

    public final void layoutWithSize(final boolean currentLandscape, final ModeState state) {
        ElementBounds thisBounds = this.getElementBounds();
        float parentW = width;
        float parentH = height;
        thisBounds.applyMargin(width, height);
        Rect margin = thisBounds.getMargin();
        if (margin != null) {
            // Margins shrink the space that width and height may fill. A 480 by 300 size with
            // margin 10 on every side leaves 460 by 280, which an unresolved width or height then
            // takes.
            parentW = (float) width - (float) margin.left - (float) margin.right;
            parentH = (float) height - (float) margin.top - (float) margin.bottom;
        }

        if (!thisBounds.resolveWidth(parentW)) {
            thisBounds.setWidth(parentW);
        }

        if (!thisBounds.resolveHeight(parentH)) {
            thisBounds.setHeight(parentH);
        }

        thisBounds.applyPadding(thisBounds.getWidth(), thisBounds.getHeight());
        applyMargins(thisBounds.getWidth(), thisBounds.getHeight());
        layoutChildren(currentLandscape, state, defaultScale, scaleRatio);
        laidOut = true;
    }

    public final void setMargins(String[] margins) {
        this.margins = margins;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        if (value != null) {
            this.title = value;
        }

    }

    public final void updateScale(final boolean currentLandscape) {
        int level;
        // Soft keyboard mode forces level 0. Otherwise the landscape or portrait height setting is
        // read.
        if (ImeEnvironment.getInstance().isSoftKeyboardMode()) {
            level = 0;
        } else if (currentLandscape) {
            level = Settings2.getLandKeyboardHeightModifyRatio();
        } else {
            level = Settings2.getKeyboardHeightModifyRatio();
        }

        // sizeChanged is updated on every call, so it only tells whether the last call saw a new
        // level.
        this.sizeChanged = level != settingLevel;
        if (sizeChanged) {
            settingLevel = level;
            // Level 4 gives 1.0, and each step is 0.1: level 6 gives 1.2 and level 0 gives 0.6. On
            // a phone the result is then multiplied by the skin's keyboard scale and height scale
            // where each is positive, so 1.2 with a keyboard scale of 0.9 becomes 1.08.
            this.scaleRatio = (float) (settingLevel - 4) / 10.0F + 1.0F;
            if (AppPlatform.isPhone()) {
                float ratio = SkinManager.getInstance().getSkinInfo().getKeyboardScale(currentLandscape);
                if (ratio > 0.0F) {
                    scaleRatio = scaleRatio * ratio;
                }

                ratio = SkinManager.getInstance().getHeightScale(currentLandscape);
                if (ratio > 0.0F) {
                    scaleRatio = scaleRatio * ratio;
                }
            }
        }

    }

    public final LayoutArea getStartArea() {
        return startArea;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * 0 is DEFAULT, 1 is SUPPORT and 2 is NONSUPPORT. Any other value falls back to DEFAULT.
     */
    public final void setPreinputTextSupport(final int value) {
        switch (value) {
        case 0:
            this.preinputTextSupport = PreinputTextSupport.DEFAULT;
            break;
        case 1:
            this.preinputTextSupport = PreinputTextSupport.SUPPORT;
            break;
        case 2:
            this.preinputTextSupport = PreinputTextSupport.NONSUPPORT;
            break;
        default:
            this.preinputTextSupport = PreinputTextSupport.DEFAULT;
        }

    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final LayoutArea getEndArea() {
        return endArea;
    }

    public final void setHint(String value) {
        this.hint = value;
    }

    public final StyleData getStyle() {
        return style;
    }

    public final void setIcon(String value) {
        this.icon = value;
    }

    @Override
    public final LayoutType getLayoutType() {
        return layoutType;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final void setBoundsName(String value) {
        this.name = value;
    }

    /**
     * 1 to 4 select the SUPPORT_ values in declaration order. 0 and any other value give NONE.
     */
    public final void setHcrSupport(final int value) {
        switch (value) {
        case 1:
            this.hcrSupport = HcrSupport.SUPPORT_SETTING;
            break;
        case 2:
            this.hcrSupport = HcrSupport.SUPPORT_FORCE_HALF;
            break;
        case 3:
            this.hcrSupport = HcrSupport.SUPPORT_FORCE_FULL;
            break;
        case 4:
            this.hcrSupport = HcrSupport.SUPPORT_SETTING_DIRECTION;
            break;
        default:
            this.hcrSupport = HcrSupport.NONE;
        }

    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void markInitialized() {
        this.initialized = true;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public final ModeStateSet getState() {
        return state;
    }

    public final String getHint() {
        return hint;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    protected final boolean isContainer() {
        return true;
    }

    @Override
    public final LayoutArea newCopy() {
        return copy();
    }

    /**
     * Level 4 gives 0.12 and level 10 gives 0.3. Before any updateScale the level is -1, which
     * gives -0.03.
     */
    public final float getFontScale() {
        return (float) settingLevel * 3.0F / 100.0F;
    }

    /** The bounds name when set, else the layout's own (section) name. */
    public final String getName() {
        return name != null ? name : super.getName();
    }

    public final HcrSupport getHcrSupport() {
        return hcrSupport;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Creates the rectangle on first use, so it is never null. applyMargins fills this same
     * object.
     */
    public final Rect getMarginBounds() {
        if (bounds == null) {
            bounds = new Rect();
        }

        return bounds;
    }

    public final float getWeight() {
        return weight;
    }

    /** Handwriting support of a layout (HCR_SUPPORT 0 to 4). */
    public enum HcrSupport {
        NONE, SUPPORT_SETTING, SUPPORT_FORCE_HALF, SUPPORT_FORCE_FULL, SUPPORT_SETTING_DIRECTION
    }

    /** Whether the layout shows preinput text (PREINPUT_TEXT 0 to 2). */
    public enum PreinputTextSupport {
        DEFAULT, SUPPORT, NONSUPPORT
    }

    /** Extra height of the keyboard set by the height setting (level * 3%). */
    public final float getHeightRatio() {
        return getFontScale();
    }

    public final String getLayoutName() {
        return getName();
    }

    public final int getSettingLevel() {
        return settingLevel;
    }

    /** Key of the layout in the store: its section name. */
    public final String getKey() {
        return getName();
    }

    /** The keyboard of the layout (its end area). */
    public final KeyboardData getLayoutData() {
        // The end area must be a KeyboardData, or the cast throws ClassCastException. A null end
        // area gives null.
        return (KeyboardData) endArea;
    }

    /** MULTITOUCH=1. */
    public final boolean isMultiTouchEnabled() {
        // Returns the enabled flag, which is true by default.
        return isEnabled();
    }
}
