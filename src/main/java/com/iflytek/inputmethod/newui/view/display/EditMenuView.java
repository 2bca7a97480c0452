/*
 * Builds the edit menu's content as a linear layout holding a grid of menu items. It then sizes
 * the layout, the grid cells and the dividers above and below it from the menu data and the
 * keyboard's layout metrics. createContentView only sets up the views and the adapter. bindData
 * sets the column count and attaches the adapter, so it must run before the grid shows any items.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.GridMenuData;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;
import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.newui.view.draw.impl.GridMenuAdapter;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectionCallback;

/**
 * 编辑菜单 View
 *
 */
public class EditMenuView extends MenuView
{
    
    private GridMenuAdapter gridAdapter;
    private int padding;
    private int verticalSpacing;
    private MenuGridView gridView;
    GestureHandler listener;	//触发的监听

    public EditMenuView(Context context, LayoutMetrics layoutInfo)
    {
        super(context, null, layoutInfo);
    }
    
    @Override
    protected final View createContentView()
    {
        contentView = new LinearLayout(context);
        contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Resources res = getResources();
        // The same padding serves as the content's side margin and as the grid's inner padding,
        // and bindData subtracts it again when sharing out space among items.
        padding = (int) res.getDimension(DimenResIds.padding_3dip);	//内边距3dip
        contentLayoutParams.leftMargin = padding;
        contentLayoutParams.rightMargin = padding;
        contentView.setLayoutParams(contentLayoutParams);
        gridView = new MenuGridView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        gridView.setLayoutParams(params);
        verticalSpacing = (int) res.getDimension(DimenResIds.menu_vertical_spacing);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The top padding is doubled, so the grid starts lower than its other edges.
        gridView.setPadding(padding, padding + padding, padding, padding);
        // Grid items never take focus.
        gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Colour 0 is fully transparent, so no selector highlight is painted.
        gridView.setSelector(new ColorDrawable(0));
        // 2 is GridView.STRETCH_COLUMN_WIDTH: columns widen to fill the row.
        gridView.setStretchMode(2);
        gridView.setCacheColorHint(0);
        gridView.setDrawingCacheEnabled(true);
        gridAdapter = new GridMenuAdapter(context);
        ((LinearLayout) contentView).addView(gridView);
        return contentView;
    }

    public final void bindData(GridMenuData data)
    {
        ElementBounds elementSize = data.getLayout();
        // Height is resolved against the screen height and width against the keyboard's display
        // width before the sizes are read.
        elementSize.resolveHeight(screenState.getScreenHeight());
        elementSize.resolveWidth(layoutInfo.getKeyboardDisplayWidth());
        topLayoutParams.height = layoutInfo.getDisplayTop();
        topDivider.setLayoutParams(topLayoutParams);
        contentHeight = (int) elementSize.getHeight();
        // The content width excludes the side margins, so the content plus its margins fills the
        // resolved width.
        contentWidth = (int) elementSize.getWidth() - contentLayoutParams.leftMargin - contentLayoutParams.rightMargin;
        contentLayoutParams.width = contentWidth;
        contentLayoutParams.height = contentHeight;
        contentView.setLayoutParams(contentLayoutParams);
        contentView.setBackgroundResource(DrawableResourceIds.edit_menu_bg);
        // Item height is the content height less two paddings and one vertical spacing, divided by
        // the adapter's column count. Example: 200, 6 and 10 with a count of 2 give 89. A count of
        // 0 throws ArithmeticException.
        int itemHeight = (contentHeight - padding - padding - verticalSpacing) / gridAdapter.getColumnCount(data);
        // Item width is the content width less five paddings, divided by the visible count, which
        // is also the number of columns. Example: 600 with padding 6 and 5 items gives 114.
        int itemWidth = (contentWidth - padding - padding - padding - padding - padding) / gridAdapter.getVisibleCount(data);
        gridAdapter.setMenuData(data, itemWidth, itemHeight);
        gridView.setNumColumns(gridAdapter.getVisibleCount(data));
        gridView.setAdapter(gridAdapter);
        // The bottom divider takes whatever keyboard height is left, so the top divider, the
        // content and the bottom divider together fill the keyboard display height.
        bottomLayoutParams.height = layoutInfo.getKeyboardDisplayHeight() - contentHeight - topLayoutParams.height;
        bottomDivider.setLayoutParams(bottomLayoutParams);
        // A new touch listener is attached on every bind.
        topDivider.setOnTouchListener(new EditMenuTouchListener(this));
    }
    
    public final void setListener(GestureHandler listener)
    {
        this.listener = listener;
    }
    
    public final void setItems(SelectionCallback callback)
    {
        gridAdapter.setListener(callback);
    }
}
