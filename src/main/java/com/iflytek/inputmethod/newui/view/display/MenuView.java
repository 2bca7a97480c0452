/*
 * Lays out a popup menu as a vertical stack: top divider, up arrow, content, down arrow and bottom
 * divider, with the content supplied by a subclass through createContentView. updateLayout sizes
 * the content from layoutInfo and the screen and centers the arrow on a given element. Through
 * menuLayout it also picks whether the menu opens with the up arrow (selected) and whether its
 * height is cut to fit (enabled), and the dividers fill the leftover space. Subclasses must set
 * contentLayoutParams before calling updateLayout. Each touch first refreshes touchListener.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.newui.view.menu.MenuPosition;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.view.TabHost;

public abstract class MenuView extends LinearLayout
{
    /**
     * Refreshed on each touch of this view; it may be null.
     */
    protected Resettable touchListener;
    protected Context context;
    protected TabHost settings;
    protected ImageView topDivider;
    protected ImageView arrowUpView;
    protected View contentView;
    protected ImageView arrowDownView;
    protected ImageView bottomDivider;
    protected LayoutMetrics layoutInfo;
    /**
     * updateLayout sets its selected flag to mark the up-arrow layout and its enabled flag to mark
     * a content height cut to fit the space.
     */
    protected MenuPosition menuLayout;
    protected ImeEnvironment screenState;
    protected int landscapeHeight;
    protected int portraitHeight;
    protected int contentWidth;
    protected int contentHeight;
    protected int arrowHeight;
    protected int paddingSize;
    protected LinearLayout.LayoutParams topLayoutParams;
    protected LinearLayout.LayoutParams arrowLayoutParams;
    protected LinearLayout.LayoutParams contentLayoutParams;
    protected LinearLayout.LayoutParams bottomLayoutParams;
    
    public MenuView(Context context, TabHost settings, LayoutMetrics layoutInfo) {
        super(context);
        this.context = context;
        this.settings = settings;
        this.layoutInfo = layoutInfo;
        this.screenState = ImeEnvironment.getInstance();
        this.menuLayout = new MenuPosition();
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT. The divider and arrow params built here are
        // only applied in updateLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        final Resources resources = this.getResources();
        this.landscapeHeight = (int)resources.getDimension(DimenResIds.menu_height_landscape);
        this.portraitHeight = (int)resources.getDimension(DimenResIds.menu_height_portrait);
        this.paddingSize = (int)this.getResources().getDimension(DimenResIds.padding_3dip);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        (this.topDivider = new ImageView(context)).setBackgroundColor(0);
        this.topLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.addView(this.topDivider);
        this.arrowUpView = new ImageView(context);
        this.arrowLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.addView(this.arrowUpView);
        // createContentView runs inside this constructor, before a subclass's own field
        // initializers, so its implementation cannot rely on those fields.
        this.contentView = this.createContentView();
        this.addView(this.contentView);
        this.arrowDownView = new ImageView(context);
        this.addView(this.arrowDownView);
        (this.bottomDivider = new ImageView(context)).setBackgroundColor(0);
        this.bottomLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.addView(this.bottomDivider);
    }
    
    protected abstract View createContentView();
    
    protected final void updateLayout(final ElementBounds elementBounds) {
        // The content width is the keyboard display width minus the content margins, once
        // contentLayoutParams is set.
        int availableWidth = this.layoutInfo.getKeyboardDisplayWidth();
        if (this.contentLayoutParams != null) {
            availableWidth = availableWidth - this.contentLayoutParams.leftMargin - this.contentLayoutParams.rightMargin;
        }
        this.menuLayout.setRow(availableWidth);
        final int extentForHeight = this.layoutInfo.getDisplayTop();
        int minHeight;
        if (this.screenState.isScreenLandscape()) {
            minHeight = this.landscapeHeight;
        }
        else {
            minHeight = this.portraitHeight;
        }
        int scaledHeight;
        if (this.screenState.isScreenLandscape()) {
            scaledHeight = (int)(0.7f * extentForHeight);
        }
        else {
            scaledHeight = (int)(0.8f * extentForHeight);
        }
        // The content height is the larger of the resource minimum and a share of the display top.
        // Example: in portrait, a display top of 1000 and a minimum of 600 give 0.8 × 1000 = 800.
        if (scaledHeight > minHeight) {
            minHeight = scaledHeight;
        }
        this.menuLayout.setColumn(minHeight);
        final Resources resources = this.getResources();
        final Drawable drawable = resources.getDrawable(DrawableResourceIds.arrow_up);
        final Drawable drawable2 = resources.getDrawable(DrawableResourceIds.arrow_down);
        this.arrowUpView.setBackgroundDrawable(drawable);
        this.arrowHeight = drawable.getIntrinsicHeight();
        final int arrowHalfWidth = drawable.getIntrinsicWidth() / 2;
        this.arrowDownView.setBackgroundDrawable(drawable2);
        // Center the arrow over the given element, or place it at the logo position
        if (elementBounds != null) {
            // The arrow's left edge is the element's center minus half the arrow width. Example: x
            // 100, width 60 and arrow width 20 give 130 - 10 = 120.
            this.arrowLayoutParams.leftMargin = (int)(elementBounds.getX() + elementBounds.getWidth() / 2.0f) - arrowHalfWidth;
        }
        else {
            this.arrowLayoutParams.leftMargin = (int)(this.getResources().getDimension(DimenResIds.logo_left_margin) - arrowHalfWidth);
        }
        this.arrowUpView.setLayoutParams(this.arrowLayoutParams);
        this.arrowDownView.setLayoutParams(this.arrowLayoutParams);
        this.contentWidth = this.menuLayout.getRow();
        this.contentHeight = this.menuLayout.getColumn();
        final int offsetY = this.layoutInfo.getDisplayTop();
        final int offsetX = this.layoutInfo.getKeyboardOffset();
        final int totalHeight = this.contentHeight + this.arrowHeight;
        final int currentOffsetX = this.layoutInfo.getKeyboardOffset();
        final int screenHeight = this.screenState.getScreenHeight();
        final int extent = this.layoutInfo.getDisplayTop();
        // spaceBelow is the screen height minus the keyboard offset, and extent is the display
        // top.
        final int spaceBelow = screenHeight - currentOffsetX;
        float ratio;
        if (this.screenState.isScreenLandscape()) {
            ratio = 0.9f;
        }
        else {
            ratio = 0.8f;
        }
        // Placement is checked in this order. If content plus arrow is under the display top, the
        // menu opens upward at full height. If it is under the keyboard offset and ratio times it
        // is under the display top, it opens upward, cut. If there is more room below than the
        // offset, it opens downward, cut only when within 30 of spaceBelow. If spaceBelow lies
        // between the display top and the offset, it opens downward, cut. Otherwise it opens
        // upward, cut.
        if (totalHeight < extent) {
            this.menuLayout.setSelected(true);
            this.menuLayout.setEnabled(false);
        }
        else if (totalHeight < currentOffsetX && ratio * totalHeight < extent) {
            this.menuLayout.setSelected(true);
            this.menuLayout.setEnabled(true);
        }
        else if (spaceBelow > currentOffsetX) {
            this.menuLayout.setSelected(false);
            if (totalHeight < spaceBelow - 30) {
                this.menuLayout.setEnabled(false);
            }
            else {
                this.menuLayout.setEnabled(true);
            }
        }
        else if (spaceBelow < currentOffsetX && spaceBelow > extent) {
            this.menuLayout.setSelected(false);
            this.menuLayout.setEnabled(true);
        }
        else {
            this.menuLayout.setSelected(true);
            this.menuLayout.setEnabled(true);
        }
        if (this.menuLayout.isSelected()) {
            if (this.menuLayout.isEnabled()) {
                // When it opens upward and is cut, the content fills the offset minus the arrow
                // and the display top, and the bottom divider takes what is left. Example: offset
                // 900, arrow 20 and display top 100 give content 780 and a divider of 0; uncut
                // content of 500 leaves a divider of 280.
                this.contentHeight = offsetX - this.arrowHeight - offsetY;
            }
            this.arrowUpView.setVisibility(View.VISIBLE);
            this.arrowDownView.setVisibility(View.GONE);
            this.bottomDivider.setVisibility(View.VISIBLE);
            this.bottomLayoutParams.height = offsetX - this.arrowHeight - this.contentHeight - offsetY;
            this.bottomDivider.setLayoutParams(this.bottomLayoutParams);
            this.topDivider.setVisibility(View.VISIBLE);
            this.topLayoutParams.height = offsetY;
            this.topDivider.setLayoutParams(this.topLayoutParams);
            this.contentLayoutParams.width = this.contentWidth;
            this.contentLayoutParams.height = this.contentHeight;
            this.contentView.setLayoutParams(this.contentLayoutParams);
        }
        else if (!this.menuLayout.isSelected()) {
            if (this.menuLayout.isEnabled()) {
                // When it opens downward and is cut, the content fills the screen below the
                // offset, less the arrow and a margin of 30. Example: screen 1920, offset 900 and
                // arrow 20 give 970.
                this.contentHeight = this.screenState.getScreenHeight() - offsetX - this.arrowHeight - 30;
            }
            this.arrowDownView.setVisibility(View.VISIBLE);
            this.arrowUpView.setVisibility(View.GONE);
            this.topDivider.setVisibility(View.GONE);
            this.bottomDivider.setVisibility(View.VISIBLE);
            this.bottomLayoutParams.height = offsetX;
            this.bottomDivider.setLayoutParams(this.bottomLayoutParams);
            this.contentLayoutParams.width = this.contentWidth;
            this.contentLayoutParams.height = this.contentHeight;
            this.contentView.setLayoutParams(this.contentLayoutParams);
        }
    }
    
    public final void setTouchListener(final Resettable touchListener) {
        this.touchListener = touchListener;
    }
    
    /**
     * Returns menuLayout's selected flag, which updateLayout sets for the upward layout.
     */
    public final boolean isExpanded() {
        return this.menuLayout.isSelected();
    }
    
    /**
     * Uses contentHeight as adjusted by the last updateLayout, plus the up arrow's intrinsic
     * height.
     */
    public final int getTotalHeight() {
        return this.contentHeight + this.arrowHeight;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // The listener is refreshed on every event, before the default touch handling.
        if (this.touchListener != null) {
            this.touchListener.refresh();
        }
        return super.onTouchEvent(motionEvent);
    }
}
