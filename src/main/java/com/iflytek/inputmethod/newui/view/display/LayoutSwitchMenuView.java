/*
 * Builds a vertical pop-up menu column of a top divider, an arrow view, a grid of menu items
 * inside an inflated content layout, a bottom divider and a bottom shadow, and lays it out for
 * landscape or portrait on each updateMenu call. The constructor creates these children once.
 * updateMenu binds one reused adapter to the grid, sizes the content area from screen metrics held
 * by the settings singleton, and shows an arrow above the grid in landscape or below it in
 * portrait. Skin drawables from the current session replace resource defaults when a skin is set,
 * and touches are forwarded to an optional listener.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.AnchorInfo;
import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.DimenRes;
import unnamed.DrawableRes;
import unnamed.LayoutRes;
import unnamed.MenuAdapter;
import unnamed.MenuInfo;
import unnamed.MenuItemData;
import unnamed.MenuTouchListener;
import unnamed.SessionHub;
import unnamed.SkinTheme;

public class LayoutSwitchMenuView extends MenuView {

    private static final String TAG = LayoutSwitchMenuView.class.getSimpleName();

    private Context context;
    private MenuGridView gridView;
    private ImageView arrowView;
    private ImageView topDivider;
    private ImageView bottomDivider;
    private ImageView bottomShadow;
    private AppSettings screenInfo;
    private SkinTheme skin;
    private int edgeMargin;
    private int gravity;
    private int[] location = new int[2];
    private int menuHeight;

    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams contentParams;
    private MenuAdapter menuAdapter;
    private MenuTouchListener touchListener;

    public LayoutSwitchMenuView(Context ctx) {
        super(ctx);
        // Auto sizing is switched off; the content height is instead set explicitly in updateMenu.
        menuConfig.setAutoSize(false);

        screenInfo = AppSettings.getInstance();
        // 0.0f times any density is 0, so edgeMargin is 0 and takes nothing off the portrait
        // maximum height.
        edgeMargin = (int) (0.0f * screenInfo.getDensity());

        context = ctx;
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        setOrientation(VERTICAL);
        topDivider = new ImageView(ctx);
        topDivider.setBackgroundColor(Color.TRANSPARENT);
        addView(topDivider);
        arrowView = new ImageView(ctx);
        addView(arrowView);

        // Inflated without a parent, so its layout params come from contentParams below;
        // createGridView then places the grid inside it.
        contentLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(
                LayoutRes.menu_grid_layout, null);
        contentLayout.setFocusable(false);
        contentLayout.setOrientation(VERTICAL);

        // Kept as a field because updateMenu resizes and reapplies this same params object.
        contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(DimenRes.menu_side_margin);
        contentParams.leftMargin = margin;
        contentParams.rightMargin = margin;
        contentLayout.setLayoutParams(contentParams);
        addView(contentLayout);

        gridView = createGridView(contentLayout);

        bottomDivider = new ImageView(ctx);
        addView(bottomDivider);
        bottomShadow = new ImageView(ctx);
        bottomShadow.setBackgroundColor(Color.TRANSPARENT);
        addView(bottomShadow);
    }


    /**
     * Rebinds the grid and recomputes every size and visibility; each branch sets the visibility
     * of all four decoration views, so calling it again after an orientation change leaves no
     * stale state.
     */
    public void updateMenu(MenuInfo menuInfo, int selectedIndex, AnchorInfo anchorInfo) {
        // The adapter is created once and afterwards only given new data, so the grid always holds
        // the same instance.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(context, menuInfo, selectedIndex);
        } else {
            menuAdapter.setData(menuInfo, selectedIndex);
        }

        gridView.setAdapter(menuAdapter);
        gridView.setNumColumns(menuAdapter.getColumnCount());

        // backImeHeight holds the menu area height, inputViewHeight the top offset and
        // footerHeight the input view height; the math below uses them under these local names.
        int backImeHeight = screenInfo.getMenuAreaHeight();
        int inputViewHeight = screenInfo.getTopOffset();
        int footerHeight = screenInfo.getInputViewHeight();
        int screenHeight = screenInfo.getScreenHeight();
        int screenWidth = screenInfo.getScreenWidth();

        skin = SessionHub.getInstance().getCurrentSkin();
        Resources res = getResources();
        Drawable drawable1 = res.getDrawable(DrawableRes.menu_arrow_up);
        Drawable drawable2 = res.getDrawable(DrawableRes.menu_arrow_down);
        // The skin's arrow array is read as [0] up and [1] down and replaces both defaults, so it
        // must hold at least two entries.
        if (skin != null) {
            drawable1 = skin.getArrowDrawables()[0];
            drawable2 = skin.getArrowDrawables()[1];
        }
        int arrowHeight = drawable1.getIntrinsicHeight();
        int menuY2Height = drawable2.getIntrinsicHeight();

        // Example: a 400 px menu area and a 20 px up arrow give landmenuMaxHeight 380; a 1280 px
        // screen minus a 500 px input view and a 20 px down arrow give verMenuMaxHeight 760.
        int landmenuMaxHeight = backImeHeight - arrowHeight;
        int verMenuMaxHeight = screenHeight - edgeMargin - footerHeight - menuY2Height;

        // The layout info is given the screen height before it is asked for the menu height.
        menuInfo.getLayoutInfo().setScreenHeight(screenInfo.getScreenHeight());
        menuHeight = (int) menuInfo.getLayoutInfo().getMenuHeight();
        // baseHeight stacks menu, up arrow and top offset, e.g. 300 + 20 + 40 = 360, and goes to
        // the base class with the menu height.
        int baseHeight = menuHeight + arrowHeight + inputViewHeight;
        setBaseShowHeaderHeight(baseHeight, menuHeight);

        LinearLayout.LayoutParams curParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The arrow aims at the anchor's horizontal centre, e.g. x 100 and width 60 give 130;
        // without an anchor the integer division runs first, so a 1080 px screen gives 108 * 3 =
        // 324.
        if (anchorInfo != null) {
            float x = anchorInfo.getX() + anchorInfo.getWidth() / 2.0F;
            curParams.leftMargin = (int) x;
        } else {
            curParams.leftMargin = screenWidth / 10 * 3;
        }

        // Padding is saved because setting a background drawable can replace a view's padding with
        // the drawable's; it is restored after each background change below.
        int contentPaddingLeft = contentLayout.getPaddingLeft();
        int contentPaddingTop = contentLayout.getPaddingTop();
        int contentPaddingRight = contentLayout.getPaddingRight();
        int contentPaddingBottom = contentLayout.getPaddingBottom();

        Drawable bgLandDrawable = null, bgVerDrawable = null;
        // Skin backgrounds are used only when at least two are supplied, [0] landscape and [1]
        // portrait; otherwise both stay null and fall back to resources.
        if (skin != null) {
            Drawable[] drawables = skin.getMenuBackgrounds();
            if (drawables != null && drawables.length > 1) {
                bgLandDrawable = drawables[0];
                bgVerDrawable = drawables[1];
            }
        }

        if (menuConfig.isLandscape()) {
            Drawable bgDrawable = bgLandDrawable;
            if (bgDrawable == null) {
                bgDrawable = getResources().getDrawable(DrawableRes.menu_bg_land);
            }
            topDivider.setVisibility(VISIBLE);
            topDivider.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, inputViewHeight));
            // Shifting by half the arrow width centres the arrow on the anchor x instead of
            // starting there, e.g. 130 with a 24 px arrow gives 118.
            curParams.leftMargin -= drawable1.getIntrinsicWidth() / 2;
            arrowView.setLayoutParams(curParams);
            arrowView.setVisibility(VISIBLE);
            arrowView.setBackgroundDrawable(drawable1);

            // Windowed, the menu keeps its computed height and the shadow fills the rest of the
            // landscape maximum, e.g. 380 - 300 = 80 px; full screen, the menu takes the whole
            // maximum and the shadow is hidden.
            if (!menuConfig.isFullScreen()) {
                bgDrawable.setBounds(0, 0, screenWidth, menuHeight);
                bottomShadow.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, landmenuMaxHeight - menuHeight));
                bottomShadow.setVisibility(VISIBLE);
            } else {
                bgDrawable.setBounds(0, 0, screenWidth, landmenuMaxHeight);
                bottomShadow.setVisibility(GONE);

                // Overwrites the field so contentParams below receives the full height.
                menuHeight = landmenuMaxHeight;
            }

            contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentParams.height = menuHeight;
            contentLayout.setLayoutParams(contentParams);
            if (bgDrawable != null) {
                contentLayout.setBackgroundDrawable(bgDrawable);
            }
            contentLayout.setPadding(contentPaddingLeft, contentPaddingTop,
                    contentPaddingRight, contentPaddingBottom);
            bottomDivider.setBackgroundDrawable(null);
            bottomDivider.setVisibility(GONE);

            // Both orientations set the same bottom-left gravity and zero location.
            gravity = Gravity.BOTTOM | Gravity.LEFT;
            location[0] = 0;
            location[1] = 0;
        } else {
            Drawable bgDrawable = bgVerDrawable;
            if (bgDrawable == null) {
                bgDrawable = getResources().getDrawable(DrawableRes.menu_bg_port);
            }
            topDivider.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            arrowView.setBackgroundDrawable(null);

            if (!menuConfig.isFullScreen()) {
                bgDrawable.setBounds(0, 0, screenWidth, menuHeight);
            } else {
                bgDrawable.setBounds(0, 0, screenWidth, verMenuMaxHeight);

                menuHeight = verMenuMaxHeight;
            }

            contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentParams.height = menuHeight;
            contentLayout.setLayoutParams(contentParams);
            contentLayout.setBackgroundDrawable(bgDrawable);
            contentLayout.setPadding(contentPaddingLeft, contentPaddingTop,
                    contentPaddingRight, contentPaddingBottom);

            // In portrait the arrow is drawn by bottomDivider below the grid, centred on the same
            // x using the down arrow's width.
            curParams.leftMargin -= drawable2.getIntrinsicWidth() / 2;
            bottomDivider.setLayoutParams(curParams);
            bottomDivider.setBackgroundDrawable(drawable2);
            bottomDivider.setVisibility(VISIBLE);
            // The shadow under the arrow is as tall as the input view height.
            bottomShadow.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, footerHeight));
            bottomShadow.setVisibility(VISIBLE);

            gravity = Gravity.BOTTOM | Gravity.LEFT;
            location[0] = 0;
            location[1] = 0;
        }
    }

    public void setMenuTouchListener(MenuTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Ignored until updateMenu has created the adapter.
     */
    public void updateItem(MenuItemData itemData) {
        if (menuAdapter != null) {
            menuAdapter.updateItem(itemData);
        }
    }

    @Override
    public boolean isLandscapeMenu() {
        return menuConfig.isLandscape();
    }

    /**
     * The listener hears every touch event, not only taps, before the default handling decides the
     * return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.d(TAG, "onTouchEvent| action = " + event.getAction());
        if (touchListener != null) {
            touchListener.onMenuTouch();
        }
        return super.onTouchEvent(event);
    }
}
