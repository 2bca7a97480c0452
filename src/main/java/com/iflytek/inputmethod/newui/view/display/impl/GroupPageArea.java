package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.ItemGroup;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.SymbolItem;
import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.api.PageScrollListener;

import java.util.ArrayList;

/**
 * Shows the symbols of one group from settings as paged keys. setPageIndex chooses the group whose
 * priority matches the settings' symbol group type and then scrolls to page 0. setPageSelected
 * lays pages out lazily from pageStarts. A page whose items all fit the column width uses a
 * uniform grid. Otherwise each row halves its column count until that row's items fit.
 * obtainItemView reuses or creates a KeyDisplay per index and fills it from getGroupItem, and
 * handleTouch sends touches through the page view's scroll handling first.
 */
public final class GroupPageArea extends BaseDisplay{
	
    public GroupPageArea(final Context context, final ControlPanel settings, final FocusController dispatcher) {
        super(context, settings, dispatcher);
        this.focusedItem = null;
    }

    @Override
    public final boolean handleTouch(final MotionEvent motionEvent) {
        // When the page view claims the gesture as a scroll, the scroll listener is stopped.
        // ACTION_MOVE (2) is then consumed, and any other action is rewritten to ACTION_CANCEL (3)
        // so keys cancel instead of firing.
        if (((PageAreaView) this.areaView).interceptTouch(motionEvent)) {
            ((PageScrollListener) this.areaView).stop();
            if (motionEvent.getAction() == 2) {
                return true;
            }
            motionEvent.setAction(3);
        }
        return super.dispatchTouch(motionEvent);
    }

    private void setItemRect(final int n, final RectF rectF) {
        // Indices with no view are ignored.
        if (n >= 0 && n < this.items.size()) {
        	final KeyDisplay keyDisplay = (KeyDisplay) this.items.get(n);
            keyDisplay.setBounds(rectF.left, rectF.top, rectF.right, rectF.bottom);
        }
    }

    private SymbolItem getGroupItem(final int n) {
    	// Returns null when there are no groups or the index is outside the current group.
    	if((this.groups != null) && (n>=0) && (n < ((ItemGroup) this.groups.get(groupIndex)).getItems().size())) {
    		return (SymbolItem) ((ItemGroup) this.groups.get(groupIndex)).getItems().get(n);
    	}
    	return null ;
    }
    
    @Override
    public final boolean setPageSelected(final int n, boolean fixed) {
        // A page that is already laid out needs no work.
        if (n < this.pageStarts.size()) {
        	return true;
        }
        if (this.areaData == null || this.settings == null || this.areaData2 == null) {
        	return false;
        }
        final ElementBounds p2 = this.areaData2.getBounds();
        final ElementBounds p3 = this.areaData.getBounds();
        final Rect i = p3.getPadding();
        int left = 0;
        int right = 0;
        int top = 0;
        if (i != null) {
            left = i.left;
            right = i.right;
            top = i.top;
        }
        final Rect j = p2.getMargin();
        int left2 = 0;
        int right2 = 0;
        int top2 = 0;
        int bottom2 = 0;
        if (j != null) {
            left2 = j.left;
            right2 = j.right;
            top2 = j.top;
            bottom2 = j.bottom;
        }
        final float n2 = left;
        final float n3 = top;
        final int size = this.pageStarts.size();
        final float l = p3.getHeight();
        final float k = p3.getWidth();
        int columns = p3.getColumnCount();
        final int q = p3.getRowCount();
        final float n4 = l / q;
        final int padding = left + right;
        final int margin = left2 + right2;
        final RectF rectF = new RectF();
        // Pages are built from the first missing one up to n. Each page starts at the recorded end
        // of the previous page.
        for (int p4 = size; p4 <= n; ++p4) {
            final int perPage = columns * q;
            final int start;
            if (p4 > 0) {
            	start = this.pageStarts.get(p4 - 1);
            } else {
            	start = 0;
            }
            // Stops once the start passes the group's last item, so n may exceed the real page
            // count.
            if (start >= ((ItemGroup) this.groups.get(this.groupIndex)).getItems().size()) {
            	break;
            }
            int n5;
            // Uniform layout is kept only if every item on the page fits a cell less padding and
            // margin. Example: width 400, 4 columns, padding 10 and margin 10 means each item must
            // be at most 80 wide.
            for (n5 = 0; n5 < perPage; ++n5) {
            	// Slots past the group's end still create empty views, whose width is checked the
            	// same way.
            	if (this.obtainItemView(start + n5, null).getAreaData().getWidth() > k / columns - padding - margin) {
            		break;
                }
            }
            if (n5 >= perPage) {
                int n8 = 0;
                int n9 = 0;
                for (int i2 = 0; i2 < perPage; ++i2) {
                    if (i2 != 0 && i2 % columns == 0) {
                        ++n9;
                        n8 = 0;
                        if (n9 >= q) {
                            break;
                        }
                    }
                    rectF.left = n8 * k / columns + n2 + left2;
                    rectF.top = n9 * n4 + n3 + top2;
                    rectF.bottom = rectF.top - top2 + n4 - bottom2;
                    rectF.right = (n8 + 1) * k / columns - right2;
                    this.setItemRect(start + i2, rectF);
                    ++n8;
                }
                // A uniform page always advances by a full columns*rows.
                this.pageStarts.add(start + perPage);
            }
            else {
                // some item is too wide: per row, halve the column count (from a power of two) until the row fits
                columns = (int) Math.pow(2.0, (int)(Math.log(columns) / Math.log(2.0)));
                int i3 = 0;
                int n6 = 0;
                while (i3 < q) {
                    int n10;
                    // Tries the widest column count first and halves it while any of the next n10
                    // items is too wide. At 1 the loop ends without testing. Example: width 400,
                    // padding plus margin 20: items fitting 80 keep 4 per row, items of 120 drop
                    // to 2 cells of 200, and wider items drop to 1.
                    for (n10 = columns; n10 > 1; n10 /= 2) {
                        int n11;
                        for (n11 = 0; n11 < n10 && !(this.obtainItemView(start + n6 + n11, null).getAreaData().getWidth() > k / n10 - padding - margin); ++n11) {}
                        if (n11 >= n10) {
                            break;
                        }
                    }
                    // Each row places exactly n10 items, and the next row continues after them.
                    for (int n11 = 0; n11 < n10; ++n11) {
                        rectF.left = n11 * k / n10 + n2 + left2;
                        rectF.top = i3 * n4 + n3 + top2;
                        rectF.bottom = rectF.top - top2 + n4 - bottom2;
                        rectF.right = (n11 + 1) * k / n10 + n2 - right2;
                        this.setItemRect(start + n6 + n11, rectF);
                    }
                    n6 += n10;
                    ++i3;
                }
                // An adaptive page ends after the items its rows actually used, so its length
                // varies with item widths.
                this.pageStarts.add(start + n6);
            }
        }
        return true;
    }

    @Override
    public final boolean onDirection(final Direction direction) {
        return false;
    }

    /**
     * Returns the item's base text, or null for an index outside the group.
     */
    protected final String getGroupText(final int n) {
        String base = null;
        if (n >= 0 && n < countItems()) {
        	base = getGroupItem(n).getBase();
        }
        return base;
    }

	@Override
	public final void setPageIndex(final int n) {
        // Only a value with bit 0x10 set selects groups. applyDefaultStyle passes exactly that
        // bit.
        if ((n & 0x10) == 0x0) {
        	return;
        }
        if (this.settings.hasSymbolGroups()) {
            final byte s = this.settings.getSymbolGroupType();
            this.groups = this.settings.getSymbolGroups();
            if (!this.groups.isEmpty()) {
                // Falls back to the first group when no priority matches the type.
                int groupIndex = 0;
                for (int size = this.groups.size(), i = 0; i < size; ++i) {
                    if (((ItemGroup) this.groups.get(i)).getPriority() == s) {
                        groupIndex = i;
                        break;
                    }
                }
                final byte type = ((ItemGroup) this.groups.get(groupIndex)).getPriority();
                // Pages are rebuilt when the group changes, and also for the listed priorities
                // even when it does not.
                if (groupIndex != this.groupIndex || type == 20 || type == 3 || type == 14 || type == 5 || type == 17 || type == 4 || type == 13) {
                    this.clearPages();
                	this.groupIndex = groupIndex;
                }
                // Every row is sized to the column count from the area data.
                this.itemSizes = new int[this.getAreaData().getRowCount()];
                for (int j = 0; j < this.itemSizes.length; ++j) {
                    this.itemSizes[j] = this.getAreaData().getColumnCount();
                }
                this.scrollToPage(0, true);
            }
        }
    }
    
    @Override
	public final int countItems() {
    	// Returns 0 with no groups or an invalid selection.
    	return (this.groups != null && this.groupIndex >= 0 && this.groupIndex < this.groups.size()) ? ((ItemGroup) this.groups.get(this.groupIndex)).getItems().size() : 0;
	}

	protected final int getFallbackIndex() {
		return -1;
	}

	@Override
	public final int getColumns() {
		return this.getAreaData().getRowCount();
	}

	@Override
	protected final void createAreaView() {
		this.areaView= new PageAreaView(context, 1);
	}

	@Override
	protected final void applyDefaultStyle() {
        this.setPageIndex(0x10);
	}
	
	@Override
	protected final KeyDisplay obtainItemView(final int n, final RectF rect) {		
        KeyDisplay keyDisplay;
        // Existing views are reused after release(). New views are appended, so each lands at the
        // position equal to items.size() before the add.
        if (n < this.items.size()) {
        	keyDisplay = (KeyDisplay) this.items.get(n);
            keyDisplay.release();
        }
        else {
            keyDisplay = new KeyDisplay(this, settings, dispatcher);
            keyDisplay.bindKey(areaData2.copyLayout(), layout, pinned);
            this.items.add(keyDisplay);
        }
        final LayoutData2 keyData = keyDisplay.getKeyData();
        SymbolItem symbolItem = this.getGroupItem(n);
        String text = null;
        if(symbolItem == null) {
        	text = null;
        }
        else {
        	text = symbolItem.getBase();
        }
        // Items with text get their index, and the main key style carries the item's index in its
        // flags. Missing items become empty slots with index -1.
        if (text != null) {
        	keyData.setText(text);
            keyDisplay.setIndex(n);
            KeyStyleData mainKey = keyData.getMainKey();
            if (mainKey!= null) {
                mainKey.setFlags(symbolItem.getIndex());
            }
            keyDisplay.setFlag(1);
            keyDisplay.setCode(256);
            keyDisplay.setLocked(isFillEnabled());
            keyDisplay.setHeld(false);
        } else {
            keyData.setText((String)null);
            keyData.setBackground((Drawable)null);
            keyDisplay.setIndex(-1);
            keyDisplay.setCode(512);
            keyDisplay.setFlag(1);
        }
        // Layout passes null and sets bounds afterward through setItemRect.
        if (rect != null) {
            keyDisplay.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            keyDisplay.resetPosition();
        }
        return keyDisplay;
	}

	@Override
	protected final boolean isSpanEnabled() {
		return false;
	}

	@Override
	public final int getPageIndex(final int n) {
		return this.getAreaData().getColumnCount();
	}

	@Override
	protected final boolean isAnimated() {
		return false;
	}

	@Override
	protected final int getItemType() {
		return 1;
	}

	@Override
	public final void notifyDataChanged() {
		this.layoutChildren();
        // Re-lays out the children before notifying settings through sendKeyCode.
        this.settings.sendKeyCode(-1115, 15);
	}
	
    /**
     * ItemGroup list taken from settings, replaced on each setPageIndex that selects groups.
     */
    private ArrayList groups; 
    /**
     * Starts at 0 and is compared in setPageIndex to decide whether pages must be cleared.
     */
    private int groupIndex;    
}
