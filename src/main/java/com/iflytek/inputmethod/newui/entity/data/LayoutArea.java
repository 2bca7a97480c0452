/*
 * Abstract base for an area that sizes and places its child areas inside its own bounds. layout
 * calls dispatchRelayout, which first applies styles (applyStyles, then applyStyleEnabled, then
 * the empty applyStyle hook) and then runs layoutChildren and layoutContent. That path fetches the
 * children for the mode through listItems and hands them to layoutItems. layoutItems arranges the
 * children horizontally, vertically or absolutely according to getLayoutType, writes each child's
 * ElementBounds, and then calls the child's layout, so a whole tree is laid out top-down. Bounds
 * are created on demand wherever they are read.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.ArrayList;
import java.util.Iterator;

//布局区域基类  base area class
public abstract class LayoutArea
    implements Cloneable
{
    /**
     * May be null; every reader in this class creates it on demand.
     */
    protected ElementBounds bounds; //界面元素大小位置等属性信息
    /** Style type of the area: kind in the high byte (set by each subclass), skin value below. */
    protected int typeFlags;
    protected String name;
    protected int index;

    protected LayoutArea()
    {
    }

    /**
     * Object.clone gives a shallow copy, and only bounds is replaced with its own deep copy, so
     * any other reference fields (including those of subclasses) are shared with the source.
     */
    public LayoutArea copyArea()
    {
        LayoutArea layoutarea;
        try
        {
            layoutarea = (LayoutArea)super.clone();
            if (layoutarea == null)
            {
                layoutarea = null;
            } else
            {
                if (bounds != null)
                {
                    ElementBounds elementbounds = bounds.deepCopy();
                    layoutarea.bounds = elementbounds;
                }
            }
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            layoutarea = null;
        }
        return layoutarea;
    }

    @Override
    public Object clone()
    {
        return copyArea();
    }

    /**
     * A container reports 0, so its children are placed from its own origin; any other area
     * reports its bounds' X, so its children share its coordinate space. The call also creates
     * bounds if it is missing.
     */
    private float getBoundsX()
    {
        float f;
        if (usesBoundsOffset())
        {
            f = 0.0F;
        } else
        {
            if (bounds == null)
                bounds = new ElementBounds();
            f = bounds.getX();
        }
        return f;
    }

    private float getBoundsY()
    {
        float f;
        if (usesBoundsOffset())
        {
            f = 0.0F;
        } else
        {
            if (bounds == null)
                bounds = new ElementBounds();
            f = bounds.getY();
        }
        return f;
    }

    /** Children shown in the given mode; null or empty when there are none. */
    public abstract ArrayList listItems(ModeState modestate);

    /**
     * getChildren and listChildren both delegate to listItems with the same mode.
     */
    public ArrayList getChildren(ModeState modestate)
    {
        return listItems(modestate);
    }

    public ArrayList listChildren(ModeState modestate)
    {
        return listItems(modestate);
    }

    /** Items of a key layout (LayoutData2); areas have none. */
    public ArrayList getSubItems(ModeState modestate)
    {
        return null;
    }

    /** Deep copy; subclasses extend it starting from newCopy. */
    public LayoutArea copy()
    {
        return newCopy();
    }

    /** Shallow copy with its own bounds (copyArea); subclasses route it to their copy. */
    public LayoutArea newCopy()
    {
        return copyArea();
    }

    public final ElementBounds getElementBounds()
    {
        return getBounds();
    }

    public final void setArea(ElementBounds elementbounds)
    {
        setBounds(elementbounds);
    }

    public final void setDimens(ElementBounds elementbounds)
    {
        setBounds(elementbounds);
    }

    public final void setStyleType(int type)
    {
        typeFlags = type;
    }

    public final int getStyleType()
    {
        return typeFlags;
    }

    /**
     * Never returns null: a missing bounds is created and kept.
     */
    public ElementBounds getBounds()
    {
        if (bounds == null)
            bounds = new ElementBounds();
        return bounds;
    }

    /**
     * Null is stored as is; the next getBounds then creates a fresh, empty ElementBounds.
     */
    public final void setBounds(ElementBounds elementbounds)
    {
        bounds = elementbounds;
        if (elementbounds != null)
            elementbounds.markDirty();
    }

    protected void applyStyles(boolean flag)
    {
        applyStyleEnabled(flag);
    }

    /** Applies the orientation's styles (flag: landscape) of the area; subclasses override it. */
    protected void applyStyleEnabled(boolean flag)
    {
        applyStyle(flag);
    }

    protected void applyStyle(boolean flag)
    {
    }

    public void layout(boolean flag, ModeState modestate, float f, float f1)
    {
        dispatchRelayout(flag, modestate, f, f1);
    }

    public void dispatchRelayout(boolean flag, ModeState modestate, float f, float f1)
    {
        // This area's styles are applied before any child is sized, and each child's own layout
        // applies its styles in turn.
        applyStyles(flag);
        layoutChildren(flag, modestate, f, f1);
    }

    // 用于布局调整 Layout arrangement
    public abstract AreaData.LayoutType getLayoutType(); 

    public abstract ModeStateSet getState();

    public final ModeStateSet getModeStateSet()
    {
        return getState();
    }

    public int getIndex()
    {
        return index;
    }

    /**
     * Stretching is on only when supportsScroll is, and supportsScroll is false unless a subclass
     * overrides it.
     */
    protected boolean isStretchable()
    {
        return supportsScroll();
    }

    protected boolean supportsScroll()
    {
        return false;
    }

    /** An area holding other areas; its children are placed from its own origin. */
    protected boolean isContainer()
    {
        return false;
    }

    protected boolean isGrouped()
    {
        return false;
    }

    public void setIndex(int i)
    {
        index = i;
    }

    public String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    /**
     * Defaults to isContainer: only containers make their children's base and origin relative to
     * themselves.
     */
    protected boolean usesBoundsOffset()
    {
        return isContainer();
    }

    public void layoutChildren(boolean flag, ModeState modestate, float f, float f1)
    {
        layoutContent(flag, modestate, f, f1);
    }

    protected boolean layoutContent(boolean flag, ModeState modestate, float f, float f1)
    {
        // Null or empty children lay out nothing and return false; otherwise it returns true.
        ArrayList arraylist = getChildren(modestate);
        if (arraylist != null && arraylist.size() != 0)
        {
            layoutItems(flag, modestate, arraylist, f, f1);
            return true;
        } else
        {
            return false;
        }
    }

    //按布局类型排布子区域
    public final void layoutItems(boolean flag, ModeState modestate, ArrayList arraylist, float f, float f1)
    {
    	//区域大小位置
        if (bounds == null)
            bounds = new ElementBounds();
        // f2 and f3 are the area's full width and height; f4 and f5 are the inner size left after
        // padding. For example, width 100 with left and right padding of 5 gives an inner width of
        // 90.
        ElementBounds elementbounds = bounds;
        float f2 = elementbounds.getWidth();
        float f3 = elementbounds.getHeight();
        Rect rect = elementbounds.getPadding();
        float f4 = f2;
        float f5 = f3;
        if (rect != null)
        {
            f4 = f2 - (float)rect.left - (float)rect.right;
            f5 = f3 - (float)rect.top - (float)rect.bottom;
        }
        int i = arraylist.size();
        if (i != 0)
        {
            AreaData.LayoutType layouttype = getLayoutType();
            if (AreaData.LayoutType.HORIZONTAL == layouttype)
            {
                float f8 = 0.0F;
                ArrayList arraylist1 = new ArrayList();
                // First horizontal pass: each child's margin is resolved against the inner size
                // and the scales f and f1. A child whose width resolves adds it to the used width
                // f8; the rest are collected as flexible. Every child's left and right margins
                // also count toward f8. A height that does not resolve fills the inner height
                // minus the vertical margins.
                for (int k = 0; k < i; k++)
                {
                    LayoutArea layoutarea5 = (LayoutArea)arraylist.get(k);
                    if (layoutarea5.bounds == null)
                        layoutarea5.bounds = new ElementBounds();
                    ElementBounds elementbounds5 = layoutarea5.bounds;
                    elementbounds5.applyMarginScaled(f4, f5, f, f1);
                    if (elementbounds5.resolveWidthScaled(f4, f))
                        f8 += elementbounds5.getWidth();
                    else
                        arraylist1.add(layoutarea5);
                    Rect rect3 = elementbounds5.getMargin();
                    float f22 = f5;
                    if (rect3 != null)
                    {
                        f8 = f8 + (float)rect3.left + (float)rect3.right;
                        f22 = f5 - (float)rect3.top - (float)rect3.bottom;
                    }
                    if (!elementbounds5.resolveHeightScaled(f5, f1))
                        elementbounds5.setHeight(f22);
                }

                // f9 is the width left over. Example: inner width 90, two fixed children of 20 and
                // no margins gives f8 = 40 and f9 = 50; one flexible child gets 50 and two get 25
                // each. When f9 <= 0, flexible children keep whatever width resolving left them.
                float f9 = f4 - f8;
                if (f9 > 0.0F)
                {
                    if (arraylist1.size() > 0)
                    {
                        float f23 = f9 / (float)arraylist1.size();
                        Iterator iterator3 = arraylist1.iterator();
                        while (iterator3.hasNext())
                        {
                            LayoutArea layoutarea4 = (LayoutArea)iterator3.next();
                            if (layoutarea4.bounds == null)
                                layoutarea4.bounds = new ElementBounds();
                            layoutarea4.bounds.setWidth(f23);
                        }
                    } else
                    if (isStretchable())
                    {
                        float f10 = f9 / (float)i;
                        if (i == 1)
                        {
                            LayoutArea layoutarea = (LayoutArea)arraylist.get(0);
                            if (layoutarea.bounds == null)
                                layoutarea.bounds = new ElementBounds();
                            ElementBounds elementbounds2 = layoutarea.bounds;
                            if (elementbounds2.getMargin() != null)
                                elementbounds2.setMargin(null);
                            elementbounds2.setWidth(f4);
                            elementbounds2.setHeight(f5);
                        } else
                        {
                            Iterator iterator2 = arraylist.iterator();
                            while (iterator2.hasNext())
                            {
                                LayoutArea layoutarea3 = (LayoutArea)iterator2.next();
                                if (layoutarea3.bounds == null)
                                    layoutarea3.bounds = new ElementBounds();
                                ElementBounds elementbounds3 = layoutarea3.bounds;
                                elementbounds3.setWidth(f10 + elementbounds3.getWidth());
                            }
                        }
                    }
                }
                // Second horizontal pass: the cursor f11 starts at the area's X, or at 0 for a
                // container.
                float f11 = getBoundsX();
                for (int l = 0; l < i; l++)
                {
                    LayoutArea layoutarea6 = (LayoutArea)arraylist.get(l);
                    if (layoutarea6.bounds == null)
                        layoutarea6.bounds = new ElementBounds();
                    ElementBounds elementbounds6 = layoutarea6.bounds;
                    Rect rect4 = elementbounds6.getMargin();
                    int i1 = 0;
                    int j1 = 0;
                    int k1 = 0;
                    int l1 = 0;
                    int i2 = 0;
                    if (rect4 != null)
                    {
                        i1 = rect4.left;
                        j1 = rect4.top;
                        k1 = rect4.right;
                    }
                    if (rect != null)
                    {
                        l1 = rect.left;
                        i2 = rect.top;
                    }
                    // X is cursor plus left margin plus left padding. The cursor then moves by
                    // left margin, width and right margin, leaving the padding out, so the padding
                    // shifts every child once. Example: cursor 0, padding 5, margin 2/3, width 20
                    // gives X = 7 and a next cursor of 25.
                    float f24 = i1 + f11;
                    elementbounds6.setX(l1 + f24);
                    float f12 = elementbounds6.getWidth() + k1 + f24;
                    // Y is the area's Y plus the child's top margin plus the area's top padding.
                    elementbounds6.setY(i2 + (getBoundsY() + j1));
                    // A child that is a container takes this area's base plus its own X/Y, so
                    // bases add up through nested containers; any other child takes this area's
                    // base unchanged.
                    if (layoutarea6.usesBoundsOffset())
                    {
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds6.setLeftBase(bounds.getLeftBase() + elementbounds6.getX());
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds6.setTopBase(bounds.getTopBase() + elementbounds6.getY());
                    } else
                    {
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds6.setLeftBase(bounds.getLeftBase());
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds6.setTopBase(bounds.getTopBase());
                    }
                    float f25 = elementbounds6.getWidth();
                    float f26 = elementbounds6.getHeight();
                    // Padding is resolved against the child's final size before its layout runs,
                    // because the child's own layoutItems reads that padding.
                    elementbounds6.applyPaddingScaled(f25, f26, f, f1);
                    layoutarea6.layout(flag, modestate, f, f1);
                    f11 = f12;
                }

            } else
            if (AreaData.LayoutType.VERTICAL == layouttype)
            {
                float f6 = 0.0F;
                ArrayList arraylist2 = new ArrayList();
                // First vertical pass, mirroring the horizontal one: resolved heights and top and
                // bottom margins count toward f6, unresolved heights are flexible, and an
                // unresolved width fills the inner width minus the horizontal margins.
                for (int j = 0; j < i; j++)
                {
                    LayoutArea layoutarea7 = (LayoutArea)arraylist.get(j);
                    if (layoutarea7.bounds == null)
                        layoutarea7.bounds = new ElementBounds();
                    ElementBounds elementbounds7 = layoutarea7.bounds;
                    elementbounds7.applyMarginScaled(f4, f5, f, f1);
                    if (elementbounds7.resolveHeightScaled(f5, f1))
                        f6 += elementbounds7.getHeight();
                    else
                        arraylist2.add(layoutarea7);
                    Rect rect1 = elementbounds7.getMargin();
                    float f17 = f4;
                    if (rect1 != null)
                    {
                        f6 = f6 + (float)rect1.top + (float)rect1.bottom;
                        f17 = f4 - (float)rect1.left - (float)rect1.right;
                    }
                    if (!elementbounds7.resolveWidthScaled(f4, f))
                        elementbounds7.setWidth(f17);
                }

                // f7 is the height left over, shared among flexible children or, when all heights
                // are fixed and the area stretches, spread as in the horizontal case.
                float f7 = f5 - f6;
                if (f7 > 0.0F)
                {
                    if (arraylist2.size() > 0)
                    {
                        float f18 = f7 / (float)arraylist2.size();
                        Iterator iterator1 = arraylist2.iterator();
                        while (iterator1.hasNext())
                        {
                            LayoutArea layoutarea2 = (LayoutArea)iterator1.next();
                            if (layoutarea2.bounds == null)
                                layoutarea2.bounds = new ElementBounds();
                            layoutarea2.bounds.setHeight(f18);
                        }
                    } else
                    if (isStretchable())
                    {
                        float f13 = f7 / (float)i;
                        if (i == 1)
                        {
                            LayoutArea layoutarea1 = (LayoutArea)arraylist.get(0);
                            if (layoutarea1.bounds == null)
                                layoutarea1.bounds = new ElementBounds();
                            ElementBounds elementbounds4 = layoutarea1.bounds;
                            if (elementbounds4.getMargin() != null)
                                elementbounds4.setMargin(null);
                            // The lone child fills the whole inner box in both directions, as in
                            // the horizontal case.
                            elementbounds4.setWidth(f4);
                            elementbounds4.setHeight(f5);
                        } else
                        {
                            Iterator iterator = arraylist.iterator();
                            while (iterator.hasNext())
                            {
                                LayoutArea layoutarea = (LayoutArea)iterator.next();
                                if (layoutarea.bounds == null)
                                    layoutarea.bounds = new ElementBounds();
                                ElementBounds elementbounds1 = layoutarea.bounds;
                                elementbounds1.setHeight(f13 + elementbounds1.getHeight());
                            }
                        }
                    }
                }
                // The vertical cursor starts at the area's Y, or at 0 for a container.
                float f14 = getBoundsY();
                for (int i1 = 0; i1 < i; i1++)
                {
                    LayoutArea layoutarea8 = (LayoutArea)arraylist.get(i1);
                    if (layoutarea8.bounds == null)
                        layoutarea8.bounds = new ElementBounds();
                    ElementBounds elementbounds8 = layoutarea8.bounds;
                    Rect rect5 = elementbounds8.getMargin();
                    int j2 = 0;
                    int k2 = 0;
                    int l2 = 0;
                    int i3 = 0;
                    int j3 = 0;
                    if (rect5 != null)
                    {
                        j2 = rect5.left;
                        k2 = rect5.top;
                        l2 = rect5.bottom;
                    }
                    if (rect != null)
                    {
                        i3 = rect.left;
                        j3 = rect.top;
                    }
                    // X does not move along the column: it is the area's X plus the child's left
                    // margin plus the area's left padding.
                    elementbounds8.setX(getBoundsX() + j2 + i3);
                    float f20 = f14 + k2;
                    elementbounds8.setY(j3 + f20);
                    // The cursor moves by top margin, height and bottom margin. Example: cursor 0,
                    // padding 4, margins 2/3, height 30 gives Y = 6 and a next cursor of 35.
                    f14 = f20 + (elementbounds8.getHeight() + l2);
                    if (layoutarea8.usesBoundsOffset())
                    {
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds8.setLeftBase(bounds.getLeftBase() + elementbounds8.getX());
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds8.setTopBase(bounds.getTopBase() + elementbounds8.getY());
                    } else
                    {
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds8.setLeftBase(bounds.getLeftBase());
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds8.setTopBase(bounds.getTopBase());
                    }
                    float f27 = elementbounds8.getWidth();
                    float f28 = elementbounds8.getHeight();
                    elementbounds8.applyPaddingScaled(f27, f28, f, f1);
                    layoutarea8.layout(flag, modestate, f, f1);
                }

            } else
            if (AreaData.LayoutType.ABSOLUTE == layouttype)
            {
                // Absolute layout: each child is sized independently, filling the inner width or
                // height when its own does not resolve, and its X and Y are resolved against the
                // inner size.
                for (int l = 0; l < arraylist.size(); l++)
                {
                    LayoutArea layoutarea9 = (LayoutArea)arraylist.get(l);
                    if (layoutarea9.bounds == null)
                        layoutarea9.bounds = new ElementBounds();
                    ElementBounds elementbounds9 = layoutarea9.bounds;
                    elementbounds9.applyMarginScaled(f4, f5, f, f1);
                    if (!elementbounds9.resolveWidthScaled(f4, f))
                        elementbounds9.setWidth(f4);
                    if (!elementbounds9.resolveHeightScaled(f5, f1))
                        elementbounds9.setHeight(f5);
                    elementbounds9.resolveX(f4);
                    elementbounds9.resolveY(f5);
                    Rect rect2 = elementbounds9.getMargin();
                    int k3 = 0;
                    int l3 = 0;
                    int i4 = 0;
                    if (rect2 != null)
                    {
                        k3 = rect2.left;
                        l3 = rect2.top;
                    }
                    if (rect != null)
                        i4 = rect.top;
                    // Only the left margin is added to X; Y gets the top margin plus the area's
                    // top padding.
                    elementbounds9.setX(k3 + elementbounds9.getX());
                    elementbounds9.setY(i4 + (l3 + elementbounds9.getY()));
                    if (layoutarea9.usesBoundsOffset())
                    {
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds9.setLeftBase(bounds.getLeftBase() + elementbounds9.getX());
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds9.setTopBase(bounds.getTopBase() + elementbounds9.getY());
                    } else
                    {
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds9.setLeftBase(bounds.getLeftBase());
                        if (bounds == null)
                            bounds = new ElementBounds();
                        elementbounds9.setTopBase(bounds.getTopBase());
                    }
                    float f29 = elementbounds9.getWidth();
                    float f30 = elementbounds9.getHeight();
                    elementbounds9.applyPaddingScaled(f29, f30, f, f1);
                    layoutarea9.layout(flag, modestate, f, f1);
                }

            }
        }
    }

    /** Tag of the entry the area was parsed from. */
    protected String tag;

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getTag()
    {
        return tag;
    }
}
