/*
 * Manages one keyboard area. It builds KeyDisplay children from an AreaData's groups, sorts them
 * into the FLAG_ categories, attaches a drawer, a view and a touch controller, and keeps badges
 * and key states in step with the ControlPanel settings. initialize must run first: it resets
 * flags, then calls buildItems, createDrawer, createAreaView, createController, setupLayout and
 * applyDefaultStyle in that order, because setupLayout needs the drawer and view and
 * applyDefaultStyle redraws through the view. After that, touch events go through handleTouch or
 * dispatchTouch to the controller unless invalidate has set touchIntercepted. Directional focus
 * moves go through canMoveTo, canMove and findNearestItem, which scan items from getRows() to
 * getPageCount().
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaGroup;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MultiStyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleSet;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.control.impl.ConditionalTouchController;
import com.iflytek.inputmethod.newui.view.control.impl.StandardTouchController;
import com.iflytek.inputmethod.newui.view.control.impl.TouchController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.ItemDisplayManager;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.display.api.DrawableArea;
import com.iflytek.inputmethod.newui.view.draw.impl.AreaDrawer;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;
import com.iflytek.inputmethod.newui.view.skin.SkinLayoutUtils;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.util.TypePopupWindow;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the LayoutHost its KeyDisplay children are created with, since createChild passes this,
 * and as the AreaController other code queries about the area.
 */
public class BaseAreaDisplay2 implements LayoutHost, AreaController {
	
	/**
	 * Indexes into flags. buildItems or addChild sets a slot true when it sees a key of that
	 * category, and setPageIndex and updateState skip a category whose slot is false.
	 */
	protected static final int FLAG_CONTAIN_MENU = 0;
	protected static final int FLAG_CONTAIN_TOGGLE_KEYS = 1;
	protected static final int FLAG_CONTAIN_SPECIAL_KEY = 2;
	protected static final int FLAG_CONTAIN_STATEFUL_KEY = 3;
	
	protected Context context;
	protected ControlPanel settings;
	protected AreaData areaData;
	protected DrawHandler drawer;
	protected DrawableArea areaView;
	/**
	 * Raw list whose elements are cast to KeyDisplay on every read, so only KeyDisplay instances
	 * may be added.
	 */
	protected ArrayList items;
	protected TouchController controller;
	protected boolean[] flags;
	protected FocusController dispatcher;
	/**
	 * One entry per AreaGroup holding that group's child count, or 0 for a null or empty group;
	 * rebuilt by buildItems and read by getPageIndex and getColumns.
	 */
	protected int[] itemSizes;
	/**
	 * The item last passed to setData; layoutChildren releases it and sets it back to null.
	 */
	protected KeyDisplay focusedItem;
	protected StateListener menuListener;
	protected StyleSet layoutState;
	protected ThemeResources layout;
	/**
	 * Set by invalidate and cleared on each ACTION_DOWN and by release, layoutChildren and
	 * clearChildren; while it is set, the remaining events of the gesture return false without
	 * reaching the controller.
	 */
	protected boolean touchIntercepted;
	protected boolean pinned;
	protected int offset;

	public BaseAreaDisplay2(Context context, ControlPanel settings,
			FocusController dispatcher)
	{
		this.context=context;
		this.settings=settings;
		this.dispatcher=dispatcher;
		this.items=new ArrayList();
		// Four slots, FLAG_CONTAIN_STATEFUL_KEY + 1, one per FLAG_ constant.
		this.flags=new boolean[FLAG_CONTAIN_STATEFUL_KEY+1];
	}

	/**
	 * Creates the key's MultiStyleData, StyleData and ElementBounds with a margin, each only when
	 * missing. It then shows the badge with the small cloud drawable when the settings report a
	 * cloud count above zero, and hides it otherwise. settings is read without a null check, so it
	 * must be non-null here.
	 */
	private void applyCloudBadge(KeyDisplay keyDisplay) {
		LayoutData2 keyData = keyDisplay.getKeyData();
		MultiStyleData multiStyle = keyData.getMultiStyle();
		if (multiStyle == null) {
			MultiStyleData newMultiStyle = new MultiStyleData();
			// Only a newly created MultiStyleData gets type 272; an existing one keeps its type.
			newMultiStyle.setType(272);
			keyData.setMultiStyle(newMultiStyle);
			multiStyle = newMultiStyle;
		}
		multiStyle.markSet();

		if (multiStyle.getStyleData()==null)
		{
			multiStyle.setStyle(new StyleData());
		}

		ElementBounds bounds = multiStyle.getBounds();
		if (bounds == null) {
			bounds = new ElementBounds();
			multiStyle.setBounds(bounds);
		}
		if (bounds.getMargin() == null) {
			// The dimension is truncated to int and used as the same margin on all four sides.
			int m = (int) this.context.getResources()
					.getDimension(
							DimenResIds.contact_tel_rect);
			bounds.setMargin(new Rect(m, m, m, m));
		}
		int m = this.settings.getCloudCount();
		
		if (m > 0) {
			multiStyle
					.setDrawable(this.context.getResources()
							.getDrawable(
									DrawableResourceIds.cloud_small));
			multiStyle.setBadgeVisible(true);
			// Only the visible case marks the key data dirty; hiding the badge does not.
			keyData.markDirty();
			
		} else {
			multiStyle.setBadgeVisible(false);
			
		}
	}

	/**
	 * Does nothing when settings is null. When the key has no MultiStyleData, none is created
	 * here, unlike applyCloudBadge; only the key's flag is updated.
	 */
	private void applyMenuBadge(KeyDisplay keyDisplay) {
		LayoutData2 keyData = keyDisplay.getKeyData();
		MultiStyleData multiStyle = keyData.getMultiStyle();
		if (this.settings != null) {
			if (multiStyle != null) {
				if (this.settings.isMenuOpen()) {
					multiStyle.markSet();
					ElementBounds bounds = multiStyle
							.getBounds();
					if (bounds == null) {
						bounds = new ElementBounds();
						multiStyle.setBounds(bounds);
					}
					if (bounds.getMargin() == null) {
						int i = (int) this.context.getResources()
								.getDimension(
										DimenResIds.contact_tel_rect);
						bounds.setMargin(new Rect(i, i, i, i));
					}
					int i = this.settings.getMenuCount();
					if (i > 0) {
						// Counts above 9 show "N", so 12 gives "N" and 3 gives "3"; a count of 0
						// or less leaves the old text but still shows the badge.
						multiStyle
								.setText(i > 9 ? "N" : String.valueOf(i));
					}
					multiStyle.setBadgeVisible(true);
					keyData.markDirty();
				} else {
					multiStyle.setBadgeVisible(false);
				}
			}
			// Runs whether or not a badge was changed, so the key's flag always follows the
			// menu-panel flag from settings.
			keyDisplay.setFlag(this.settings
					.getMenuFlag(TypePopupWindow.MenuWindowType.MENU_PANEL));
		}
	}

	@Override
	public final boolean isVisible() {
		int i = getRows();
		if (this.items != null) {
			int j = getPageCount();
			for (int m = i; m < j; m++)
				if (((KeyDisplay) this.items.get(m)).isTouchEnabled()) {
					return true;
				}
		}
		return false;
	}

	@Override
	public final void reset() {
		AreaDisplay active = getAreaDisplay();
		if (active != null)
			active.reset();
	}

	@Override
	public final boolean isLocked() {
		boolean fl = isActive();
		if(fl)
		{
			return true;
		}
		else
		{			
			return canMoveTo(OnKeyActionListener.Direction.DOWN);
		}

	}

	@Override
	public final ElementBounds getAreaData() {
		return this.areaData.getBounds();
	}

	@Override
	public final Rect getBounds() {
		if (this.areaView != null) {
			return this.areaView.getBounds();
		} else {
			return null;
		}
	}

	@Override
	public final StyleData getStyle() {
		return this.areaData.getNormalStyle();
	}

	@Override
	public final ModeStateSet getState() {
		return this.areaData.getState();
	}

	@Override
	public int getPageIndex(int index) {
		if ((this.itemSizes != null) && (this.itemSizes.length > index)) {
			return this.itemSizes[index];
		}
		return 0;
	}

	@Override
	public final View getView() {
		// areaView is only created in initialize, so this must not be called before it.
		return this.areaView.getView();
	}

	@Override
	public final AreaDisplay createChild(LayoutArea data,
			ThemeResources resources, boolean pinned) {
		LayoutData2 keyData = (LayoutData2) data;
		KeyDisplay keyDisplay = new KeyDisplay(this, this.settings,
				this.dispatcher);
		keyDisplay.bindKey(keyData, resources, pinned);
		return keyDisplay;
	}

	@Override
	public final void setBounds(Rect rect) {
		if (this.areaView != null) {
			this.areaView.invalidateRect(rect);
		}
	}

	@Override
	public void initialize(AreaData areaData,
			ThemeResources resources, StateListener stateListener,
			boolean pinned) {
		// Clearing flags stops a second initialize from keeping categories found in the previous
		// area data.
		for (int i = 0; i < this.flags.length; i++) {
			this.flags[i] = false;
		}

		this.layout = resources;
		this.pinned = pinned;
		this.areaData = areaData;
		this.menuListener = stateListener;

		// The order matters: setupLayout wires the drawer into the view, and applyDefaultStyle
		// ends by invalidating that view.
		buildItems(resources, pinned);
		createDrawer();
		createAreaView();
		createController();
		setupLayout(resources, pinned);
		applyDefaultStyle();

	}

	/**
	 * items and focus are cleared only when the area has groups. A GroupedAreaData child is bound
	 * through a new ItemDisplayManager and does not go into items. Every other child becomes a
	 * KeyDisplay classified by the low byte of its key value. The else-if chain sets at most one
	 * flag per key, and the special-key test only runs when the value is not 104, 105 or 106.
	 */
	protected void buildItems(ThemeResources resources,
			boolean pinned) {
		ArrayList groups = this.areaData.getChildren();
		if (groups != null) {
			int size = groups.size();
			itemSizes = new int[size];
			items.clear();
			focusedItem = null;
			for (int i = 0; i < size; i++) {

				AreaGroup group = (AreaGroup) groups.get(i);
				ArrayList lineItems = group.getChildren();
				if ((lineItems == null) || (lineItems.isEmpty())) {
					itemSizes[i] = 0;
				} else {

					for (Iterator iterator = lineItems.iterator(); iterator
							.hasNext();) {
						LayoutArea child = (LayoutArea)iterator.next();
						if ((child instanceof GroupedAreaData)) {
							ItemDisplayManager manager=new ItemDisplayManager();							
							manager
										.bindItems((GroupedAreaData) child,
												resources,
												menuListener, this,
												pinned);							
						} else {
							KeyDisplay keyDisplay = (KeyDisplay) createChild(
									child, resources, pinned);
							// Keeps the low 8 bits, so a key value of 0x16A becomes 0x6A, which is
							// 106.
							int j = 0xFF & keyDisplay.getKeyValue();
							if (j == 106) {
								this.flags[0] = true;
								applyMenuBadge(keyDisplay);
							} else if ((j == 104) || (j == 105)) {
								this.flags[1] = true;
							} else if (keyDisplay.hasSpecialKey()) {
								this.flags[2] = true;
								applyCloudBadge(keyDisplay);
							} else if ((j == 107) || (j == 111)) {
								this.flags[3] = true;
							}
							this.items.add(keyDisplay);
						}
					}
					// lineItems.size() counts grouped children too, so the sum of itemSizes can
					// exceed items.size().
					this.itemSizes[i] = lineItems.size();
				}
			}
		}
	}

	@Override
	public final void addChild(AreaDisplay child) {
		KeyDisplay keyDisplay = (KeyDisplay) child;
		keyDisplay.release();
		int i = 0xFF & keyDisplay.getKeyValue();
		if (i == 106) {
			this.flags[0] = true;
			applyMenuBadge(keyDisplay);
		} else if ((i == 104) || (i == 105)) {
			this.flags[1] = true;
		} else if (keyDisplay.hasSpecialKey()) {
			this.flags[2] = true;
			applyCloudBadge(keyDisplay);
		} else if ((i == 107) || (i == 111)) {
			this.flags[3] = true;
		} else if (this.settings != null) {
			keyDisplay.setShifted(this.settings.isShifted());
		}

		this.items.add(keyDisplay);

		this.areaView.invalidateRect(keyDisplay.getRect());
	}

	@Override
	public final void setData(KeyDisplay keyDisplay) {
		if (this.focusedItem != keyDisplay) {
			if ((this.focusedItem != null)
					&& (this.focusedItem.getIndex() != keyDisplay
							.getIndex())) {
				this.focusedItem.setHeld(false);
			}

			this.focusedItem = keyDisplay;
		}
	}

	@Override
	public void updateState(boolean shiftLocked, boolean capsLocked, int flag) {
		KeyDisplay keyDisplay;
		int i;
		if (this.flags[FLAG_CONTAIN_TOGGLE_KEYS]) {
			RectF dirty = new RectF();
			int j = getRows();
			int k = getPageCount();
			for (int m = j; m < k; m++) {
				keyDisplay = (KeyDisplay) this.items.get(m);
				if (keyDisplay.getKeyWeight() == flag) {
					i = 0xFF & keyDisplay.getKeyValue();
					if (i == 104) {
						keyDisplay.setVisualState(!capsLocked);
						dirty.union(keyDisplay.getKeyBounds());
					} else if (i == 105) {
						keyDisplay.setVisualState(!shiftLocked);
						dirty.union(keyDisplay.getKeyBounds());
					}
				}
			}

			// Nothing is redrawn when no key matched.
			if (!dirty.isEmpty()) {
				Rect dirtyRect = new Rect();
				dirty.roundOut(dirtyRect);
				if (this.areaView != null)
					this.areaView.invalidateRect(dirtyRect);
			}
		}
	}

	@Override
	public boolean isInside(int x, int y) {
		return false;
	}

	/**
	 * Same path as handleTouch: a new gesture clears interception, then the controller gets the
	 * event unless invalidate has intercepted it.
	 */
	public final boolean dispatchTouch(MotionEvent event) {
		int i = event.getAction();

		if (i == MotionEvent.ACTION_DOWN) {
			this.touchIntercepted = false;
		}
		if ((this.touchIntercepted)) {
			return false;
		} else
			return this.controller.onTouchEvent(event);
	}

	@Override
	public boolean canMove(OnKeyActionListener.Direction direction,
			RectF rect) {
		AreaDisplay nearest = findNearestItem(direction, rect);
		boolean locked = (nearest != null)
				&& (nearest.isLocked());
		if (locked) {
			this.dispatcher.setHoverView(this);
		}
		return locked;
	}

	@Override
	public final boolean canMoveTo(
			OnKeyActionListener.Direction direction) {
		AreaDisplay currentArea = getAreaDisplay();

		if (currentArea != null) {
			ElementBounds bounds = currentArea.getAreaData();
			float f1 = bounds.getX();
			float f2 = bounds.getY();
			float f3 = bounds.getX()
					+ bounds.getWidth();
			float f4 = bounds.getY()
					+ bounds.getHeight();
			RectF rect = new RectF(f1, f2, f3, f4);
			return canMove(direction, rect);
		} else {
			return canMove(direction, null);
		}
	}

	// Picks the focusable item next to the given rectangle in the given direction;
	// without a rectangle the search starts from the matching edge of the area.
	protected final AreaDisplay findNearestItem(OnKeyActionListener.Direction idirection, RectF rectfrom) {
		AreaDisplay nearestItem=null;
		ArrayList arraylist = items;
		if (arraylist != null) {
			AreaDisplay nearestDirectionItem = null;         
			int i = getRows();
			int j = getPageCount();
			RectF rectTo = rectfrom;
			// Two candidates are kept, one from SkinLayoutUtils.findNearest and one from
			// findNearestInDirection, and both are fed only touch-enabled items that lie fully
			// past the start rect in the chosen direction.
			for (int k = i; k < j; k++) {
				KeyDisplay nextKey = (KeyDisplay) arraylist.get(k);
				if (nextKey.isTouchEnabled()) {
					ElementBounds bounds = nextKey.getAreaData();
					switch (idirection) {
					case UP:
						// The default start is a 1-pixel rect just below the bottom edge, so every
						// item inside the area qualifies.
						if (rectTo == null)
							rectTo = new RectF(0, areaData
									.getBounds().getHeight(), 1, areaData.getBounds().getHeight()+1);

						// An item qualifies when it ends at or above the ceiled top: a top of 99.2
						// ceils to 100, so an item with y=60 and height 40, ending at 100,
						// qualifies.
						if ((FloatMath.ceil(rectTo.top) >= bounds.getY()
								+ bounds.getHeight())){	
							nearestItem = SkinLayoutUtils
									.findNearest(idirection, rectTo,
											nearestItem, nextKey);
							
							nearestDirectionItem = SkinLayoutUtils.findNearestInDirection(
									idirection, rectTo, nearestDirectionItem,
									nextKey);
							}
						break;
					case LEFT:
						if (rectTo == null)
							rectTo = new RectF(areaData
									.getBounds().getWidth(), 0, areaData.getBounds().getWidth()+1, 1);

						if ((FloatMath.ceil(rectTo.left) >= bounds.getX()
								+ bounds.getWidth())){	
							nearestItem = SkinLayoutUtils
									.findNearest(idirection, rectTo,
											nearestItem, nextKey);
							nearestDirectionItem = SkinLayoutUtils.findNearestInDirection(
									idirection, rectTo, nearestDirectionItem,
									nextKey);
							}
						break;
					case DOWN:
						if (rectTo == null)
							rectTo = new RectF(0, -1, 1, 0);

						if (FloatMath.floor(rectTo.bottom) <= bounds.getY()) {
							nearestItem = SkinLayoutUtils
											.findNearest(
													idirection, rectTo,
													nearestItem, nextKey);
							nearestDirectionItem = SkinLayoutUtils
									.findNearestInDirection(idirection, rectTo,
											nearestDirectionItem, nextKey);
						}

						break;
					case RIGHT:
						if (rectTo == null)
							rectTo = new RectF(0, 0, -1, 1);

						if (FloatMath.floor(rectTo.right) <= bounds.getX()) {									
							nearestItem = SkinLayoutUtils
									.findNearest(idirection, rectTo,
											nearestItem, nextKey);
							
							nearestDirectionItem = SkinLayoutUtils.findNearestInDirection(
									idirection, rectTo, nearestDirectionItem,
									nextKey);
						}
						break;
					default:
						break;
					}
				}
			}
			// When the two candidates differ, the overall nearest is kept only if it lies wholly
			// between the start and the in-direction candidate along the move axis; otherwise the
			// in-direction candidate wins. If either candidate is null, the method falls through
			// to null.
			if ((nearestItem != null) && (nearestDirectionItem != null)) {
				if (nearestItem == nearestDirectionItem)
					return nearestItem;
				boolean farl = false;
				switch (idirection) {
				case UP:
					farl = nearestItem.getAreaData().getY() >= nearestDirectionItem
									.getAreaData()
									.getY()
									+ nearestDirectionItem
											.getAreaData().getHeight();
					break;
				case LEFT:
					farl = nearestItem.getAreaData().getX() >= nearestDirectionItem
									.getAreaData()
									.getX()
									+ nearestDirectionItem
											.getAreaData().getWidth();
					break;
				case DOWN:
					farl = nearestItem.getAreaData().getY()
							+ nearestItem.getAreaData().getHeight() <= nearestDirectionItem
							.getAreaData().getY();
					break;
				case RIGHT:
					farl = nearestItem.getAreaData().getX()
							+ nearestItem.getAreaData().getWidth() <= nearestDirectionItem
							.getAreaData().getX();
					break;
				}

				if (!farl)
					nearestItem = nearestDirectionItem;
				return nearestItem;
			}		

		}

		return null;
	}

	@Override
	public void invalidate() {
		this.touchIntercepted = true;
	}

  @Override
  public void setPageIndex(int mask)
  {
    // only the first cloud key is refreshed
    if (this.flags[FLAG_CONTAIN_SPECIAL_KEY] && (((mask & 0x1) != 0) || ((mask & 0x4000) != 0)))
    {
      Iterator cloudIterator = this.items.iterator();
      while (cloudIterator.hasNext())
      {
        KeyDisplay cloudKey = (KeyDisplay)cloudIterator.next();
        if (!cloudKey.hasSpecialKey())
          continue;
        applyCloudBadge(cloudKey);
        break;
      }
    }
    if (((mask & 0x100) != 0) && (this.settings != null))
    {
      boolean shifted = this.settings.isShifted();
      Iterator shiftIterator = this.items.iterator();
      while (shiftIterator.hasNext())
        ((KeyDisplay)shiftIterator.next()).setShifted(shifted);
    }
    // only the first menu key is refreshed
    if (this.flags[FLAG_CONTAIN_MENU] && ((mask & 0x200) != 0))
    {
      Iterator menuIterator = this.items.iterator();
      while (menuIterator.hasNext())
      {
        KeyDisplay menuKey = (KeyDisplay)menuIterator.next();
        // The menu key is matched here on the low byte of its key data's flags.
        if ((0xFF & menuKey.getKeyData().getFlags()) != 106)
          continue;
        applyMenuBadge(menuKey);
        break;
      }
    }
    if (this.flags[FLAG_CONTAIN_STATEFUL_KEY] && ((mask & 0x400) != 0) && (this.settings != null))
      for (Object item : this.items)
      {
        KeyDisplay statefulKey = (KeyDisplay) item;
        int i = 0xFF & statefulKey.getKeyValue();
        if (i == 106)
        {
          statefulKey.setFlag(this.settings.getMenuFlag(TypePopupWindow.MenuWindowType.MENU_PANEL));
          continue;
        }
        if (i == 107)
          statefulKey.setFlag(this.settings.getMenuFlag(TypePopupWindow.MenuWindowType.SWITCH_MENU));
      }
    if (this.areaView != null)
      this.areaView.invalidateArea();
  }

	protected void setupLayout(ThemeResources resources,
			boolean pinned) {
		int i = this.areaData.getPosition();
		this.layoutState = (resources != null ? resources
				.getStyleSet(i, pinned) : null);
		this.drawer.setDisplay(this);
		this.areaView.setDrawer(this.drawer);
		this.areaView.applyStyle(this.areaData.getNormalStyle(), resources,
				this.areaData.getPosition(), pinned, this.areaData.getBounds());
	}

	@Override
	public final void removeChild(AreaDisplay child) {
		KeyDisplay keyDisplay = (KeyDisplay) child;
		this.items.remove(keyDisplay);
		this.areaView.invalidateRect(keyDisplay.getRect());
	}

	@Override
	public final KeyDisplay getPage(int index) {
		if(this.items.isEmpty())
		{
			return null;
		}
				
		int j=getRows();
		int k = getPageCount();
		for (int m = 0; m + j < k; m++) {
			KeyDisplay keyDisplay = (KeyDisplay) this.items.get(m + j);
			if (m != index)
				continue;
			return keyDisplay;
		}

		return null;
	}

	protected void createDrawer() {
		this.drawer = new AreaDrawer();
	}

	protected void createController() {
		// Both controller kinds get settings as action listener and this area as move listener.
		if (SkinManager.getInstance().supportsConditionalTouch()) {

			this.controller = new ConditionalTouchController(this.context, this);
		} else {
			this.controller = new StandardTouchController(this.context, this);
		}

		this.controller.setActionListener(this.settings);
		this.controller.setMoveListener(this);
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			this.touchIntercepted = false;
		}
		if ((this.touchIntercepted)) {
			return false;
		} else
			return this.controller.onTouchEvent(event);
	}

	@Override
	public int getColumns() {
		if (this.itemSizes == null) {
			return 0;
		} else {
			return this.itemSizes.length;
		}
	}

	protected void createAreaView() {
		this.areaView = new NormalAreaView(this.context);
	}

	@Override
	public int getRows() {
		return 0;
	}

	protected void applyDefaultStyle() {
		// 1050368 is 0x100400; of the bits setPageIndex tests only 0x400 is set, so only
		// stateful-key flags are refreshed, when present and settings is non-null, followed by a
		// redraw.
		setPageIndex(1050368);
	}

	@Override
	public int getPageCount() {
		return this.items.size();
	}

	@Override
	public void release() {
		this.controller.release();
		this.touchIntercepted = false;
	}

	@Override
	public void layoutChildren() {
		this.controller.cancel();
		if (this.focusedItem != null) {
			this.focusedItem.release();
			this.focusedItem = null;
		}
		this.touchIntercepted = false;
	}

	@Override
	public final void clearChildren() {
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			KeyDisplay keyDisplay = (KeyDisplay) iterator.next();
			keyDisplay.release();
		}
		this.controller.cancel();
		this.touchIntercepted = false;
	}

	@Override
	public final ArrayList getPageList() {
		return this.items;
	}

	@Override
	public final AreaData getAreaDataValue() {
		return this.areaData;
	}

	public int countItems() {
		return this.items.size();
	}

	@Override
	public ElementBounds getLayoutData() {
		ElementBounds layoutData;
		if (this.areaData != null) {
			layoutData = this.areaData.getOrCreateLayoutHelper();
		} else {
			layoutData = null;
		}
		return layoutData;
	}

	@Override
	public final void notifyChanged() {
		if (this.controller != null)
			this.controller.disableInteraction();
	}

	@Override
	public StyleData getStyleData() {
		StyleData dData;
		if (this.areaData != null) {
			dData = this.areaData.getSelectedStyle();
		} else {
			dData = null;
		}
		return dData;
	}

	@Override
	public final void update() {
		if (this.areaView != null) {
			this.areaView.invalidateArea();
		}

	}

	@Override
	public final int getLayoutIndex() {
		return this.areaData.getIndex();
	}

	@Override
	public final AreaData.LayoutType getLayoutType() {
		AreaData.LayoutType type;
		if (this.areaData != null) {
			type = this.areaData.getHorizontalLayout();
		} else {
			type = null;
		}
		return type;
	}

	@Override
	public void recycle() {
	}

	@Override
	public final StyleSet getAreaInfo() {
		return this.layoutState;
	}

	@Override
	public final boolean isActive() {
		int i = getRows();
		if (this.items != null){
			int j = getPageCount();
			for (int k = i; k < j; k++)
				if (((KeyDisplay) this.items.get(k)).isActive()) {
					return true;
				}
		}
		return false;
	}

	@Override
	public final AreaDisplay getAreaDisplay() {
		if (this.items != null) {
			int i = getRows();
			int j = getPageCount();
			for (int k = i; k < j; k++) {
				KeyDisplay keyDisplay = (KeyDisplay) this.items.get(k);
				if (keyDisplay.isActive()) {
					return keyDisplay;
				}
			}
		}
		return null;
	}
}
