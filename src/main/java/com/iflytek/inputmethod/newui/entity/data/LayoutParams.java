package com.iflytek.inputmethod.newui.entity.data;

/**
 * 界面元素的排布参数。
 * 
 * 
 */
public final class LayoutParams 
{
    private StyleData style;
    private int[] sizes;
    private int index;

    /**
     * 获取样式。
     * 
     * @return 样式。
     */
    public final StyleData getStyle() 
    {
        return style;
    }

    /**
     * 设置排序索引。
     *
     * @param index int
     */
    public final void setIndex(int index) 
    {
        this.index = index;
    }

    /**
     * 设置样式。
     * 
     * @param style
     *            样式对象。
     */
    public final void setStyle(StyleData style) 
    {
        this.style = style;
    }

    /**
     * 设置界面尺寸。
     * 
     * @param sizes
     *            宽高尺寸。
     */
    public final void setSizes(int[] sizes) 
    {
        // The array is stored as given, so later writes by the caller show through getSizes.
        this.sizes = sizes;
    }

    /**
     * 读取界面尺寸。
     * 
     * @return 宽度高度数组。
     */
    public final int[] getSizes() 
    {
        return sizes;
    }

    /**
     * 获取排序索引。
     *
     * @return int
     */
    public final int getIndex()
    {
        return index;
    }

}
