/*
 * Draws a vertical list of text rows, each itemHeight tall, that can scroll, and turns touches
 * into row selections that it commits through the listener. applyStyle must run first: it copies
 * colours, drawables, sizes and the preset itemTexts from the area config, and builds the paints,
 * the shadow shader and the gesture detector that every later path uses. setItems either loads a
 * caller list and scrolls its highlighted row into view, or falls back to the preset texts through
 * showItems. itemsLoaded records which of the two is on screen, and notifyItemClicked reads it to
 * choose between a plain text commit and a combination commit. Touches set pressedIndex, which
 * drawItem reads to pick the pressed look and confirmSelection commits on release, and onDraw
 * fades the top or bottom edge whenever rows lie beyond it.
 */
package com.iflytek.inputmethod.ui.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.ui.view.base.AreaView;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.AreaBinder;
import unnamed.FeatureFlags;
import unnamed.GestureListener2;
import unnamed.InputController;
import unnamed.KeyboardCombinationItem;

public class KeyboardCombinationView extends AreaView
{
	protected Drawable		normalBackground;
	protected Drawable		pressedBackground;
	protected Drawable		highlightBackground;
	protected int			normalBackgroundColor;
	protected int			highlightBackgroundColor;
	protected int			pressedBackgroundColor;
	protected int			textColor;
	protected int			pressedTextColor;
	protected int			highlightTextColor;
	protected Paint			textPaint;
	protected Paint			backgroundPaint;
	protected float			shadowSize;
	protected int			shadowColor;
	protected Paint			shadowPaint;
	protected Shader		shadowShader;
	protected Matrix		shadowMatrix;
	public float			itemHeight;
	protected float			itemSize;
	/**
	 * Pixel distance, set in applyStyle to a fifth of itemHeight, below which moveTouch treats a
	 * row as too hidden at an edge and swaps it for its neighbour.
	 */
	private float			edgeThreshold;
	public Drawable			topShadowDrawable;
	public Drawable			bottomShadowDrawable;
	/**
	 * Vertical scroll in pixels: row i is drawn at i * itemHeight - scrollOffset2 below the top
	 * padding, and commitActiveKey resets it to zero.
	 */
	private int				scrollOffset2;
	/**
	 * Rows on screen as Strings; each load wraps them in a new Vector, so the clear() in
	 * cancelTouch empties that copy and not the list the caller passed in.
	 */
	public List				items;
	/**
	 * Row drawn with the highlight look, or -1 for none.
	 */
	private int				highlightIndex;
	/**
	 * Row under the current touch, or -1; drawItem checks it before highlightIndex, so a pressed
	 * row never shows the highlight look.
	 */
	private int				pressedIndex;
	protected String[]		itemTexts;
	/**
	 * True while the preset itemTexts are shown instead of a list passed to setItems.
	 */
	private boolean			itemsLoaded;
	protected GestureDetector gestureDetector2;
	public KeyboardCombinationView(Context context)
	{
		super(context);
	}

	/**
	 * 初始化手势接收器
	 */
	private void initGestureDetector()
	{
		// Long press is turned off, so the detector never reports one.
		gestureDetector2 = new GestureDetector(getContext(), new GestureListener2(this));
		gestureDetector2.setIsLongpressEnabled(false);
	}

	/**
	 * Shows a bubble with the row's label that is as wide as the view and one row high; confirm is
	 * not read.
	 */
	protected void showItemPopup(int index, boolean confirm)
	{
		if (!FeatureFlags.isPopupEnabled())
			return;
		if (model.popupDisabled)
			return;

		String label = (String) items.get(index);
		int width = getWidth();
		int height = (int) itemHeight;
		getLocationInWindow(location);
		location[0] += getPaddingLeft();
		// Moves the bubble down to the row's on-screen top, e.g. itemHeight 40, index 3 and
		// scrollOffset2 50 add 70 pixels plus the view's top.
		location[1] += (getTop() + (int) (itemHeight * index - scrollOffset2));
		showPopup(null, label, width, height, location, 0);
	}

	/**
	 * These static helpers let code outside the class read and change private scroll and touch
	 * state.
	 */
	public static int getScrollOffset(KeyboardCombinationView view)
	{
		return view.scrollOffset2;
	}

	/**
	 * Stores the offset with no clamping and no invalidate, and returns the stored value.
	 */
	public static int setScrollOffset(KeyboardCombinationView view, int offset)
	{
		view.scrollOffset2 = offset;
		return offset;
	}

	public static int hitTestItem(KeyboardCombinationView candbar, int x, int y)
	{
		return candbar.moveTouch(x, y);
	}

	public static void resetPressed(KeyboardCombinationView candbar, boolean confirm)
	{
		candbar.clearPressedState(confirm);
	}

	/**
	 * 重设按压状态，并隐藏气泡提示
	 */
	private void clearPressedState(boolean confirm)
	{
		pressedIndex = -1;
		dismissPopup(0L);
	}

	/**
	 * Maps a touch to a row index: -1 when there are no rows, -2 when the point is below the last
	 * row, otherwise the row under the finger, moved by one when that row is nearly hidden at an
	 * edge; x is not read.
	 */
	private int moveTouch(int x, int y)
	{
		int index;
		if (items != null && !items.isEmpty())
		{
			// Example: itemHeight 40, top padding 0, scrollOffset2 10 and y 75 give (10 + 75) / 40
			// = 2.
			index = (int) ((scrollOffset2 + y - getPaddingTop()) / itemHeight);

			if (index >= items.size())

			{
				index = -2;
			}
			else
			{
				// distToEnd is how much of the row shows above the bottom padding, and distToTop
				// is how much shows below the top padding.
				float top = index * itemHeight + getPaddingTop() - scrollOffset2;
				float bottom = top + itemHeight;
				float distToEnd = getHeight() - getPaddingBottom() - top;
				float distToTop = bottom - getPaddingTop();

				// Row almost hidden at the bottom: the row above is used instead, e.g. view 200
				// high, row top 195, threshold 8 gives distToEnd 5, so the index drops by one.
				if (distToEnd < edgeThreshold)
				{
					index -= 1;
				}
				else if (distToTop < edgeThreshold)
				{
					// Row almost hidden under the top padding: the row below is used instead.
					index += 1;
				}
			}
		}
		else
		{
			index = -1;
		}

		return index;
	}

	public static void confirmSelection(KeyboardCombinationView view)
	{
		view.confirmSelection();
	}

	public static boolean pressItem(KeyboardCombinationView candbar, int key)
	{
		return candbar.pressIndex(key);
	}

	/**
	 * Stores the index even when it is negative, which removes the pressed look; only a
	 * non-negative index shows the bubble and returns true.
	 */
	private boolean pressIndex(int key)
	{
		pressedIndex = key;
		if (pressedIndex >= 0)
		{
			showItemPopup(key, true);
			return true;
		}
		return false;
	}

	/**
	 * 显示预设的组合项。
	 */
	private void showItems()
	{
		// Runs only when switching into preset mode, so a repeat call keeps the current scroll and
		// highlight.
		if (!itemsLoaded)
		{
			itemsLoaded = true;
			// Scroll, highlight and pressed row are reset before the list is replaced, so no old
			// index points into the new list.
			commitActiveKey();
			highlightIndex = -1;
			items = new Vector(Arrays.asList(itemTexts));
			invalidate();
		}
	}

	/**
	 * 提交按下的项，并更新高亮项。
	 */
	private void confirmSelection()
	{
		// In preset mode no row stays highlighted after a tap; with a caller list the tapped row
		// becomes the highlight.
		if (itemsLoaded)
		{
			highlightIndex = -1;
		}
		else if (pressedIndex >= -1)
		{
			highlightIndex = pressedIndex;
		}

		// The commit must use pressedIndex before clearPressedState sets it to -1.
		notifyItemClicked(pressedIndex);
		clearPressedState(false);
		invalidate();
	}

	protected void drawItems(Canvas canvas)
	{
		if (itemHeight <= 0 || items == null || items.isEmpty())
			return;

		int start = (int) (scrollOffset2 / itemHeight);
		int end = Math.max((int) (start + getHeight() / itemHeight + 0.5), items.size());
		if (start >= end)
			return;

		// Top of the first row drawn, which can be above the view: scrollOffset2 90 and itemHeight
		// 40 give start 2 and top -10 plus the top padding.
		float top = start * itemHeight - scrollOffset2 + getPaddingTop();

		for (int i = start; i < end; i++)
		{
			float bottom = top + itemHeight;
			// Drawing stops at the first row whose top lies below the view.
			if (top > getHeight())
				return;

			drawItem(canvas, top, bottom, i);
			top = bottom;
		}
	}

	/**
	 * Background and text colour follow the row state: pressed first, then highlight, then normal.
	 * In each state a drawable wins over a colour and a zero colour draws nothing; with a zero
	 * text colour textPaint keeps the colour it last had.
	 */
	protected void drawItem(Canvas canvas, float top, float bottom, int index)
	{
		int width = getWidth();

		if (index == pressedIndex)
		{
			if (pressedBackground != null)
			{
				pressedBackground.setBounds(0, (int) top, width, (int) bottom);
				pressedBackground.draw(canvas);
			}
			else if (pressedBackgroundColor != 0)
			{
				backgroundPaint.setColor(pressedBackgroundColor);
				canvas.drawRect(0, top, width, bottom, backgroundPaint);
			}
		}
		else if (index == highlightIndex)
		{
			if (highlightBackground != null)
			{
				highlightBackground.setBounds(0, (int) top, width, (int) bottom);
				highlightBackground.draw(canvas);
			}
			else if (highlightBackgroundColor != 0)
			{
				backgroundPaint.setColor(highlightBackgroundColor);
				canvas.drawRect(0, top, width, bottom, backgroundPaint);
			}
		}
		else
		{
			if (normalBackground != null)
			{
				normalBackground.setBounds(0, (int) top, width, (int) bottom);
				normalBackground.draw(canvas);
			}
			else if (normalBackgroundColor != 0)
			{
				backgroundPaint.setColor(normalBackgroundColor);
				canvas.drawRect(0, top, width, bottom, backgroundPaint);
			}
		}

		if (index == pressedIndex)
		{
			if (pressedTextColor != 0)
				textPaint.setColor(pressedTextColor);
		}
		else if (index == highlightIndex)
		{
			if (highlightTextColor != 0)
				textPaint.setColor(highlightTextColor);
		}
		else
		{
			if (textColor != 0)
				textPaint.setColor(textColor);
		}

		if ((index >= 0) && (index < items.size()))
		{
			String str = (String) items.get(index);
			// Text is centred across the width; the baseline sits textHeight / 1.5 below the top
			// of a text box centred in the row, plus one pixel, e.g. itemHeight 40, textHeight 24,
			// top 0 gives 16 + 8 + 1 = 25.
			float tx = (getWidth() - textPaint.measureText(str.toString())) / 2;
			Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
			int textHeight = metrics.bottom - metrics.top;
			float ty = textHeight / 1.5f + ((itemHeight - textHeight) / 2 + top);
			canvas.drawText(str.toString(), tx, ty + 1, textPaint);
		}

	}

	/**
	 * Must run before drawing or touch handling, since it creates textPaint, backgroundPaint,
	 * shadowPaint, shadowShader, shadowMatrix and gestureDetector2.
	 */
	public void applyStyle(KeyboardCombinationItem area, AreaBinder areaBinder, InputController inputController)
	{
		super.setup(area, areaBinder, inputController);

		normalBackground = area.normalBackground;
		normalBackgroundColor = area.normalBackgroundColor;
		pressedBackground = area.pressedBackground;
		pressedBackgroundColor = area.pressedBackgroundColor;
		highlightBackground = area.highlightBackground;
		highlightBackgroundColor = area.highlightBackgroundColor;
		itemHeight = area.itemHeight;
		itemSize = area.itemSize;
		bottomShadowDrawable = area.bottomShadow;
		topShadowDrawable = area.topShadow;
		shadowColor = area.shadowColor;
		shadowSize = area.shadowSize;
		itemTexts = area.itemTexts;

		// A non-positive shadowSize falls back to a fifth of the area height, e.g. 50 for an area
		// 250 high.
		if (shadowSize <= 0)
		{
			shadowSize = area.height * 0.2f;
		}

		initGestureDetector();

		textColor = area.textColor;
		pressedTextColor = area.pressedTextColor;
		highlightTextColor = area.highlightTextColor;
		// E.g. itemHeight 40 gives an edge threshold of 8 pixels.
		edgeThreshold = itemHeight * 0.2f;
		textPaint = new Paint();
		textPaint.setTextSize(area.textSize);
		textPaint.setColor(area.textColor);
		textPaint.setFakeBoldText(area.fakeBoldText);
		textPaint.setAntiAlias(true);
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		shadowPaint = new Paint();
		shadowMatrix = new Matrix();

		// With a shadow colour, the gradient runs from that colour fully opaque to the same colour
		// fully transparent and is painted over the rows. Without one, an opaque-to-clear gradient
		// is drawn in DST_OUT mode, which erases the row pixels under it so the edge fades out;
		// onDraw opens a layer for that case.
		if (shadowColor != 0)
		{
			// The gradient spans one unit of height here; onDraw stretches it to shadowSize
			// through shadowMatrix.
			shadowShader = new LinearGradient(0, 0, 0, 1, 0xFF000000 | shadowColor, 0xFFFFFF & shadowColor, Shader.TileMode.CLAMP);

			shadowPaint.setShader(shadowShader);
			shadowPaint.setXfermode(null);
		}
		else
		{
			shadowShader = new LinearGradient(0, 0, 0, 1, 0xFF000000, 0, Shader.TileMode.CLAMP);

			shadowPaint.setShader(shadowShader);
			shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		}
	}

	/**
	 * A null or empty list clears the view when confirm is set or no preset texts exist, and
	 * otherwise shows the presets. A non-empty list is copied, given its highlight and scrolled so
	 * the highlight sits near the middle.
	 */
	public void setItems(List items, int highlightIndex, boolean confirm)
	{
		if (items == null || items.isEmpty())
		{
			if (confirm || itemTexts == null)
			{
				cancelTouch();
				itemsLoaded = false;

				return;
			}
			else
			{
				showItems();
				return;
			}
		}

		if (model == null)
			return;

		// A caller list ends preset mode, so later taps commit as combinations.
		itemsLoaded = false;
		commitActiveKey();
		this.highlightIndex = highlightIndex;
		this.items = new Vector(items);

		// The scroll changes only for a highlight on a list taller than the area; otherwise it
		// stays at 0 from commitActiveKey. Example: 10 rows of 40 in an area 120 high give height
		// 400 and visibleSize 1, so highlight 0 scrolls to 0, highlight 9 to 280 and highlight 4
		// to 120.
		if (highlightIndex >= 0)
		{
			float height = this.items.size() * itemHeight;
			float visibleHeight = model.height;
			int visibleSize = (int) (visibleHeight / itemHeight) / 2;

			if (height > visibleHeight)
			{
				if (highlightIndex < visibleSize)
				{
					scrollOffset2 = 0;
				}
				else if (highlightIndex >= this.items.size() - visibleSize)
				{
					scrollOffset2 = (int) (height - visibleHeight);
				}
				else
				{
					scrollOffset2 = (int) ((highlightIndex - visibleSize) * itemHeight);
				}
			}
		}

		invalidate();
	}

	/**
	 * With no rows the base class gets the event. Otherwise gestureDetector2 sees it first, then
	 * an up action (1) commits the pressed row and cancel (3) clears it; the event is always
	 * reported as handled.
	 */
	@Override
	public boolean handleMotionEvent(MotionEvent event)
	{
		if ((items == null) || (items.isEmpty()))
		{
			super.handleMotionEvent(event);
		}
		else
		{
			gestureDetector2.onTouchEvent(event);

			if (pressedIndex >= 0)
			{
				if (event.getAction() == 1)
				{
					confirmSelection();
				}
				else if (event.getAction() == 3)
				{
					clearPressedState(true);
					invalidate();
				}
			}
		}

		return true;
	}

	/**
	 * Resets scroll and selection and empties the list in place, so onDraw then falls back to the
	 * base drawing.
	 */
	public void cancelTouch()

	{
		commitActiveKey();
		if (items != null)
		{
			items.clear();
			invalidate();
		}
	}

	/**
	 * Resets scroll, highlight and pressed row, and redraws only if one of them had changed.
	 */
	public void commitActiveKey()
	{
		if ((scrollOffset2 != 0) || (highlightIndex != -1) || (pressedIndex != -1))
		{
			scrollOffset2 = 0;
			highlightIndex = -1;
			pressedIndex = -1;
			invalidate();
		}
	}

	/**
	 * Preset mode commits the row text itself; a caller list reports the highlight index with the
	 * chosen text as a combination. A missing listener or model, or a negative index, returns
	 * false with no call.
	 */
	protected boolean notifyItemClicked(int index)
	{
		if (listener == null || model == null || index < 0)
			return false;

		if (itemsLoaded)
		{
			listener.commitTexts(new String[]
			{ (String) items.get(index) }, model.fixed);
		}
		else
		{
			listener.commitCombination(highlightIndex, (String) items.get(index), model.fixed);
		}

		return true;
	}

	/**
	 * True when rows extend past the bottom at the current scroll, e.g. 10 rows of 40 in a view
	 * 200 high with no padding and offset 0: 400 > 200; onDraw uses it for the bottom fade.
	 */
	public boolean clearLongPressKey()
	{
		return items != null && !items.isEmpty() && ((int) (items.size() * itemHeight) > getHeight() - getPaddingTop() - getPaddingBottom() + scrollOffset2);
	}

	/**
	 * True when rows are hidden above the top; onDraw uses it for the top fade.
	 */
	public boolean isScrolled()
	{
		return scrollOffset2 > 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (items != null && !items.isEmpty())
		{
			boolean needScrollDown = clearLongPressKey();
			boolean needScrollUp = isScrolled();
			int count = canvas.getSaveCount();
			int width = getWidth();
			int height = getHeight();

			// Layers are opened only in DST_OUT mode, so the erase removes row pixels inside each
			// strip and not the window behind; restoreToCount closes whichever layers were opened.
			if (shadowColor == 0)
			{
				if (needScrollUp)
				{
					canvas.saveLayer(0, 0, width, 0 + shadowSize, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
				}

				if (needScrollDown)
				{
					canvas.saveLayer(0, height - shadowSize, width, height, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
				}
			}

			drawItems(canvas);

			if (needScrollUp)
			{
				if (topShadowDrawable != null)
				{
					topShadowDrawable.setBounds(0, 0, width, 0 + topShadowDrawable.getIntrinsicHeight());
					topShadowDrawable.draw(canvas);
				}
				else
				{
					// Stretches the unit gradient so it is opaque at y 0 and clear at shadowSize.
					shadowMatrix.setScale(1, shadowSize);
					shadowMatrix.postTranslate(0, 0);
					shadowShader.setLocalMatrix(shadowMatrix);
					canvas.drawRect(0, 0, width, 0 + shadowSize, shadowPaint);
				}
			}

			if (needScrollDown)
			{
				if (bottomShadowDrawable != null)
				{
					bottomShadowDrawable.setBounds(0, height - bottomShadowDrawable.getIntrinsicHeight(), width, height);
					bottomShadowDrawable.draw(canvas);
				}
				else
				{
					// Flips and moves the gradient so it is opaque at the bottom edge and clear
					// shadowSize above it.
					shadowMatrix.setScale(1, shadowSize);
					shadowMatrix.postRotate(180);
					shadowMatrix.postTranslate(0, height);
					shadowShader.setLocalMatrix(shadowMatrix);
					canvas.drawRect(0, height - shadowSize, width, height, shadowPaint);
				}
			}

			canvas.restoreToCount(count);
		}
		else
		{
			super.onDraw(canvas);
		}
	}
}
