/*
 * Holds four state styles (normal, pressed, selected, disabled) with a margins array, flags and an
 * AnimationData. applyStyles passes the orientation flag to each non-null state style, and only on
 * its first call. getHeadStyle and getTailStyle expose the selected and disabled styles under the
 * names used for a gradient area's edges.
 */
package com.iflytek.inputmethod.newui.entity.data;

public final class StyleSet
{
    private int margins[];
    private StyleData normalStyle;
    //按下状态下的样式
    private StyleData pressedStyle;
    private StyleData selectedStyle;
    private StyleData disabledStyle;
      private AnimationData animation;
    private boolean applied;
    private int flags;

    public final void setFlags(int i)
    {
        flags = i;
    }

    public final void setAnimation(AnimationData animationdata)
    {
        animation = animationdata;
    }

    public final void setNormalStyle(StyleData styledata)
    {
        normalStyle = styledata;
    }

    //只应用一次
    public final void applyStyles(boolean flag)
    {
        // The applied flag is never reset, so a style set after the first call is not applied
        // through this object.
        if (!applied)
        {
            if (normalStyle != null)
                normalStyle.applyStyle(flag);
            if (pressedStyle != null)
                pressedStyle.applyStyle(flag);
            if (selectedStyle != null)
                selectedStyle.applyStyle(flag);
            if (disabledStyle != null)
                disabledStyle.applyStyle(flag);
            applied = true;
        }
    }

    public final void setMargins(int ai[])
    {
        margins = ai;
    }

    public final int[] getMargins()
    {
        return margins;
    }

    public final StyleData getNormalStyle()
    {
        return normalStyle;
    }

    public final void setPressedStyle(StyleData styledata)
    {
        pressedStyle = styledata;
    }

    public final StyleData getPressedStyle()
    {
        return pressedStyle;
    }

    public final void setSelectedStyle(StyleData styledata)
    {
        selectedStyle = styledata;
    }

    public final StyleData getSelectedStyle()
    {
        return selectedStyle;
    }

    public final void setDisabledStyle(StyleData styledata)
    {
        disabledStyle = styledata;
    }

    public final StyleData getDisabledStyle()
    {
        return disabledStyle;
    }

    public final AnimationData getAnimation()
    {
        return animation;
    }

    /** Style of the leading edge of a gradient area (the selected style). */
    public final StyleData getHeadStyle()
    {
        return selectedStyle;
    }

    /** Style of the trailing edge of a gradient area (the disabled style). */
    public final StyleData getTailStyle()
    {
        return disabledStyle;
    }
}
