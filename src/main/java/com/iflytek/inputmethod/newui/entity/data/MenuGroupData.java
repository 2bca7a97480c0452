/*
 * Groups menu items under one menu type. Items are appended with addItem and read back as the live
 * list from getItems. The menu type starts as LAYOUT until setMenuTypeByIndex or setMenuTypeValue
 * maps a numeric index onto MenuData.MenuType.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;

import java.util.ArrayList;

public final class MenuGroupData implements MenuTypeSource, Cloneable {
    	protected MenuData.MenuType menuType = MenuData.MenuType.LAYOUT;
    	/**
    	 * getItems returns this list itself, so changes made through it by callers show up here.
    	 */
    	ArrayList items = new ArrayList() ;
    public ArrayList getItems(){
        return items ;
    }
    private int index ;
    public void setIndex(int index){
        this.index = index ;
    }
    public void addItem(MenuItemData item){
        items.add(item);
    }
    private String title ;
    @Override
    public void setTitle(String t) {
        this.title = t;
    }

    /**
     * 根据索引设置菜单类型
     * @param index 菜单类型索引
     */
    public final void setMenuTypeByIndex(int index) {
        // Same mapping as MenuType.fromCode: 0 to 5 follow the enum order, and any other value
        // falls back to TEXT, e.g. 7 gives TEXT.
        switch (index) {
            case 0:// 子菜单用宫格显示
                menuType = MenuData.MenuType.GRID;
                break;
            case 1:// 子菜单用列表显示
                menuType = MenuData.MenuType.LIST;
                break;
            case 2:// 子菜单用链接显示
                menuType = MenuData.MenuType.WEB;
                break;
            case 3:// 子菜单用文本显示
                menuType = MenuData.MenuType.TEXT;
                break;
            case 4:// 子菜单用键盘显示
                menuType = MenuData.MenuType.KEYBOARD;
                break;
            case 5:// 子菜单用布局显示
                menuType = MenuData.MenuType.LAYOUT;
                break;
            default:// 子菜单用文本显示
                menuType = MenuData.MenuType.TEXT;
                break;
        }
    }

    @Override
    public final MenuData.MenuType getMenuType() {
        return menuType;
    }

    public final void setMenuTypeValue(Integer index) {
        // The Integer is unboxed for the switch, so a null index throws NullPointerException.
        setMenuTypeByIndex(index);
    }
}
