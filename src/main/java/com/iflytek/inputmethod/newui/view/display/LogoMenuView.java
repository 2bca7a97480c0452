/*
 * Builds a vertical menu stacked as top bar, top logo, content, bottom logo and bottom bar. The
 * content holds a title row with two icons over a flipper with two grid pages. setGridItems must
 * run first: it picks the GRID style that applyItemLayout later uses for backgrounds and sizes.
 * selectItemType then picks the style for the requested type, falling back to GRID. It fills the
 * first page for grids or the second for lists, shows that page, and finally sets heights and
 * visibility through applyItemLayout. Touches on either grid go to onTouch, which feeds the
 * gesture detector only when a LIST style is present among the items.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.view.display.impl.KeyboardContainerFlipper;
import com.iflytek.inputmethod.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AreaBounds;
import unnamed.ExtendedMenuStyle;
import unnamed.MenuStyle;
import unnamed.MenuType;
import unnamed.AreaStyle;
import unnamed.MenuGestureListener;
import unnamed.PageSwitchInfo;
import unnamed.MenuTouchListener;
import unnamed.GridMenuAdapter;
import unnamed.ListMenuAdapter;
import unnamed.ListCallback;
import unnamed.MenuAdapter;
import unnamed.MenuItemListener;

public class LogoMenuView extends MenuView implements View.OnTouchListener {
    private static final String TAG = LogoMenuView.class.getSimpleName();

    /**
     * These four heights are summed by getTotalHeight.
     */
    private int logoHeight;
    private int titleHeight;
    private int bottomBarHeight;
    private int flipperHeight;

    /**
     * Created on the first setGestureListener call only, so later listeners are ignored.
     */
    private GestureDetector gestureDetector;
    private MenuTouchListener menuListener;

    private View titleView;
    private ImageView generalIcon;
    private ImageView notifyIcon;
    private LinearLayout topBar;
    private KeyboardContainerFlipper flipper;
    private MenuGridView generalGrid;
    private MenuGridView notifyGrid;
    private LinearLayout bottomLayout;
    private ImageView bottomLogo;
    private LinearLayout contentLayout;
    private ImageView logoView;

    /**
     * Elements are cast to MenuStyle in findItemByType, so every element must be one.
     */
    private ArrayList menuItems;
    private MenuStyle currentItem;
    private MenuStyle gridItem;
    /**
     * One cached adapter per type, reused across selections and rebound to the new style each
     * time.
     */
    private GridMenuAdapter gridAdapter;
    private ListMenuAdapter listAdapter;
    /**
     * The adapter chosen by the last selectItemType. setListCallback, setAdapterListener and
     * getSelectedMap all act on it.
     */
    private MenuAdapter adapter;

    public LogoMenuView(Context context) {
        super(context);

        // init view
        this.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.setOrientation(LinearLayout.VERTICAL);
        // top bar
        topBar = new LinearLayout(context);
        this.addView(topBar);
        // logo
        logoView = new ImageView(context);
        this.addView(logoView);
        // content
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setFocusable(false);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // title
        titleView = LayoutInflater.from(context).inflate(R.layout.menu_title, null);
        generalIcon = (ImageView) titleView.findViewById(R.id.general);
        notifyIcon = (ImageView) titleView.findViewById(R.id.notify);
        contentLayout.addView(titleView);
        // flipper
        flipper = new KeyboardContainerFlipper(context);
        flipper.setFocusable(false);
        // general page
        View sgv = LayoutInflater.from(context).inflate(R.layout.menu_grid, null);
        // selectItemType shows page index 0 and fills generalGrid for grid styles.
        flipper.addPage("general", sgv);
        generalGrid = findGridView(sgv);
        // notify page
        View notify = LayoutInflater.from(context).inflate(R.layout.menu_grid, null);
        // selectItemType shows page index 1 and fills notifyGrid for list styles.
        flipper.addPage("notify", notify);
        notifyGrid = findGridView(notify);
        contentLayout.addView(flipper);
        this.addView(contentLayout);

        // bottom logo
        bottomLogo = new ImageView(context);
        this.addView(bottomLogo);
        // bottom bar
        bottomLayout = new LinearLayout(context);
        this.addView(bottomLayout);
    }

    /**
     * Returns null for any type other than LIST or GRID, and its callers then call getNumColumns
     * on the result. Both branches rebind the style even on a freshly created adapter.
     */
    private MenuAdapter createAdapter(MenuStyle item) {
        MenuAdapter adapter = null;
        MenuType menuType = item.getType();
        switch (menuType) {
            case LIST:
                if (listAdapter == null)
                    listAdapter = new ListMenuAdapter(context, item);
                adapter = listAdapter;
                adapter.setMenuStyle(item);
                break;
            case GRID:
                if (gridAdapter == null)
                    gridAdapter = new GridMenuAdapter(context, item);
                adapter = gridAdapter;
                adapter.setMenuStyle(item);
                break;
            default:
                break;
        }
        return adapter;
    }

    /**
     * Its only caller passes gridItem. Logo drawable 0 goes to the top logo and drawable 1 to the
     * bottom logo.
     */
    private void applyItemLayout(MenuStyle item, AreaBounds size) {
        // top bar
        Drawable logoN = item.getLogoDrawables()[0];
        logoView.setBackgroundDrawable(logoN);
        logoHeight = logoN.getIntrinsicHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // Centers the logo under the middle of size. For x 100, width 60 and a 40 px logo: 100 +
        // 30 - 20 = 110. Without a size it is centered at x 30.
        if(size!=null) params.leftMargin = (int) (size.getX() + size.getWidth() / 2.0f) - logoN.getIntrinsicWidth() / 2;
        else params.leftMargin = 30 - logoN.getIntrinsicWidth() / 2;
        logoView.setLayoutParams(params);
        // Both logos share one params object, so they get the same left margin.
        bottomLogo.setLayoutParams(params);
        // flipper size
        flipperHeight = (int) item.getBounds().getHeight();
        // This height is taken from getTopBarHeight and is the height given to topBar below; the
        // no-top-logo branch zeroes it.
        bottomBarHeight = config.getTopBarHeight();
        int height = getTotalHeight();
        int menuH = config.getMenuHeight();
        // Runs before the branches below may change flipperHeight, so it receives the values
        // computed so far.
        updateHeight(height, flipperHeight);
        // The three branches cover every combination of showTopLogo and fillScreen.
        if (showTopLogo && !fillScreen) {
            // logo on top
            logoView.setVisibility(View.VISIBLE);
            bottomLogo.setVisibility(View.GONE);
            // content
            AreaStyle skin = gridItem.getAreaStyle();
            Drawable background = skin.getBackgroundDrawable();
            if (background != null) {
                // add background
                background.setBounds(0, 0, (int) item.getBounds().getWidth(), flipperHeight + titleHeight);
                contentLayout.setBackgroundDrawable(background);
            } else {
                int backgroundColor = skin.getBackgroundColor();
                // A fully transparent color leaves whatever background the content layout already
                // had.
                if (backgroundColor != 0x00000000) {
                    contentLayout.setBackgroundColor(backgroundColor);
                }
            }
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, menuH));
            // updown side
            topBar.setVisibility(View.VISIBLE);
            topBar.setLayoutParams(new LinearLayout.LayoutParams(-1, bottomBarHeight));
            flipper.setLayoutParams(new LinearLayout.LayoutParams(-1, flipperHeight));
        } else if (showTopLogo && fillScreen) {
            // logo on top
            logoView.setVisibility(View.VISIBLE);
            bottomLogo.setVisibility(View.GONE);
            // content
            AreaStyle skin = gridItem.getAreaStyle();
            Drawable background = skin.getBackgroundDrawable();
            if (background != null) {
                // add background
                background.setBounds(0, 0, (int) item.getBounds().getWidth(), flipperHeight + titleHeight);
                contentLayout.setBackgroundDrawable(background);
            } else {
                int backgroundColor = skin.getBackgroundColor();
                if (backgroundColor != 0x00000000) {
                    contentLayout.setBackgroundColor(backgroundColor);
                }
            }
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, menuH));
            // updown side
            topBar.setVisibility(View.VISIBLE);
            topBar.setLayoutParams(new LinearLayout.LayoutParams(-1, bottomBarHeight));
            // In fill-screen mode the flipper takes what remains of menuH. For menuH 600, logo 60,
            // title 40 and bar 50 that is 450.
            flipperHeight = menuH - logoHeight - titleHeight - bottomBarHeight;
            flipper.setLayoutParams(new LinearLayout.LayoutParams(-1, flipperHeight));
        } else if (!showTopLogo) {
            // Uses bottomBarHeight before the next line zeroes it, so the order of these two lines
            // matters.
            if (fillScreen) flipperHeight = config.getScreenHeight() - menuH - logoHeight - titleHeight - bottomBarHeight;
            // Zeroing it drops the hidden top bar from getTotalHeight.
            bottomBarHeight = 0;
            flipper.setLayoutParams(new LinearLayout.LayoutParams(-1, flipperHeight));
            bottomLogo.setVisibility(View.VISIBLE);
            Drawable logoS = item.getLogoDrawables()[1];
            bottomLogo.setBackgroundDrawable(logoS);
            logoView.setVisibility(View.GONE);
            // In this mode the style must be an ExtendedMenuStyle; without a content background
            // the earlier one stays.
            Drawable background = ((ExtendedMenuStyle) item).getContentBackground();
            if (background != null) {
                background.setBounds(0, 0, (int) item.getBounds().getWidth(), flipperHeight + titleHeight);
                contentLayout.setBackgroundDrawable(background);
            }
            topBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, menuH));
        }
    }

    public int getTotalHeight() {
        return flipperHeight + logoHeight + titleHeight + bottomBarHeight;
    }

    /**
     * Returns the first match in list order, or null when none matches.
     */
    public MenuStyle findItemByType(ArrayList items, MenuType type) {
        for (Object o : items) {
            MenuStyle item = (MenuStyle) o;
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the type actually used, which is GRID after a fallback. If no GRID style exists
     * either, currentItem stays null and the switch fails.
     */
    public MenuType selectItemType(ArrayList items, MenuType type, PageSwitchInfo className, AreaBounds size) {
        menuItems = items;
        currentItem = findItemByType(items, type);
        if (currentItem == null) {
            currentItem = findItemByType(items, MenuType.GRID);
            type = MenuType.GRID;
        }
        switch (type) {
            case LIST:
                // have title,switch indicator
                titleView.setVisibility(View.VISIBLE);
                generalIcon.setBackgroundDrawable(currentItem.getTitleDrawables()[0]);
                notifyIcon.setBackgroundDrawable(currentItem.getTitleDrawables()[1]);
                // UNSPECIFIED specs let the title measure its natural size, so its height is known
                // before any layout pass.
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                titleView.measure(width, height);

                // first item is grid,second is list
                adapter = createAdapter(currentItem);
                notifyGrid.setNumColumns(adapter.getNumColumns());
                notifyGrid.setAdapter(adapter);
                // show second
                flipper.showPage(className, 1);
                titleHeight = titleView.getMeasuredHeight();
                break;
            default:
                // The title row is shown only when a list page exists for the icons to stand for.
                if (findItemByType(menuItems, MenuType.LIST) != null) {
                    titleView.setVisibility(View.VISIBLE);
                    generalIcon.setBackgroundDrawable(currentItem.getTitleDrawables()[0]);
                    notifyIcon.setBackgroundDrawable(currentItem.getTitleDrawables()[1]);
                    int width1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int height1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    titleView.measure(width1, height1);
                    // After measuring, the two icon drawables are swapped relative to the LIST
                    // case.
                    generalIcon.setBackgroundDrawable(currentItem.getTitleDrawables()[1]);
                    notifyIcon.setBackgroundDrawable(currentItem.getTitleDrawables()[0]);
                    titleHeight = titleView.getMeasuredHeight();
                } else {
                    titleView.setVisibility(View.GONE);
                    titleHeight = 0;
                }

                // first item is grid,second is list
                adapter = createAdapter(currentItem);
                generalGrid.setNumColumns(adapter.getNumColumns());
                generalGrid.setAdapter(adapter);
                // show first
                flipper.showPage(className, 0);
                break;
        }
        // Sizes come from gridItem rather than currentItem, using the titleHeight just computed.
        applyItemLayout(gridItem, size);
        return type;
    }

    public void setGestureListener(MenuGestureListener listener) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(context, listener);
        }
    }

    public void setMenuListener(MenuTouchListener ml) {
        menuListener = ml;
    }

    /**
     * Also writes the screen size into the GRID style's bounds object.
     */
    public void setGridItems(ArrayList items) {
        gridItem = findItemByType(items, MenuType.GRID);
        MenuAdapter itemAdapter = createAdapter(gridItem);
        generalGrid.setNumColumns(itemAdapter.getNumColumns());
        generalGrid.setAdapter(itemAdapter);
        AreaBounds box = gridItem.getBounds();
        box.setScreenHeight(config.getScreenHeight());
        box.setScreenWidth(config.getScreenWidth());
    }

    public void setListCallback(ListCallback apl) {
        if (adapter instanceof ListMenuAdapter) {
            ((ListMenuAdapter) adapter).setListCallback(apl);
        }
    }

    /**
     * Needs a prior selectItemType so that adapter is set. It registers this view as the touch
     * listener of both grids.
     */
    public void setAdapterListener(MenuItemListener listener) {
        adapter.setItemListener(listener);
        generalGrid.setTouchListener(this);
        notifyGrid.setTouchListener(this);
    }

    public MenuStyle getCurrentItem() {
        return currentItem;
    }

    /**
     * Null whenever the current adapter is not a list adapter.
     */
    public HashMap getSelectedMap() {
        if (adapter instanceof ListMenuAdapter) {
            return ((ListMenuAdapter) adapter).getSelectedMap();
        }
        return null;
    }

    /**
     * Feeds the detector only when a LIST style exists and a detector is set; the short-circuit
     * skips it otherwise. A false return leaves the grid's own touch handling in effect. menuItems
     * must already be set by selectItemType.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // if have gesture,analyze.
        return findItemByType(menuItems, MenuType.LIST) != null &&
                gestureDetector != null && gestureDetector.onTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener is told about every touch before default handling, whatever the result.
        if (menuListener != null) menuListener.onMenuTouched();
        return super.onTouchEvent(event);
    }
}
