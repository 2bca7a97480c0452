/*
 * Wraps a LogoMenuTabView in a vertical column of top spacer, arrowLeft, the tab view, arrowRight
 * and bottom spacer, and sizes and skins them in updateLayout. updateLayout takes the width from
 * the display's maximum menu width minus side margins and the height from a per-orientation
 * dimension, points both arrows at the anchor, then handles one of three cases: landscape
 * windowed, landscape full screen, or portrait. The final height is passed on to the tab view,
 * which splits it between its strip and pages. Touches notify an optional listener.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.view.display.MenuView;

import unnamed.AnchorInfo;
import unnamed.DimenRes;
import unnamed.DrawableRes;
import unnamed.MenuTouchListener;
import unnamed.PageHost;
import unnamed.SessionHub;
import unnamed.SkinTheme;

public class LogoMenuContainer extends MenuView {

    private LogoMenuTabView tabView;
    private LinearLayout.LayoutParams tabParams;
    private ImageView arrowLeft;
    private LinearLayout.LayoutParams arrowParams;
    private ImageView arrowRight;
    private ImageView topSpacer;
    private ImageView bottomSpacer;
    private LinearLayout.LayoutParams topParams;
    private LinearLayout.LayoutParams bottomParams;
    private MenuTouchListener touchListener;
    private SkinTheme skin;
    private int tabHeight;
    private int arrowHalfWidth;
    private int width;
    private int height;
    private int bottomHeight;

    public LogoMenuContainer(Context context, PageHost host) {
        super(context);

        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOrientation(VERTICAL);
        topSpacer = new ImageView(context);
        topSpacer.setBackgroundColor(Color.TRANSPARENT);
        // topParams and bottomParams are assigned to the spacers only in updateLayout, once their
        // heights are known.
        topParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(topSpacer);

        arrowLeft = new ImageView(context);
        arrowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(arrowLeft);

        tabView = new LogoMenuTabView(context, host);
        tabParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // tabParams carries the side margins but is first applied in updateLayout, which also
        // subtracts these margins from the width.
        int margin = (int) getResources().getDimension(DimenRes.menu_side_margin);
        tabParams.leftMargin = margin;
        tabParams.rightMargin = margin;
        addView(tabView);

        arrowRight = new ImageView(context);
        addView(arrowRight);

        bottomSpacer = new ImageView(context);
        bottomSpacer.setBackgroundColor(Color.TRANSPARENT);
        bottomParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(bottomSpacer);
    }

    /**
     * Sets the tab view's background to the skin's first menu background or the landscape
     * resource, bounded by the width and height fields, which updateLayout must set beforehand.
     */
    private void applyLeftArrow() {
        Drawable bgLandDrawable = null;
        if (skin != null) {
            Drawable[] drawables = skin.getMenuBackgrounds();
            if (drawables != null && drawables.length > 0) {
                bgLandDrawable = drawables[0];
            }
        }
        Drawable bgDrawable = bgLandDrawable;
        if (bgDrawable == null) {
            bgDrawable = getResources().getDrawable(DrawableRes.menu_bg_land);
        }
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, width, height);
            tabView.setBackgroundDrawable(bgDrawable);
        }
    }

    /**
     * Same as applyLeftArrow for the skin's second background or the portrait resource, so the
     * skin array needs two entries here.
     */
    private void applyRightArrow() {
        Drawable bgVerDrawable = null;
        if (skin != null) {
            Drawable[] drawables = skin.getMenuBackgrounds();
            if (drawables != null && drawables.length > 1) {
                bgVerDrawable = drawables[1];
            }
        }
        Drawable bgDrawable = bgVerDrawable;
        if (bgDrawable == null) {
            bgDrawable = getResources().getDrawable(DrawableRes.menu_bg_port);
        }
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, width, height);
            tabView.setBackgroundDrawable(bgDrawable);
        }
    }

    /**
     * Must run before showing: it fills the width and height fields read by the background
     * helpers, and each of the three branches sets the visibility of both arrows and both spacers,
     * so later calls can switch orientation.
     */
    public void updateLayout(AnchorInfo anchorInfo, boolean withNotice, boolean selectDefault, int pageIndex) {
        skin = SessionHub.getInstance().getCurrentSkin();

        int maxWidth = displayInfo.getMenuMaxWidth();
        if (tabParams != null) {
            // Example: a 1000 px maximum with 16 px margins on each side leaves 968.
            maxWidth -= tabParams.leftMargin + tabParams.rightMargin;
        }
        menuConfig.setWidth(maxWidth);
        if (displayInfo.isScreenLandscape()) {
            menuConfig.setHeight((int) getResources().getDimension(DimenRes.logo_menu_height_land));
        } else {
            menuConfig.setHeight((int) getResources().getDimension(DimenRes.logo_menu_height_port));
        }

        Resources res = getResources();
        Drawable drawable1 = res.getDrawable(DrawableRes.menu_arrow_up);
        Drawable drawable3 = res.getDrawable(DrawableRes.menu_arrow_down);
        if (skin != null) {
            drawable1 = skin.getArrowDrawables()[0];
            drawable3 = skin.getArrowDrawables()[1];
        }

        arrowLeft.setBackgroundDrawable(drawable1);
        // tabHeight holds the up arrow's height and serves as arrow space in the height math.
        tabHeight = drawable1.getIntrinsicHeight();
        arrowHalfWidth = drawable1.getIntrinsicWidth() / 2;

        arrowRight.setBackgroundDrawable(drawable3);

        // Both arrows share one params object, centred on the anchor: x 200, width 80 and a 24 px
        // arrow give 240 - 12 = 228.
        if (anchorInfo != null) {
            float x = anchorInfo.getX() + anchorInfo.getWidth() / 2.0f;
            arrowParams.leftMargin = (int) x - arrowHalfWidth;
        } else {
            arrowParams.leftMargin =
                    (int) (getResources().getDimension(DimenRes.logo_menu_arrow_default_left) - arrowHalfWidth);
        }
        arrowLeft.setLayoutParams(arrowParams);
        arrowRight.setLayoutParams(arrowParams);

        width = menuConfig.getWidth();
        height = menuConfig.getHeight();

        // bottomHeight reads the top offset and becomes the top spacer's height in landscape;
        // baseHeight, e.g. 300 + 20 + 40 = 360, goes to the base class with the menu height.
        bottomHeight = displayInfo.getTopOffset();
        int baseHeight = height + tabHeight + bottomHeight;
        int inputViewHeight = displayInfo.getInputViewHeight();
        setBaseShowHeaderHeight(baseHeight, height);

        // Landscape windowed: arrowLeft shown, tab view at the configured height, top spacer at
        // the top offset and bottom spacer at the input view height.
        if (menuConfig.isLandscape() && !menuConfig.isFullScreen()) {
            arrowLeft.setVisibility(VISIBLE);
            arrowRight.setVisibility(GONE);

            applyLeftArrow();

            bottomSpacer.setVisibility(VISIBLE);
            bottomParams.height = inputViewHeight;
            bottomSpacer.setLayoutParams(bottomParams);

            topSpacer.setVisibility(VISIBLE);
            topParams.height = bottomHeight;
            topSpacer.setLayoutParams(topParams);

            tabParams.width = width;
            tabParams.height = height;
            tabView.setLayoutParams(tabParams);
        } else if (menuConfig.isLandscape() && menuConfig.isFullScreen()) {
            arrowLeft.setVisibility(VISIBLE);
            arrowRight.setVisibility(GONE);

            applyLeftArrow();

            bottomSpacer.setVisibility(VISIBLE);
            bottomParams.height = inputViewHeight;
            bottomSpacer.setLayoutParams(bottomParams);

            topSpacer.setVisibility(VISIBLE);
            topParams.height = bottomHeight;
            topSpacer.setLayoutParams(topParams);

            // Landscape full screen: the tab view takes the input view height less arrow and top
            // offset, e.g. 600 - 20 - 40 = 540.
            height = inputViewHeight - tabHeight - bottomHeight;
            tabParams.width = width;
            tabParams.height = height;
            tabView.setLayoutParams(tabParams);
        } else if (!menuConfig.isLandscape()) {
            arrowRight.setVisibility(VISIBLE);
            arrowLeft.setVisibility(GONE);

            applyRightArrow();

            topSpacer.setVisibility(GONE);
            bottomHeight = 0;

            bottomSpacer.setVisibility(VISIBLE);
            bottomParams.height = inputViewHeight;
            bottomSpacer.setLayoutParams(bottomParams);

            if (menuConfig.isFullScreen()) {
                // Full screen portrait subtracts input view, arrow and a fixed 30 px from the
                // screen height, e.g. 1920 - 800 - 20 - 30 = 1070.
                height = displayInfo.getScreenHeight() - inputViewHeight - tabHeight - 30;
            }

            tabParams.width = width;
            tabParams.height = height;
            tabView.setLayoutParams(tabParams);
        }
        // The first argument is the negation of the menu's landscape flag; the last is the final
        // height, from which the tab view subtracts its own strip.
        tabView.updateTabs(!menuConfig.isLandscape(), withNotice, selectDefault, pageIndex, height);
    }

    public void setMenuTouchListener(MenuTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * The listener is notified of every touch event before the default handling returns.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onMenuTouch();
        }
        return super.onTouchEvent(event);
    }

}
