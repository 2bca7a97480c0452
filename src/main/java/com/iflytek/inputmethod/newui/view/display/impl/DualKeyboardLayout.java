/*
 * Lays out up to two stacked keyboards, a primary and a secondary, and routes touch, focus
 * movement, key triggering and paging state between them. setViewData builds every candidate
 * AreaDisplayManager from the layout's start and end areas into two lists. setInputMode then picks
 * one keyboard from each list for the given mode, so it must run after setViewData before anything
 * else has keyboards to work on. Touches are bound to one keyboard on ACTION_DOWN and forwarded in
 * that keyboard's own coordinates. Focus moves and direction keys try the primary keyboard first,
 * fall back to the secondary, and copy any resulting paging state onto both.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.LayoutProvider;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateListener;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.display.api.FocusHandler;
import com.iflytek.inputmethod.newui.view.display.api.PageController;
import com.iflytek.inputmethod.newui.view.skin.SkinLayoutUtils;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;

public final class DualKeyboardLayout implements StateListener, FocusHandler {
	
    protected Context context;
    protected ControlPanel actionHandler;
    protected LayoutData layoutData;
    /**
     * Keyboard chosen from firstKeyboards for the current mode; null after setViewData and
     * clearKeyboards until setInputMode picks one.
     */
    protected AreaDisplayManager primaryKeyboard;
    protected AreaDisplayManager secondaryKeyboard;
    /**
     * Keyboard hit by the last ACTION_DOWN; later events of the same gesture go to it even if the
     * finger leaves its area.
     */
    protected AreaDisplayManager touchedKeyboard;
    
    /**
     * Every candidate built from the layout's start area, one per child when that area is a group.
     */
    protected ArrayList firstKeyboards;
    protected ArrayList secondKeyboards;
    /**
     * Listeners notified by setInputMode; onInputStateChange keeps them free of duplicates.
     */
    private ArrayList stateListeners;
    
    protected FocusController layoutController;
    
    public DualKeyboardLayout(Context context, ControlPanel actionHandler, FocusController focusController) {
        this.context = context;
        this.actionHandler = actionHandler;
        this.layoutController = focusController;
        
        this.stateListeners = new ArrayList();
        this.firstKeyboards = new ArrayList();
        this.secondKeyboards = new ArrayList();
    }

    /**
     * 移动时设置焦点去上一屏或者下一屏的键盘
     */
    private int moveFocus(OnKeyActionListener.Direction d, RectF focusReact, boolean down)
    {
        int rs = 0;
    	
        AreaDisplayManager firstKeyboard = down ? primaryKeyboard : secondaryKeyboard;
        AreaDisplayManager secondKeyboard = down ? secondaryKeyboard : primaryKeyboard;
        OnKeyActionListener.Direction firstDir = down ? OnKeyActionListener.Direction.DOWN : OnKeyActionListener.Direction.UP;
        
        if (firstKeyboard != null) {
        	RectF rf = null;
        	if (focusReact != null) {
        		// Copied so that offsetting for the first keyboard does not shift the rectangle
        		// reused for the second.
        		rf = new RectF(focusReact);
        		rf.offset(-firstKeyboard.getAreaData().getX(), -firstKeyboard.getAreaData().getY());
        	}
        	if (firstKeyboard.canMove(d, rf)) {
        		rs = down ? 1 : 2;
        	}
        }
        
        if (rs == 0 && d == firstDir && secondKeyboard != null) {
        	RectF rf = null;
        	if (focusReact != null) {
        		rf = new RectF(focusReact);
        		rf.offset(-secondKeyboard.getAreaData().getX(), -secondKeyboard.getAreaData().getY());
        	}
        	if (secondKeyboard.canMove(d, rf)) {
        		rs = down ? 2 : 1;
        	}
        }
        
        return rs;
    }
    
    /**
     * Pushes one paging state to both keyboards so their paging indicators stay in step.
     */
    private void applyState(boolean hasPrevious, boolean hasNext, int layoutIndex) {
    	if (primaryKeyboard != null) {
    		primaryKeyboard.updateAreas(hasPrevious, hasNext, layoutIndex);
    	}
    	
    	if (secondaryKeyboard != null) {
    		secondaryKeyboard.updateAreas(hasPrevious, hasNext, layoutIndex);
    	}
    }

    @Override
    public final boolean isActive() {
        // The primary keyboard wins when present and active; otherwise the secondary's state is
        // returned, or false when it is null.
        return (this.primaryKeyboard != null && this.primaryKeyboard.isActive()) ? true
            : (this.secondaryKeyboard != null ? this.secondaryKeyboard.isActive() : false);
    }
    
    // Only the primary keyboard's visible key range is searched
    private KeyDisplay findKeyByCode(int keyCode) {
    	return findKeyByCode(primaryKeyboard, keyCode);
    }
    
    // Only the given keyboard's visible key range is searched
    private KeyDisplay findKeyByCode(AreaDisplayManager keyboard, int keyCode) {
    	// Walks every area of the keyboard and, for areas with a non-empty page list, checks the
    	// entries from index getRows() up to getPageCount(), returning the first match.
    	if (keyboard != null) {
			ArrayList areas = keyboard.getAreas();
			
			for (Iterator it=areas.iterator(); it.hasNext();) {
				AreaController area = (AreaController)it.next();
				ArrayList keyList = area.getPageList();
				if (keyList != null && !keyList.isEmpty()) {
					int begin = area.getRows();
					int end = area.getPageCount();
					
					for (int i=begin; i<end; i++) {
						KeyDisplay view = (KeyDisplay)keyList.get(i);
						if (view.getActiveKey().getWidth() == keyCode) {
							return view;
						}
					}
				}
			}
    	}
    	
    	return null;
    }
    
    @Override
    public final boolean isVisible() {
        return (this.primaryKeyboard != null && this.primaryKeyboard.isVisible()) ? true
            : (this.secondaryKeyboard != null ? this.secondaryKeyboard.isVisible() : false);
    }
    
    @Override
    public final void reset() {
    	// Resets whichever display getAreaDisplay picks: the active primary, else the secondary.
    	AreaDisplay view = getAreaDisplay();
    	if (view != null) {
    		view.reset();
    	}
    }
    
    @Override
    public final boolean isLocked() {
    	// Reports whatever canMoveTo gives for a downward move from the active keyboard's first
    	// area.
    	return this.canMoveTo(OnKeyActionListener.Direction.DOWN);
    }
    
    /**
     * Tests containment in the primary first, then the secondary; a point inside neither goes to
     * the nearer keyboard, with ties going to the secondary because the test is strict. With one
     * keyboard that keyboard is returned, and with none the result is null.
     */
    public final AreaDisplayManager keyboardAt(float x, float y) {
        if (this.primaryKeyboard != null && SkinLayoutUtils.contains(this.primaryKeyboard.getAreaData(), x, y)) {
            return this.primaryKeyboard;
        }
        if (this.secondaryKeyboard != null && SkinLayoutUtils.contains(this.secondaryKeyboard.getAreaData(), x, y)) {
            return this.secondaryKeyboard;
        }
        if (this.primaryKeyboard != null && this.secondaryKeyboard != null) {
            if (SkinLayoutUtils.distanceTo(this.primaryKeyboard.getAreaData(), x, y) < 
            		SkinLayoutUtils.distanceTo(this.secondaryKeyboard.getAreaData(), x, y)) {
                return this.primaryKeyboard;
            }
            return this.secondaryKeyboard;
        }
        if (this.primaryKeyboard != null) {
            return this.primaryKeyboard;
        }
        return this.secondaryKeyboard;
    }

    /**
     * Calls release on the touched keyboard; endTouch and releaseFocus follow the same pattern
     * with releaseTouch and releaseFocus.
     */
    public final void clearTouch() {
        if (this.touchedKeyboard != null) {
            this.touchedKeyboard.release();
            this.touchedKeyboard = null;
        }
    }

    public final void setSkin(int id) {
        if (this.primaryKeyboard != null) {
            this.primaryKeyboard.notifyAreas(id);
        }
        if (this.secondaryKeyboard != null) {
            this.secondaryKeyboard.notifyAreas(id);
        }
    }

    /**
     * Rebuilds every candidate keyboard from the provider's layout, theme and orientation. The
     * current primary and secondary are cleared here and stay null until setInputMode selects new
     * ones.
     */
    public final void setViewData(LayoutProvider provider) {
    	if (DebugLog.isDebugLogging())
    		DebugLog.d("iFlyIME_InputLayoutReal", "InputLayoutReal setViewData begin = " + System.currentTimeMillis());
    	
    	this.secondaryKeyboard = null;
    	this.primaryKeyboard = null;
    	
    	LayoutArea group;
    	AreaDisplayManager impl;
    	
    	ThemeResources theme = provider.getSkinLayout();
    	boolean land = provider.isLandscape();
    	
    	this.layoutData = provider.getLayoutData();

    	// 初始化第一部分
    	this.firstKeyboards.clear();
    	
    	group = this.layoutData.getStartArea();
    	if (group != null) {
    		// A grouped area yields one keyboard per child, otherwise the area itself is cast to
    		// KeyboardData and becomes the only candidate.
    		if (group instanceof GroupedAreaData) {
    			ArrayList children = ((GroupedAreaData)group).getChildren();
    			
				for (Iterator it = children.iterator(); it.hasNext();) {
					KeyboardData child = (KeyboardData)it.next();
					impl = new AreaDisplayManager(this.context, this.actionHandler, this.layoutController);
					impl.setKeyboard(child, theme, this, land);
					this.firstKeyboards.add(impl);
				}				
			}
    		else {
    			impl = new AreaDisplayManager(this.context, this.actionHandler, this.layoutController);
				impl.setKeyboard((KeyboardData)group, theme, this, land);
				this.firstKeyboards.add(impl);
    		}
    	}

    	// 初始化第二部分
    	this.secondKeyboards.clear();
    	// Same build as for the start area, feeding the secondary candidates.
    	group = this.layoutData.getEndArea();
    	if (group != null) {
        	if (group instanceof GroupedAreaData) {
    			ArrayList children = ((GroupedAreaData)group).getChildren();
				for (Iterator it = children.iterator(); it.hasNext();) {
					KeyboardData child = (KeyboardData)it.next();
					impl = new AreaDisplayManager(this.context, this.actionHandler, this.layoutController);
					impl.setKeyboard(child, theme, this, land);
					this.secondKeyboards.add(impl);
				}
    		}
    		else {
    			impl = new AreaDisplayManager(this.context, this.actionHandler, this.layoutController);
				impl.setKeyboard((KeyboardData)group, theme, this, land);
				this.secondKeyboards.add(impl);
    		}
    	 }

    	if (DebugLog.isDebugLogging())
    		DebugLog.d("iFlyIME_InputLayoutReal", "InputLayoutReal setViewData end = " + System.currentTimeMillis());
    }

    @Override
    public final void onInputStateChange(ModeStateListener listener) {
        // Registering the same listener twice has no effect, so it is notified once per mode
        // change.
        if (!this.stateListeners.contains(listener)) {
            this.stateListeners.add(listener);
        }
    }

    /**
     * Each applyDirectionToRow result is read as handled, hasPrevious and hasNext. The default
     * all-false array means a missing primary falls through to the secondary. Only a handled move
     * pushes the paging flags, with orientation as the layout index, to both keyboards.
     */
    public final void dispatchDirection(OnKeyActionListener.Direction dir, int orientation) {
    	boolean[] rs = new boolean[3];
    	if (primaryKeyboard != null) {
    		rs = primaryKeyboard.applyDirectionToRow(dir, orientation);
    	}
    	
    	if (rs[0] == false && secondaryKeyboard != null) {
    		rs = secondaryKeyboard.applyDirectionToRow(dir, orientation);
    	}
    	
    	if (rs[0] == true) {
    		applyState(rs[1], rs[2], orientation);
    	}
    }

    /**
     * Maps enabled directly onto the visibility of both keyboards.
     */
    public final void setEnabled(boolean enabled) {
        if (this.primaryKeyboard != null) {
            this.primaryKeyboard.setVisible(enabled);
        }

        if (this.secondaryKeyboard != null) {
            this.secondaryKeyboard.setVisible(enabled);
        }
    }

    /**
     * Only the secondary keyboard is consulted; without one the result is false.
     */
    public final boolean scrollBy(float dy) {
    	if (secondaryKeyboard == null) {
    		return false;
    	}
        return secondaryKeyboard.isInsideBounds(dy);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        // Only ACTION_DOWN chooses the target keyboard; every other action reuses the one chosen
        // at the last down.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
            	touchedKeyboard = keyboardAt(x, y);
                break;
            default:
                break;
        }
        
        if(touchedKeyboard != null && touchedKeyboard.getBounds() != null)
        {
        	// setLocation rewrites the caller's event in place, so the event carries
        	// keyboard-local coordinates after this call. Example: a touch at (120, 400) on a
        	// keyboard whose bounds start at (0, 250) is delivered as (120, 150).
        	event.setLocation(x - touchedKeyboard.getBounds().left, y - touchedKeyboard.getBounds().top);
        	touchedKeyboard.handleTouch(event);
        }
        // The event counts as consumed even when no keyboard received it.
        return true;
    }
    
    /**
     * With several candidates, the first whose state set is null or matches the mode is taken;
     * entries without KeyboardData are skipped. If none matches, the field keeps its previous
     * value. A single candidate is taken without checking its state, and an empty list yields
     * null. Listeners are notified after both keyboards are chosen, and the method always returns
     * true.
     */
    public final boolean setInputMode(ModeState state) {
    	if (DebugLog.isDebugLogging())
    		DebugLog.d("iFlyIME_InputLayoutReal", "InputLayoutReal setInputMode begin = " + System.currentTimeMillis());
    	
    	AreaDisplayManager keyboard;
    	
    	if (this.firstKeyboards.size() > 1) {
	    	for (Iterator it = this.firstKeyboards.iterator(); it.hasNext();) {
	    		keyboard = (AreaDisplayManager)it.next();
	    		KeyboardData data = keyboard.getKeyboard();
	    		
	    		if (data == null) continue;

	    		ModeStateSet states = data.getState();
	    		
	    		if (states == null || states.matches(state)) {
	    			this.primaryKeyboard = keyboard;
	    			break;
	    		}
		    }
    	}
    	else if (this.firstKeyboards.size() == 1) {
    		this.primaryKeyboard = (AreaDisplayManager)this.firstKeyboards.get(0);
    	}
    	else {
    		this.primaryKeyboard = null;
    	}
    	
    	if (this.secondKeyboards.size() > 1) {
    		for (Iterator it = this.secondKeyboards.iterator(); it.hasNext();) {
    			keyboard = (AreaDisplayManager)it.next();
    			KeyboardData data = keyboard.getKeyboard();
    			
    			if (data == null) continue;
    			
    			ModeStateSet states = data.getState();
    			if (states == null || states.matches(state)) {
    				this.secondaryKeyboard = keyboard;
    				break;
    			}
    		}
    	}
    	else if (this.secondKeyboards.size() == 1) {
    		this.secondaryKeyboard = (AreaDisplayManager)this.secondKeyboards.get(0);
    	}
    	else {
    		this.secondaryKeyboard = null;
    	}

        for (Iterator it = this.stateListeners.iterator(); it.hasNext();) {
            ((ModeStateListener)it.next()).onStateChanged(state, true);
        }
        
        if (DebugLog.isDebugLogging())
    		DebugLog.d("iFlyIME_InputLayoutReal", "InputLayoutReal setInputMode end = " + System.currentTimeMillis());

        return true;
    }
    
    @Override
    public final boolean canMove(final OnKeyActionListener.Direction d, RectF focusReact) {
    	boolean rs = false;
    	
        // Searches downward from the primary unless the secondary is the only active keyboard, in
        // which case the search runs upward from the secondary.
        int layout = ((this.primaryKeyboard != null && this.primaryKeyboard.isActive()) || this.secondaryKeyboard == null || !this.secondaryKeyboard.isActive())
            ? moveFocus(d, focusReact, true)
            : moveFocus(d, focusReact, false);

        if (layout != 0) {
            // Layout 1 is the primary and 2 the secondary, as encoded by moveFocus.
            AreaDisplayManager impl = (layout == 1) ? this.primaryKeyboard : this.secondaryKeyboard;
            if (impl != null) {
            	ArrayList areas = impl.getAreas();
            	// Only the first active paging area supplies the state copied to both keyboards;
            	// if there is none, nothing is pushed but the move still counts as possible.
            	for (Iterator it = areas.iterator(); it.hasNext();) {
            		AreaController area = (AreaController)it.next();
            		if (area instanceof PageController) {
            			if (area.isActive()) {
            				applyState(((PageController)area).hasPrevious(), ((PageController)area).hasNext(), area.getLayoutIndex());
            				break;
            			}
            		}
            	}
            	
            	rs = true;
            }
        }

        return rs;
    }
    
    @Override
    public final boolean canMoveTo(final OnKeyActionListener.Direction d) {
    	// The rectangle stays null when no keyboard is active or no area has a display, and
    	// canMove then tests without a focus position.
    	RectF rect = null;
    	
    	if (this.primaryKeyboard != null && this.primaryKeyboard.isActive()) {
    		ArrayList areas = this.primaryKeyboard.getAreas();
    		for (Iterator it = areas.iterator(); it.hasNext();) {
    			AreaController area = (AreaController)it.next();
    			AreaDisplay view = area.getAreaDisplay();
    			if (view == null) continue;
    			
    			rect = new RectF();
    			// Converts the first displayed area into layout coordinates by adding the display,
    			// area and keyboard offsets, e.g. 10 + 20 + 0 gives left 30, and a width of 50
    			// gives right 80.
    			rect.left = view.getAreaData().getX() + area.getAreaData().getX() + this.primaryKeyboard.getAreaData().getX();
    			rect.top = view.getAreaData().getY() + area.getAreaData().getY() + this.primaryKeyboard.getAreaData().getY();
    			rect.right = rect.left + view.getAreaData().getWidth();
    			rect.bottom = rect.top + view.getAreaData().getHeight();
    			
    			break;
    		}
    	}
    	else if (this.secondaryKeyboard != null && this.secondaryKeyboard.isActive()) {
    		ArrayList areas = this.secondaryKeyboard.getAreas();
    		for (Iterator it = areas.iterator(); it.hasNext();) {
    			AreaController area = (AreaController)it.next();
    			AreaDisplay view = area.getAreaDisplay();
    			if (view == null) continue;
    			
    			rect = new RectF();
    			rect.left = view.getAreaData().getX() + area.getAreaData().getX() + this.secondaryKeyboard.getAreaData().getX();
    			rect.top = view.getAreaData().getY() + area.getAreaData().getY() + this.secondaryKeyboard.getAreaData().getY();
    			rect.right = rect.left + view.getAreaData().getWidth();
    			rect.bottom = rect.top + view.getAreaData().getHeight();
    			
    			break;
    		}
    	}

    	return canMove(d, rect);
    }
    
    public final void releaseFocus() {
    	if (this.touchedKeyboard != null) {
    		this.touchedKeyboard.releaseFocus();
    		this.touchedKeyboard = null;
    	}
    }
    
    /**
     * The primary keyboard is searched first, then the secondary. Only the first matching key is
     * clicked, and false means neither keyboard had one.
     */
    public final boolean triggerKey(int code) {
    	boolean rs = true;
    	
    	KeyDisplay view = null;
    	
    	view = findKeyByCode(code);
        if (view != null) {
        	view.onClick();
        } else {
            view = findKeyByCode(secondaryKeyboard, code);
            if (view != null) {
            	view.onClick();
            } else {
                rs = false;
            }
        }

        return rs;
    }
    
    public final void endTouch() {
    	if (touchedKeyboard != null) {
    		touchedKeyboard.releaseTouch();
    		touchedKeyboard = null;
    	}
    }
    
    public final void refresh() {
    	if (primaryKeyboard != null) {
    		primaryKeyboard.refreshAreas();
    	}
    	
    	if (secondaryKeyboard != null) {
    		secondaryKeyboard.refreshAreas();
    	}
    }

    public final AreaDisplayManager getPrimaryKeyboard() {
        return this.primaryKeyboard;
    }
    
    public final float getPrimaryHeight() {
    	return primaryKeyboard != null ? primaryKeyboard.getAreaData().getHeight() : 0f;
    }
    
    public final AreaDisplayManager getSecondaryKeyboard() {
        return this.secondaryKeyboard;
    }

    public final float getSecondaryHeight() {
    	return this.secondaryKeyboard != null ? this.secondaryKeyboard.getAreaData().getHeight() : 0f;
    }
    
    public final void clearKeyboards() {
    	// Releases the touched keyboard before dropping it, as clearTouch does, then clears both
    	// selections so setInputMode must run again.
    	if (touchedKeyboard != null) {
    		touchedKeyboard.release();
            touchedKeyboard = null;
    	}
    
        this.secondaryKeyboard = null;
        this.primaryKeyboard = null;
        this.touchedKeyboard = null;
    }
    
    /**
     * Needs setViewData to have set layoutData, unlike getLayoutInfo and getStyleData, which
     * return null before that.
     */
    public final String getLayoutName() {
    	return layoutData.getName();
    }
    
    public final LayoutData getLayoutData() {
    	return layoutData;
    }

    public final ElementBounds getLayoutInfo(){

    	return layoutData != null ? layoutData.getElementBounds() : null;
    }
    
    public final StyleData getStyleData() {
    	return layoutData != null ? layoutData.getStyle() : null;
    }

    @Override
    public final AreaDisplay getAreaDisplay() {
    	// An active primary wins; otherwise the secondary's display is returned even if the
    	// secondary is inactive.
    	if (primaryKeyboard != null && primaryKeyboard.isActive()) {
    		return primaryKeyboard.getAreaDisplay();
    	}
    	else if (secondaryKeyboard != null) {
    		return secondaryKeyboard.getAreaDisplay();
    	}
    	return null;
    }
}
