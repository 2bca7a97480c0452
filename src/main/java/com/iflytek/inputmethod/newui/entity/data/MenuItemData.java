/*
 * A menu entry with a title, its child entries and the set of mode states it is tied to. Its menu
 * type stays LAYOUT because nothing in the class assigns it.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;

import java.util.ArrayList;

public final class MenuItemData implements MenuTypeSource, Cloneable {
    ArrayList children = new ArrayList() ;
    ModeStateSet state ;
    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getChildren(){
        return children ;
    }
    public void setChildren(ArrayList l){
        // Replaces the list reference without copying it.
        children = l ;
    }
    
    public void setStates(ModeState[] states) {
        // Builds a new set on each call, replacing the previous one; getState and getStateSet both
        // return that set, and both return null before the first call.
        state = new ModeStateSetImpl(states);
    }
    
    public ModeStateSet getState(){
    	return state ;
    }
    
    private String title ;
    @Override
    public void setTitle(String t) {
    }
    public void setTitleText(String t) {
        this.title = t;
    }
    
    public String getTitle() {
        return title;
    }
    
    protected MenuData.MenuType menuType = MenuData.MenuType.LAYOUT;

    @Override
    public final MenuData.MenuType getMenuType() {
        return menuType;
    }

    public void setName(String name) {
        setTitleText(name);
    }

    public ModeStateSet getStateSet() {
        return getState();
    }
}
