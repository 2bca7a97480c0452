/*
 * Forms the root of one keyboard's layout tree: an ordered list of areas plus a state set, a style
 * and enums for layout, container and keyboard kind. copy builds a deep copy of the bounds, the
 * state and every area through each area's own newCopy. collectItems walks the areas, and the
 * areas inside grouped areas, and joins the leaf items each AreaData gathers. layoutAreas hands
 * layout to the base class's layout.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.ArrayList;
import java.util.Iterator;

public final class KeyboardData extends LayoutArea {
    private ArrayList areas;
    private ModeStateSet state;
    private LayoutType layoutType;
    private StyleData style;
    private ContainerType containerType;
    private KeyboardDataType keyboardType;

    /**
     * By default the layout is vertical, the container is a view group and the kind is KEYBOARD.
     * typeFlags gets this class's fixed value, which getLayoutFlags returns.
     */
    public KeyboardData() {
        this.layoutType = LayoutType.VERTICAL;
        this.containerType = ContainerType.VIEWGROUP;
        this.keyboardType = KeyboardDataType.KEYBOARD;
        this.typeFlags = 50331648;
    }

    /**
     * bounds, state and each area are copied deeply. style and the enum fields are left as
     * newCopy() set them.
     */
    public final KeyboardData copy() {
        KeyboardData copy = (KeyboardData) super.newCopy();
        if (copy == null) {
            copy = null;
        } else {
            if (bounds != null) {
                // bounds is the inherited field. Only here, in the keyboard's copy, is it
                // deep-copied explicitly.
                copy.bounds = bounds.deepCopy();
            }

            if (state != null) {
                copy.state = state.copy();
            }

            if (areas != null) {
                ArrayList lc = new ArrayList();

                LayoutArea layoutArea;
                // Each area copies itself through its own newCopy, so an AreaData area makes a
                // deep copy through AreaData.copy.
                for (Iterator i = areas.iterator(); i.hasNext(); lc.add(layoutArea.newCopy())) {
                    layoutArea = (LayoutArea) i.next();
                }

                copy.areas = lc;
            }
        }

        return copy;
    }

    @Override
    public final ArrayList listItems(final ModeState mode) {
        return areas;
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

    public final void setStyle(StyleData style) {
        this.style = style;
    }

    /**
     * A null area is ignored. The list is created on the first add.
     */
    public final void addArea(LayoutArea area) {
        if (area != null) {
            if (areas == null) {
                areas = new ArrayList();
            }

            areas.add(area);
        }
    }

    public final void setState(ModeStateSet state) {
        this.state = state;
    }

    public final void setAreas(ArrayList areas) {
        this.areas = areas;
    }

    @Override
    public final void applyStyleEnabled(boolean enabled) {
        if (style != null) {
            style.applyOrientation(enabled);
        }

    }

    public final StyleData getStyle() {
        return style;
    }

    /**
     * 0 is KEYBOARD, 1 is CAND, 2 is SPEECH and 3 is MENU. Any other value falls back to KEYBOARD.
     */
    public final void setKeyboardType(final int value) {
        switch (value) {
        case 0:
            this.keyboardType = KeyboardDataType.KEYBOARD;
            break;
        case 1:
            this.keyboardType = KeyboardDataType.CAND;
            break;
        case 2:
            this.keyboardType = KeyboardDataType.SPEECH;
            break;
        case 3:
            this.keyboardType = KeyboardDataType.MENU;
            break;
        default:
            this.keyboardType = KeyboardDataType.KEYBOARD;
        }

    }

    /**
     * Returns null when there are no areas. It returns an empty list when there are areas but none
     * yields items. Each area, and each child of a grouped area, must be an AreaData, or the cast
     * throws ClassCastException.
     */
    public final ArrayList collectItems() {
        ArrayList items = null;
        if (areas != null && !areas.isEmpty()) {
            items = new ArrayList();

            for (LayoutArea area : (ArrayList<LayoutArea>) areas) {
                if (area instanceof GroupedAreaData) {
                    GroupedAreaData ga = (GroupedAreaData) area;

                    for (LayoutArea groupedArea : (ArrayList<LayoutArea>) ga.getChildren()) {
                        AreaData areaData = (AreaData) groupedArea;
                        ArrayList aItems = areaData.collectChildItems();
                        if (aItems != null) {
                            items.addAll(aItems);
                        }
                    }
                } else {
                    AreaData areaData = (AreaData) area;
                    ArrayList aItems = areaData.collectChildItems();
                    if (aItems != null) {
                        items.addAll(aItems);
                    }
                }
            }
        }

        return items;
    }

    @Override
    public final Object clone() {
        // clone is the deep copy made by copy.
        return copy();
    }

    public final ArrayList getAreas() {
        return areas;
    }

    @Override
    public final LayoutType getLayoutType() {
        return layoutType;
    }

    @Override
    public final ModeStateSet getState() {
        return state;
    }

    @Override
    protected final boolean isContainer() {
        return true;
    }

    @Override
    public final LayoutArea newCopy() {
        return copy();
    }

    /** What a keyboard entry holds (KEYBOARD_TYPE 0 to 3). */
    public enum KeyboardDataType {
        KEYBOARD, CAND, SPEECH, MENU
    }

    /** How the keyboard's areas are hosted. */
    public enum ContainerType {
        VIEWGROUP, VIEW
    }

    /** Lays out the keyboard's areas (same as layout). */
    public final void layoutAreas(boolean landscape, ModeState state, float scaleX, float scaleY) {
        layout(landscape, state, scaleX, scaleY);
    }

    public final ElementBounds getBoundsData() {
        return getBounds();
    }

    /** STYLE_TYPE of the keyboard. */
    public final int getLayoutFlags() {
        return typeFlags;
    }
}
