/*
 * Shows expression images as a paged grid of EditActionView keys. setPageIndex loads the
 * expression group from settings, clears the laid-out pages and scrolls to page 0. setPageSelected
 * then builds pages lazily, each starting where the last one ended as recorded in pageStarts. For
 * every cell it reuses or creates a view through obtainItemView and queues the image with the
 * async loader under the key "path,index". FaceImageCallback later replaces the placeholder
 * drawable with the loaded bitmap and invalidates only that key's rectangle.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.EditActionView;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;

public class FacePageArea extends PagedAreaDisplay {
	
	static final String TAG = FacePageArea.class.getSimpleName();
	
	/**
	 * Placeholder drawable decoded once in the constructor and shown on every titled item until
	 * its own image arrives.
	 */
	private Drawable defaultDrawable;
	
	private AsyncImageLoader imageLoader = null;
	
	/**
	 * Package-visible so FaceImageCallback can range-check indices against it; it is null until
	 * setPageIndex finds a model.
	 */
	ExpressionGroup faceData;
	
	public FacePageArea(Context context, ControlPanel settings,
			FocusController dispatcher) {
		super(context, settings, dispatcher);
		Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableResourceIds.face);
		defaultDrawable = BitmapUtils.createBitmapDrawable(this.context, defaultBitmap);
		imageLoader = new AsyncImageLoader();
		imageLoader.setFixThread(true);
		
		imageLoader.setNeedSave(false);
	}

	@Override
	public final int getPageIndex(final int n) {
		// The argument is ignored. The result is the second size part, the same value
		// setPageSelected writes as the area's align.
		return faceData == null ? 0 : Integer.parseInt(faceData.getSizeParts()[1]);
	}

	@Override
	protected final KeyDisplay obtainItemView(final int n, final RectF rectF) {
		KeyDisplay keyDisplay;
		// An index already backed by a view reuses it after release(). Otherwise a new view is
		// appended, so it lands at the position equal to items.size() before the add.
		if (n < items.size()) {
			keyDisplay = (KeyDisplay) items.get(n);
			keyDisplay.release();
		} else {
			keyDisplay = new EditActionView(this, settings, dispatcher);
			keyDisplay.bindKey(areaData2.copyLayout(), layout, pinned);
			items.add(keyDisplay);
		}
		LayoutData2 keyData = keyDisplay.getKeyData();
		ExpressionItem data = null;
		// Indices outside the expression list, such as trailing cells on the last page, get null
		// data and become empty slots.
		if (faceData != null && n >= 0 && n < faceData.getItems().size()) {
			data = (ExpressionItem) faceData.getItems().get(n);
		}
		((EditActionView) keyDisplay).setCallback(data);
		((EditActionView) keyDisplay).setSelectedIndex(faceData.getLevel());
		String title = data == null ? null : data.getTitle();
		// Titled items get the placeholder and their index. Untitled or missing items are cleared
		// to index -1 with no text or background.
		if (title != null) {
			keyData.setBackground(defaultDrawable);
			keyDisplay.setIndex(n);
			keyDisplay.setCode(256);
			keyDisplay.setFlag(51);
			keyDisplay.setLocked(isFillEnabled());
			keyDisplay.setHeld(false);
		} else {
			keyData.setText((String) null);
			keyData.setBackground((Drawable) null);
			keyDisplay.setIndex(-1);
			keyDisplay.setCode(512);
			keyDisplay.setFlag(51);
		}
		// setPageSelected passes null here and places the view through its own bounds loop
		// afterward.
		if (rectF != null) {
			keyDisplay.setBounds(rectF.left, rectF.top, rectF.right, rectF.bottom);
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
	protected final int getItemType() {
		return 1;
	}

	protected final void refreshArea(RectF rectF) {
        // A null or empty rectangle is skipped. roundOut expands to whole pixels, so edge pixels
        // that a float rectangle only partly covers are still repainted.
        if (rectF != null && !rectF.isEmpty()) {
        	final Rect rect = new Rect();
        	rectF.roundOut(rect);
        	areaView.invalidateRect(rect);
        }
	}

	@Override
	public final boolean setPageSelected(final int n, boolean b) {
        // Nothing can be laid out without both area descriptions and settings.
        if (areaData == null || settings == null || areaData2 == null) {
        	return false;
        }
        final ElementBounds p2 = areaData2.getBounds();
        final ElementBounds p3 = areaData.getBounds();
        // The size parts are written into the area bounds on every call before the grid is
        // computed.
        p3.setAlign(Integer.parseInt(faceData.getSizeParts()[1]));
        p3.setGravity(Integer.parseInt(faceData.getSizeParts()[0]));
        final Rect i2 = p3.getPadding();
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        if (i2 != null) {
            left = i2.left;
            right = i2.right;
            top = i2.top;
            bottom = i2.bottom;
        }
        final Rect j2 = p2.getMargin();
        int left2 = 0;
        int top2 = 0;
        int bottom2 = 0 ;
        int right2 = 0;
        if (j2 != null) {
            left2 = j2.left;
            top2 = j2.top;
            bottom2 = j2.bottom;
            right2 = j2.right;
        }
        final float n2 = left;
        final float n3 = top;
        final int size = this.pageStarts.size();
        // Usable height drops both the top and bottom padding; the top padding is then added as an
        // offset per row. Example: height 300, top 0, bottom 20, 2 rows gives rows 140 high.
        final float n4 = p3.getHeight() - bottom - top;
        final float n5 = p3.getWidth() - right - left;
        final int columns = p3.getColumnCount();
        final int q2 = p3.getRowCount();
        final float n6 = n4 / q2;
        final RectF rectF = new RectF();
        // The loop starts at the number of pages already built, so earlier pages are never laid
        // out again. Example: with 2 pages built and n = 3, pages 2 and 3 are built.
        for (int i = size; i <= n; ++i) {
            final int j = columns * q2;
            // Each page begins where the previous one ended. Page 0 begins at item 0.
            final int k = (i <= 0) ? 0 : this.pageStarts.get(i - 1);
            // Once the start passes the last item, no further pages exist.
            if (k >= faceData.getItems().size()) {
                break;
            }
            for (int n7 = 0, n8 = 0, n9 = 0; n9 < j; ++n9) {
                this.obtainItemView(k + n9, null);
                // Every multiple of columns after the first slot starts a new row and resets the
                // column counter.
                if (n9 != 0 && n9 % columns == 0) {
                    ++n8;
                    n7 = 0;
                    if (n8 >= q2) {
                        break;
                    }
                }
                // Cell edges are computed from the column index so rounding never accumulates.
                // Example: usable width 400, left padding 0, 4 columns, and slot 6 sits in row 1,
                // column 2, with left = 200 + left margin and right = 300 - right margin.
                rectF.left = n7 * n5 / columns + n2 + left2;
                rectF.top = n8 * n6 + n3 + top2;
                rectF.bottom = rectF.top - top2 + n6 - bottom2;
                rectF.right = (n7 + 1) * n5 / columns + n2 - right2;
                // Views always exist here because obtainItemView has just run for this index.
                if (k + n9 >= 0 && k + n9 < this.items.size()) {
                	((KeyDisplay) this.items.get(k + n9)).setBounds(rectF.left, rectF.top, rectF.right, rectF.bottom);
                }
                
                int index = k+n9;
                // Only real items request an image, so empty slots keep no background.
                if(faceData != null && index < faceData.getItems().size()) {
                	ExpressionItem expressionImageInfo = (ExpressionItem) faceData.getItems().get(index);
                	int type  = expressionImageInfo.getIndex();
                	String id = null;
                	if(type == 7 || type == 6) {
                		id = expressionImageInfo.getImagePath();
                	}
                	else {
                		id = expressionImageInfo.getImagePath(); 
                	}
                	// the loader key carries the image path and the item index
                	imageLoader.loadDrawable(id+","+index, new FaceImageCallback(this));
                }
                ++n7;
            }
            // The next page starts one full grid later, whether or not the page was full.
            this.pageStarts.add(k + j);
        }
        return true;
    }

    @Override
    public final boolean onDirection(final Direction direction) {
        return false;
    }

    @Override
    public final void setPageIndex(final int n) {
        // A null model leaves the current pages and data untouched.
        if (this.settings.getModel() != null) {
            this.clearPages();
            this.faceData = this.settings.getModel();
            if (this.faceData != null) {
            	// Every row is sized to the column count from the area data.
            	this.itemSizes = new int[this.getAreaData().getRowCount()];
                for (int i = 0; i < this.itemSizes.length; ++i) {
                    this.itemSizes[i] = this.getAreaData().getColumnCount();
                }
                this.scrollToPage(0, true);
            }
        }
    }

	@Override
	public final int countItems() {
		return faceData != null ? faceData.getItems().size() : 0;
	}

	@Override
	public final int getColumns() {
		return faceData != null ? Integer.parseInt(faceData.getSizeParts()[0]) : 0;
	}

	@Override
	protected final boolean isAnimated() {
		return false;
	}

	@Override
	protected final void createAreaView() {
		this.areaView= new PageAreaView(context, 1);
	}

	@Override
	protected final void applyDefaultStyle() {
		// setPageIndex does not read its argument.
		setPageIndex(65536);
		
	}

	@Override
	public final void recycle() {
		// The image loader is recycled only when items is non-null.
		if (items != null) {
			items.clear();
			if(imageLoader != null) {
				imageLoader.recycle();
			}
		} 
	}

	@Override
	public final void notifyDataChanged() {
		// Re-lays out the children before notifying settings through sendKeyCode.
		this.layoutChildren();
		this.settings.sendKeyCode(-1115, 32);
	}
}
