package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;

/**
 * 菜单数据抽象类
 */
public abstract class MenuData implements MenuTypeSource, Cloneable {
    /**
     * 菜单类型
     */
    protected MenuType menuType = MenuType.GRID;
    /**
     * 菜单位置信息
     */
    private ElementBounds layout = new ElementBounds();
    /**
     * 菜单标题
     */
    private String title;
    /**
     * 索引
     */
    protected int index;

    /**
     * 获取索引
     */
    public int getIndex() {
        return index;
    }

    /**
     * 根据索引设置菜单类型
     *
     * @param index 菜单类型索引
     */
    public final void setMenuTypeByIndex(int index) {
        // Any index outside 0 to 5, negatives included, falls back to TEXT. The GRID field default
        // therefore survives only if this method is never called.
        switch (index) {
            case 0:// 子菜单用宫格显示   
                menuType = MenuType.GRID;
                break;
            case 1:// 子菜单用列表显示   
                menuType = MenuType.LIST;
                break;
            case 2:// 子菜单用链接显示   
                menuType = MenuType.WEB;
                break;
            case 3:// 子菜单用文本显示   
                menuType = MenuType.TEXT;
                break;
            case 4:// 子菜单用键盘显示   
                menuType = MenuType.KEYBOARD;
                break;
            case 5:// 子菜单用布局显示   
                menuType = MenuType.LAYOUT;
                break;
            default:// 子菜单用文本显示   
                menuType = MenuType.TEXT;
                break;
        }
    }

    public final void setLayout(ElementBounds layout) {
        this.layout = layout;
    }

    @Override
    public final MenuType getMenuType() {
        return menuType;
    }

    public final ElementBounds getLayout() {
        return layout;
    }

    @Override
    public final void setTitle(String t) {
        this.title = t;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * The shallow clone shares title and menuType, which are immutable. Layout is replaced by a
     * deep copy so the copy's bounds can change without moving the original.
     */
    public MenuData copy() {
        MenuData data = null;
        try {
            data = (MenuData) super.clone();
            if (menuType != null) {
                data.menuType = menuType;
            }
            if (layout != null) {
                data.layout = layout.deepCopy();
            }
        } catch (CloneNotSupportedException exc) {

        }
        return data;
    }

    /**
     * clone delegates to copy, so a subclass that overrides copy changes clone as well.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /** Menu display types; the code is the MENU_TYPE index of setMenuTypeByIndex. */
    public enum MenuType {
        GRID, LIST, WEB, TEXT, KEYBOARD, LAYOUT;

        /** Code 0 to 5 gives the type in this order; any other code gives TEXT. */
        public static MenuType fromCode(int code) {
            MenuType[] types = values();
            if (code >= 0 && code < types.length) {
                return types[code];
            }
            return TEXT;
        }
    }

    /** MENU_TYPE as its index. */
    public final void setMenuType(Integer index) {
        setMenuTypeByIndex(index);
    }

    /** COUNT: number of items (kept as the index the parsers loop to). */
    public final void setCount(Integer count) {
        setIndex(count);
    }
}
