/*
 * Keeps an owner display's children in step with the input mode. bindItems builds one child per
 * layout area through the owner's createChild, and each child starts detached. Each onStateChanged
 * call then attaches a child whose mode-state set is null or contains the new state, and detaches
 * one whose set excludes it. Because children start detached, the first state change attaches
 * every child that matches. Before bindItems the item list is empty, so state changes do nothing.
 */
package com.iflytek.inputmethod.newui.view.display;

import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateListener;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;

import java.util.ArrayList;

/**
 * 不接受触摸事件，不作为独立的UI元素。接收输入状态的变化，控制子视图的添加与移除。
 */
public final class ItemDisplayManager implements ModeStateListener {

    private AreaDisplay owner;

    private ArrayList items = new ArrayList();

    public ItemDisplayManager() {

    }

    public final void bindItems(GroupedAreaData layout, ThemeResources layoutTheme, StateListener stateListener,
                                AreaDisplay owner, boolean reload) {

        // The listener is handed this manager before any children exist, so later state changes
        // can drive the items built below.
        if (stateListener != null) {
            stateListener.onInputStateChange(this);
        }

        this.owner = owner;
        items.clear();
        ArrayList children = layout.getChildren();
        for (Object child : children) {
            DisplayItem item = new DisplayItem(this);
            item.view = this.owner.createChild((LayoutArea) child, layoutTheme, reload);
            item.visible = false;
            items.add(item);
        }
    }

    @Override
    public final void onStateChanged(ModeState state, boolean clearState) {
        for (Object obj : items) {
            DisplayItem item = (DisplayItem) obj;
            ModeStateSet iss = item.view.getState();
            // A child whose state set is null matches every state, so once attached it is never
            // detached here.
            if (item.visible && (iss != null && !iss.contains(state))) {
                owner.removeChild(item.view);
                item.visible = false;
            } else if (!item.visible && (!(iss != null && !iss.contains(state)))) {
                owner.addChild(item.view);
                item.visible = true;
            }
        }
    }
}
