/*
 * Popup content for switching input layouts. It wraps a LayoutSwitchMenuTabView and binds it to
 * the control panel once constructed. On each show it resizes itself to the anchor bounds, then
 * hands the inner size, the selected tab and the expand and enable flags to the tab view.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.MenuView;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;

public class LayoutSwitchMenuContainer extends MenuView{

    public LayoutSwitchMenuContainer(Context context, MenuHost host, ControlPanel controller)
    {
        super(context, host, controller);
        ((LayoutSwitchMenuTabView) contentView).bindController(controller);
    }
    
    /**
     * 创建子视图组件
     * 
     * @return 组件实例
     */
    @Override
    protected final View createContentView()
    {
        contentView = new LayoutSwitchMenuTabView(context, (MenuHost) settings);
        // -2 is WRAP_CONTENT in both directions. These side margins are why showSwitchMenu
        // subtracts paddingSize twice from contentWidth.
        contentLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        contentLayoutParams.leftMargin = paddingSize;
        contentLayoutParams.rightMargin = paddingSize;
        return contentView;
    }
    
    public final void showSwitchMenu(ElementBounds elementBounds, int index)
    {
        // The layout is updated first so contentWidth and contentHeight match the new bounds.
        // Expanded is the inverse of menuLayout's selected state. For example, contentWidth 480
        // with paddingSize 8 gives the tab view a width of 464.
        updateLayout(elementBounds);
        ((LayoutSwitchMenuTabView) contentView).updateLayoutAndSelect(!menuLayout.isSelected(), menuLayout.isEnabled(), index, contentWidth - paddingSize - paddingSize, contentHeight);
    }
}
