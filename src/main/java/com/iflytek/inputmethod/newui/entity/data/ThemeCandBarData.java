/*
 * Skin data for the candidate bar: its style, bounds, size list, paddings, background alpha and
 * background show mode. Several alias pairs write the same fields: setTypes and setSizes,
 * setBounds and setLayout, setShowMode and setBackShowModeIndex. All arrays and objects are stored
 * and returned by reference.
 */
package com.iflytek.inputmethod.newui.entity.data;

/**
 * 候选条皮肤数据
 */
public final class ThemeCandBarData {

    /**
     * 候选条背景模式 Zoom-拉伸(默认) Tile-平铺 Cut-切割
     */
    private ThemeCandBarData.BackShowMode backShowMode = ThemeCandBarData.BackShowMode.Zoom;
    /**
     * 候选条样式数据
     */
    private StyleData style;

    /**
     * 候选条布局数据
     */
    private ElementBounds layout;

    /**
     * 候选区域尺寸数据
     */
    private int[] sizes;

    /**
     * 候选区域内边距值
     */
    private int[] paddings;

    /**
     * @return 候选区域尺寸数据
     */
    public int[] getSizes() {
        return sizes;
    }

    public ElementBounds getLayout() {
        return layout;
    }

    public void setBackShowModeIndex(int i) {
        // 0 gives Zoom, 1 Tile and 2 Cut, in enum order; any other index gives Zoom, the same as
        // the default.
        switch (i) {
            case 0:
                backShowMode = ThemeCandBarData.BackShowMode.Zoom;
                break;
            case 1:
                backShowMode = ThemeCandBarData.BackShowMode.Tile;
                break;
            case 2:
                backShowMode = ThemeCandBarData.BackShowMode.Cut;
                break;
            default:
                backShowMode = ThemeCandBarData.BackShowMode.Zoom;
                break;
        }
    }

    public void setStyle(StyleData data) {
        this.style = data;
    }

    public void setLayout(ElementBounds data) {
        this.layout = data;
    }

    public void setSizes(int[] sizes) {
        // Keeps the caller's array; getSizes and getTypes return it without copying.
        this.sizes = sizes;
    }

    public void setPaddings(int[] paddings) {
        this.paddings = paddings;
    }

    /** Background show mode of the candidate bar, in index order. */
    public enum BackShowMode {
        Zoom, Tile, Cut
    }

    private int[] bgAlpha;

    /**
     * Returns the same sizes array that getSizes returns and setTypes stores.
     */
    public int[] getTypes() {
        return sizes;
    }

    public void setTypes(int[] types) {
        setSizes(types);
    }

    public ElementBounds getBounds() {
        return getLayout();
    }

    public void setBounds(ElementBounds bounds) {
        setLayout(bounds);
    }

    public void setShowMode(int index) {
        setBackShowModeIndex(index);
    }

    public void setBgAlpha(int[] alpha) {
        this.bgAlpha = alpha;
    }
}
