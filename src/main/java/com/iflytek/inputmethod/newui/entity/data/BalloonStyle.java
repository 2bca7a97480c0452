/*
 * Holds the data for a key balloon: bounds, text, a drawable, and a primary and a secondary
 * StyleData. setStyle (or setNormalStyle) builds both styles by extracting the primary and
 * secondary parts of one source style into fresh objects. applyStyles passes the orientation flag
 * to whichever of the two is set. Several methods are alternate names for others: getStyle returns
 * the secondary (background) style, getTextStyle returns the primary style, and getIcon and
 * getLabel return the drawable and the text.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.drawable.Drawable;

//气泡的数据实体类
public final class BalloonStyle extends BalloonData
{
	//大小值
    private ElementBounds bounds; 
    //主次的样式
    private StyleData primaryStyle;
    private StyleData secondaryStyle;
    //气泡文本和drawable
    private String text;
    private Drawable drawable;

    public BalloonStyle()
    {
    }

    public final String getText()
    {
        return text;
    }

    public final void setDrawable(Drawable drawable1)
    {
        drawable = drawable1;
    }

    public final void setSecondaryStyle(StyleData styledata)
    {
        secondaryStyle = styledata;
    }

    public final void setBounds(ElementBounds elementbounds)
    {
        // A null argument keeps the current bounds; otherwise the new bounds are marked dirty
        // before they are stored.
        if (elementbounds != null)
        {
            elementbounds.markDirty();
            bounds = elementbounds;
        }
    }

    public final void setText(String s)
    {
        text = s;
    }

    @Override
    public final void applyStyles(boolean flag)
    {
        if (primaryStyle != null)
            primaryStyle.applyStyle(flag);
        if (secondaryStyle != null)
            secondaryStyle.applyStyle(flag);
    }

    public final Drawable getDrawable()
    {
        return drawable;
    }

    //由一个样式拆出主样式和分样式
    public final void setStyle(StyleData styledata)
    {
        // A null source leaves both styles unchanged. The source itself is not kept; only the two
        // extracted copies are stored.
        if (styledata != null)
        {
            StyleData styledata1 = new StyleData();
            StyleData styledata2 = new StyleData();
            styledata1.extractSecondary(styledata);
            styledata2.extractPrimary(styledata);
            primaryStyle = styledata2;
            secondaryStyle = styledata1;
        }
    }

    public final ElementBounds getBounds()
    {
        // Created on first read, so callers get a non-null ElementBounds.
        if (bounds == null)
            bounds = new ElementBounds();
        return bounds;
    }

    public final StyleData getPrimaryStyle()
    {
        return primaryStyle;
    }

    public final StyleData getSecondaryStyle()
    {
        return secondaryStyle;
    }

    private StyleData stateStyle;

    public final void setNormalStyle(StyleData style)
    {
        setStyle(style);
    }

    /** FORE_STATE/BACK_STATE: the pressed look of the balloon. */
    public final void setStateStyle(StyleData style)
    {
        stateStyle = style;
    }

    public final void setDimens(ElementBounds bounds)
    {
        setBounds(bounds);
    }

    public final void applyDrawable(Drawable drawable)
    {
        setDrawable(drawable);
    }

    public final void applyText(String text)
    {
        setText(text);
    }

    public final Drawable getIcon()
    {
        return getDrawable();
    }

    public final String getLabel()
    {
        return getText();
    }

    /** Background style. */
    public final StyleData getStyle()
    {
        return secondaryStyle;
    }

    public final StyleData getTextStyle()
    {
        return primaryStyle;
    }

    /** Key of the balloon style map in the theme (STYLE_TYPE). */
    public final int getStyleKey()
    {
        // The value comes from getStyleType, which is inherited from BalloonData.
        return getStyleType();
    }
}
