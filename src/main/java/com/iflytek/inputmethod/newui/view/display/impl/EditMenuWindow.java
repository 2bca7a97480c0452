/*
 * Popup menu of the edit-menu type whose content is an EditMenuView. initView creates that view,
 * and the public setters forward grid data, the gesture handler and the item selection callback to
 * it by casting menuView.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.GridMenuData;
import com.iflytek.inputmethod.newui.view.display.EditMenuView;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;
import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectionCallback;
import com.iflytek.inputmethod.setting.view.TabHost;
import com.iflytek.util.TypePopupWindow;

/**
 * 编辑菜单浮窗
 * <p>
 *
 */
public final class EditMenuWindow extends PopupMenuView {

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param routerCallback 回调
     */
    public EditMenuWindow(final Context context, final LayoutMetrics routerCallback) {
        // The TabHost argument is null; initView here does not use its TabHost parameter.
        super(context, TypePopupWindow.MenuWindowType.EDIT_MENU, null, routerCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initView(final Context context, TabHost mState, final LayoutMetrics callback) {
        // A new EditMenuView bound to the layout callback becomes menuView, the view every setter
        // casts to.
        menuView = new EditMenuView(context, callback);
    }

    /**
     * Like setItemListener, this assumes initView has run; only setGestureHandler checks menuView for
     * null.
     */
    public void setData(GridMenuData data) {
        ((EditMenuView) menuView).bindData(data);

    }

    public void setGestureHandler(GestureHandler callback) {
        // A null menuView makes this call do nothing instead of throwing.
        if (menuView != null) {
            ((EditMenuView) menuView).setListener(callback);
        }
    }

    public void setItemListener(SelectionCallback callback) {
        ((EditMenuView) menuView).setItems(callback);
    }

}
