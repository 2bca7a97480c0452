/*
 * Holds a background StyleData with a pending show mode and insets, and pushes them into the style
 * once. The show-mode setters and setInsets/setZoomRect only fill the pending fields. applyStyles
 * copies those fields into the style when the style has no show mode of its own, then calls
 * prepare and applyStyle, and records that it ran. setSizes and setTypes write the same int array
 * that getSizes and getTypes both return.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;

//背景样式和inset样式
public final class BackgroundStyle
{
    /**
     * Shared by setSizes/setTypes and returned by both getSizes and getTypes.
     */
    private int[] sizes;
    private StyleData style;
    /**
     * Stays null until a show-mode setter runs; it reaches the style only through applyStyles.
     */
    private StyleData.ShowMode showMode = null;
    private Rect insets = null;
    private boolean applied;
    //获取样式
    public final StyleData getStyle()
    {
        return style;
    }
    //设置展现形式
    public final void setShowModeByIndex(int i)
    {
        // 1 gives Tile and 2 gives Cut; any other value, 0 included, gives Zoom.
        switch (i)
        {
        case 1: 
            showMode = StyleData.ShowMode.Tile;
            break;
        case 2: 
            showMode = StyleData.ShowMode.Cut;
            break;
        default:
            showMode = StyleData.ShowMode.Zoom;
            break;
        }
    }

    public final void setStyle(StyleData styledata)
    {
        style = styledata;
    }

    public final void applyStyles(boolean flag)
    {
        // One-shot: the flag is set even when style is null, so a style assigned after the first
        // call is never applied through this object.
        if (!applied)
        {
            if (style != null)
            {
            	//展现形式
                if (style.getShowMode() == null)
                {
                    style.setShowMode(showMode);
                    style.setInsets(insets);
                }
                style.prepare();
                style.applyStyle(flag);
            }
            applied = true;
        }
    }

    public final void setInsets(int ai[])
    {
        // A null or empty array leaves any earlier insets in place.
        if (ai != null && ai.length > 0)
        {
            insets = new Rect();
            // The cases fall through. Length 4 sets bottom, right, top and left; length 3 sets
            // right, top and left; length 2 sets top and left; length 1 sets left only. For
            // example {5,6,7} gives left 5, top 6, right 7, bottom 0. A length above 4 matches no
            // case and leaves the new Rect at zero.
            switch (ai.length)
            {
            case 1:
                insets.left = ai[0];
                break;

            case 4:
                insets.bottom = ai[3];

            case 3:
                insets.right = ai[2];

            case 2:
                insets.top = ai[1];
                insets.left = ai[0];
                break;
            }
        }
    }

    public final void setSizes(int ai[])
    {
        sizes = ai;
    }

    public final int[] getSizes()
    {
        return sizes;
    }

    public final int[] getTypes()
    {
        return sizes;
    }

    public final void setTypes(String[] types)
    {
        sizes = toInts(types);
    }

    public final void setShowMode(int index)
    {
        setShowModeByIndex(index);
    }

    public final void setZoomRect(String[] values)
    {
        setInsets(toInts(values));
    }

    public final void applyMode(boolean flag)
    {
        applyStyles(flag);
    }

    /**
     * A null input returns null, so setTypes(null) or setZoomRect(null) clears sizes or leaves the
     * insets as they are.
     */
    private static int[] toInts(String[] values) {
        if (values == null) {
            return null;
        }
        int[] out = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = com.iflytek.inputmethod.newui.view.skin.SkinUtils.parseInt(values[i]);
        }
        return out;
    }
}
