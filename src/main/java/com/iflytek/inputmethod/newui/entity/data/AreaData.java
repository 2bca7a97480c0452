/*
 * Describes one area of a keyboard layout tree: a list of child groups, an optional content
 * layout, normal and selected styles, an animation and a mode state set. Layout runs in two parts.
 * layoutChildren lets the base class place the children and then sizes the layout helper bounds
 * for the selected style. layoutContent fits the content into the area's bounds minus padding,
 * moves it to the padded origin and lays out the content's own children. copy builds a deep copy
 * of the content, the helper bounds, the state and each child group, while the animation is shared
 * between the copies.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.ArrayList;
import java.util.Iterator;

public class AreaData extends LayoutArea {
    private LayoutType horizontalLayout;
    private LayoutData2 content;
    private ElementBounds layoutHelper;
    private StyleData normalStyle;
    private StyleData selectedStyle;
    private ArrayList children;
    private LayoutType layoutType;
    private int index;
    private ArrayList extraItems;
    private AnimationData animation;
    private ModeStateSet state;

    /**
     * Both layout fields default to VERTICAL. typeFlags gets this class's fixed value, which
     * getAreaAttributes, getStyleKey and getExtraData all return.
     */
    public AreaData() {
        this.horizontalLayout = LayoutType.VERTICAL;
        this.layoutType = LayoutType.VERTICAL;
        this.typeFlags = 83886080;
    }

    /**
     * Adds the grandchildren of one group to items, expanding a GroupedAreaData one level further.
     * Every leaf must be a LayoutData2, or the cast throws ClassCastException.
     */
    private static void collectItems(final ArrayList items, final AreaGroup areaGroup) {
        ArrayList children = areaGroup.getChildren();
        if (children != null && !children.isEmpty()) {
            for (LayoutArea layoutArea : (ArrayList<LayoutArea>) children) {
                if (layoutArea instanceof GroupedAreaData) {
                    GroupedAreaData groupedAreaData = (GroupedAreaData) layoutArea;

                    for (LayoutArea groupedChild : (ArrayList<LayoutArea>) groupedAreaData.getChildren()) {
                        items.add((LayoutData2) groupedChild);
                    }
                    continue;
                }
                items.add((LayoutData2) layoutArea);
            }

        }
    }

    public AreaData copy() {
        // super.newCopy runs the base class version, not this class's newCopy override (which
        // calls copy), so there is no loop. Styles, index and extraItems stay as that base copy
        // set them.
        AreaData copy = (AreaData) super.newCopy();
        if (copy == null) {
            copy = null;
        } else {
            if (layoutType != null) {
                copy.layoutType = layoutType;
            }

            if (content != null) {
                copy.content = content.copyLayout();
            }

            if (this.layoutHelper != null) {
                copy.layoutHelper = layoutHelper.deepCopy();
            }

            if (horizontalLayout != null) {
                copy.horizontalLayout = horizontalLayout;
            }

            if (state != null) {
                copy.state = state.copy();
            }

            if (animation != null) {
                // The animation is shared, not copied, so changing it through one copy also
                // changes it for the other.
                copy.animation = animation;
            }

            if (children != null) {
                ArrayList scs = new ArrayList();

                AreaGroup sc;
                // Each child group is copied through AreaGroup.copy, so the new list holds no
                // object from the source.
                for (Iterator layoutArea = children.iterator(); layoutArea.hasNext(); scs.add(sc.copy())) {
                    sc = (AreaGroup) layoutArea.next();
                }

                copy.children = scs;
            }
        }

        return copy;
    }

    @Override
    public final ArrayList listItems(final ModeState mode) {
        // A new list is built on each call, so callers can change it without touching children.
        // The mode is ignored, and an area without children gives an empty list.
        ArrayList items = new ArrayList();
        if (children != null) {
            items.addAll(children);
        }

        return items;
    }

    /**
     * 0 is vertical, 1 is horizontal and 2 is absolute. Any other value falls back to VERTICAL.
     */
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

    public final void setAnimation(AnimationData animation) {
        this.animation = animation;
    }

    public final void setNormalStyle(StyleData style) {
        this.normalStyle = style;
    }

    /**
     * A null child is ignored. The list is created on the first add.
     */
    public final void addChild(AreaGroup child) {
        if (child != null) {
            if (children == null) {
                children = new ArrayList();
            }

            children.add(child);
        }
    }

    public final void setLayoutHelper(ElementBounds bounds) {
        this.layoutHelper = bounds;
    }

    public final void setContent(LayoutData2 content) {
        this.content = content;
    }

    public final void setState(ModeStateSet state) {
        this.state = state;
    }

    /**
     * The list is stored by reference, so later changes to it by the caller also change this area.
     */
    public final void setChildren(ArrayList children) {
        this.children = children;
    }

    @Override
    public void applyStyleEnabled(boolean enabled) {
        if (selectedStyle != null) {
            selectedStyle.applyOrientation(enabled);
        }

        if (normalStyle != null) {
            normalStyle.applyOrientation(enabled);
        }

    }

    @Override
    public void layoutChildren(final boolean currentLandscape, final ModeState state, final float modeScale, final float keyboardScale) {
        // The helper is sized only when there is a selected style. Margin comes first, then width
        // and height, then padding, each measured against the full area size.
        super.layoutChildren(currentLandscape, state, modeScale, keyboardScale);
        StyleData style = selectedStyle;
        if (style != null) {
            ElementBounds thisBounds = this.getElementBounds();
            float parentWidth = thisBounds.getWidth();
            float parentHeight = thisBounds.getHeight();
            if (layoutHelper == null) {
                layoutHelper = new ElementBounds();
            }

            ElementBounds layoutHelperCopy = layoutHelper;
            layoutHelperCopy.applyMarginScaled(parentWidth, parentHeight, modeScale, keyboardScale);
            if (!layoutHelperCopy.resolveWidthScaled(parentWidth, modeScale)) {
                // If the width cannot be resolved, the horizontal mode uses the drawable's
                // intrinsic width, or 0 without a drawable. Any other mode fills the area. For an
                // area 300 wide and a drawable 40 wide: HORIZONTAL gives 40, VERTICAL gives 300.
                switch (horizontalLayout) {
                case HORIZONTAL:
                    Drawable drawable = style.getDrawable();
                    layoutHelperCopy.setWidth((float) (drawable != null ? drawable.getIntrinsicWidth() : 0));
                    break;

                default:
                    layoutHelperCopy.setWidth(parentWidth);
                }
            }

            if (!layoutHelperCopy.resolveHeightScaled(parentHeight, keyboardScale)) {
                float rHeight;
                // Height is the reverse of width. For a 60-high area and a 20-high drawable,
                // HORIZONTAL takes 60 and VERTICAL takes 20, or 0 without a drawable. ABSOLUTE
                // never reaches here, because setHorizontalLayout only sets VERTICAL or
                // HORIZONTAL.
                switch (horizontalLayout) {
                case HORIZONTAL:
                    rHeight = parentHeight;
                    break;

                case VERTICAL:
                default:
                    Drawable drawable = style.getDrawable();
                    rHeight = (float) (drawable != null ? drawable.getIntrinsicHeight() : 0);
                }

                layoutHelperCopy.setHeight(rHeight);
            }
            layoutHelperCopy.applyPaddingScaled(parentWidth, parentHeight, modeScale, keyboardScale);
        }

    }

    public final AnimationData getAnimation() {
        return animation;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setExtraItems(ArrayList extraItems) {
        this.extraItems = extraItems;
    }

    public final void setSelectedStyle(StyleData style) {
        this.selectedStyle = style;
    }

    @Override
    protected final boolean layoutContent(final boolean currentLandscape, final ModeState state, final float modeScale, final float keyboardScale) {
        boolean layouted = false;
        // Runs only when the base class did not handle the content and there is content. It
        // returns true only in that case.
        if (!super.layoutContent(currentLandscape, state, modeScale, keyboardScale) && content != null) {
            content.applyStyleEnabled(currentLandscape);
            ElementBounds areaBounds = this.getElementBounds();
            ElementBounds contentBounds = content.getElementBounds();
            float parentWidth = areaBounds.getWidth();
            float parentHeight = areaBounds.getHeight();
            Rect padding = areaBounds.getPadding();
            if (padding != null) {
                // The content gets the area size minus padding. A 300 by 60 area with padding left
                // 10, right 10, top 5 and bottom 5 offers 280 by 50.
                parentWidth = parentWidth - (float) padding.left - (float) padding.right;
                parentHeight = parentHeight - (float) padding.top - (float) padding.bottom;
            }

            contentBounds.applyMarginScaled(parentWidth, parentHeight, modeScale, keyboardScale);
            // A width or height that the content's own bounds cannot resolve fills the whole
            // padded space.
            if (!contentBounds.resolveWidthScaled(parentWidth, modeScale)) {
                contentBounds.setWidth(parentWidth);
            }

            if (!contentBounds.resolveHeightScaled(parentHeight, keyboardScale)) {
                contentBounds.setHeight(parentHeight);
            }

            contentBounds.applyPaddingScaled(parentWidth, parentHeight, modeScale, keyboardScale);
            float x = areaBounds.getLeftBase();
            float y = areaBounds.getTopBase();
            // The content starts at the area's base position moved by the left and top padding,
            // here 10 and 5.
            if (padding != null) {
                x += padding.left;
                y += padding.top;
            }

            contentBounds.setLeftBase(x);
            contentBounds.setTopBase(y);
            // The content's children are laid out with a null mode state, not the state passed to
            // this area.
            content.layoutChildren(currentLandscape, null, modeScale, keyboardScale);
            layouted = true;
        }

        return layouted;
    }

    public final LayoutData2 getContent() {
        return content;
    }

    public final void setHorizontalLayout(int value) {
        // Only 1 selects HORIZONTAL. 0, 2 and any other value give VERTICAL.
        switch (value) {
        case 0:
            this.horizontalLayout = LayoutType.VERTICAL;
            break;
        case 1:
            this.horizontalLayout = LayoutType.HORIZONTAL;
            break;
        default:
            this.horizontalLayout = LayoutType.VERTICAL;
        }

    }

    @Override
    public Object clone() {
        // clone is the deep copy made by copy, not a field-by-field clone.
        return copy();
    }

    public final StyleData getNormalStyle() {
        return normalStyle;
    }

    public final StyleData getSelectedStyle() {
        return selectedStyle;
    }

    @Override
    public final LayoutType getLayoutType() {
        return layoutType;
    }

    /**
     * Flattens the children into their leaf items: children, then each group's children, with
     * grouped entries expanded. Returns null rather than an empty list when there are no children.
     * Each child must be an AreaGroup.
     */
    public final ArrayList collectChildItems() {
        ArrayList items = null;
        if (children != null && !children.isEmpty()) {
            items = new ArrayList();

            AreaGroup childArea;
            for (Iterator i = children.iterator(); i.hasNext(); collectItems(items, childArea)) {
                childArea = (AreaGroup) i.next();
            }
        }

        return items;
    }

    public final ArrayList getChildren() {
        return children;
    }

    public final int getIndex() {
        return index;
    }

    @Override
    public final ModeStateSet getState() {
        return state;
    }

    public final ArrayList getExtraItems() {
        return extraItems;
    }

    public final LayoutType getHorizontalLayout() {
        return horizontalLayout;
    }

    /**
     * Creates the helper bounds on first use. This is the same object that layoutChildren sizes,
     * so values set through it persist between layouts.
     */
    public final ElementBounds getOrCreateLayoutHelper() {
        if (layoutHelper == null) {
            layoutHelper = new ElementBounds();
        }

        return layoutHelper;
    }

    @Override
    protected final boolean isContainer() {
        return true;
    }

    @Override
    public LayoutArea newCopy() {
        return copy();
    }

    /** How an area places its children: 0 vertical, 1 horizontal, 2 absolute (see setLayoutType). */
    public enum LayoutType {
        VERTICAL, HORIZONTAL, ABSOLUTE
    }

    /** Slide gesture an area reacts to. */
    public enum SlipType {
        NONE, HORIZONTAL, VERTICAL
    }

    /** Style type of the area (STYLE_TYPE), the key of its style set in the theme. */
    public final int getAreaAttributes() {
        // Returns the value fixed in the constructor unless a caller changes typeFlags.
        return typeFlags;
    }

    /**
     * getAreaBounds and getBoundsData both return the same getBounds() object.
     */
    public final ElementBounds getAreaBounds() {
        return getBounds();
    }

    public final ElementBounds getBoundsData() {
        return getBounds();
    }

    /** AREA_TYPE of the area (kept as its index). */
    public final int getPosition() {
        return index;
    }

    /**
     * getPosition and getStyleIndex both return index.
     */
    public final int getStyleIndex() {
        return index;
    }

    /** Key of the area's style set in the theme (STYLE_TYPE). */
    public final int getStyleKey() {
        return typeFlags;
    }

    public final StyleData getStyleData() {
        return normalStyle;
    }

    /** Style type of the area (same as getAreaAttributes). */
    public final int getExtraData() {
        return typeFlags;
    }

    /** CONTENT: the names of the area's extra items. */
    public final ArrayList getTextItems() {
        return extraItems;
    }
}
