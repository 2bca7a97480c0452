/*
 * Lays a list of symbols out as pages of grid cells, highlights the cell under the finger and
 * commits that symbol on release. applyConfig copies the styling and builds pageStarts, the index
 * of the first symbol on each page followed by the symbol count. moveTouch, onDraw and
 * showSymbolPopup combine pageStarts with the grid size to turn cells into symbol indices. Among
 * the PageView overrides, setPageSelection moves the page and selection, while cancelTouch and
 * commitActiveKey report whether an earlier or later page exists and clearLongPressKey returns the
 * current page.
 */
package com.iflytek.inputmethod.ui.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.iflytek.inputmethod.ui.view.base.AreaView;

import java.util.Vector;

import unnamed.AreaBinder;
import unnamed.DrawableFactory;
import unnamed.FeatureFlags;
import unnamed.InputController;
import unnamed.KeyboardSymbolItem;
import unnamed.PageView;
import unnamed.ScreenHelper;

public class KeyboardSymbolView extends AreaView implements PageView
{
	protected int normalCellColor;
	protected int selectedCellColor;
	protected Drawable normalCellBackground;
	protected Drawable selectedCellBackground;
	protected int textSize;
	protected int textColor;
	protected int selectedTextColor;
	protected Paint textPaint;
	protected Paint cellPaint;
	/**
	 * Rows and columns for each page as {rows, columns}; pages past the last entry reuse the last
	 * entry.
	 */
	protected int[][] gridLayouts;
	protected int[] location2 = new int[2];
	protected RectF cellRect;
	protected String[] symbols;
	protected int pageIndex;
	/**
	 * Absolute symbol index under the finger, or -1.
	 */
	protected int selectedIndex;

	protected Paint.FontMetricsInt textMetrics;
	protected Vector pageStarts;
	private boolean landscape;

	private KeyboardSymbolItem symbolConfig;

	public KeyboardSymbolView(Context context)
	{
		super(context);
	}

	@Override
	public void reset()
	{
		resetSelection();
		super.reset();
	}

	/**
	 * Places a one-cell bubble over the cell of an absolute symbol index: the offset from the page
	 * start gives row = offset / columns and column = offset % columns, e.g. start 12, 4 columns,
	 * index 18 gives row 1, column 2. confirm is not read.
	 */
	protected void showSymbolPopup(int index, boolean confirm)
	{
		if (!FeatureFlags.isPopupEnabled())
			return;

		int[] layout = getGridSize(pageIndex);
		float itemWidth = getMeasuredWidth() / (float) layout[1];
		float itemHeight = getMeasuredHeight() / (float) layout[0];
		int i = (index - ((Integer) pageStarts.get(pageIndex)).intValue()) / layout[1];
		int j = (index - ((Integer) pageStarts.get(pageIndex)).intValue()) % layout[1];
		getLocationInWindow(location2);
		location2[0] += (int) (j * itemWidth + getPaddingLeft());
		location2[1] += (int) (i * itemHeight + getTop());

		if (index < 0 || symbols == null || index >= symbols.length)
			return;

		String label = symbols[index];
		showPopup(null, label, (int) itemWidth, (int) itemHeight, location2,
				0);
	}

	public void applyConfig(KeyboardSymbolItem config, AreaBinder areaBinder,
			InputController inputController)
	{
		super.setup(config, areaBinder, inputController);

		this.symbolConfig = config;

		landscape = ScreenHelper.getInstance().isScreenLandscape();
		normalCellBackground = config.normalCellBackground;
		selectedCellBackground = config.selectedCellBackground;
		normalCellColor = config.normalCellColor;
		selectedCellColor = config.selectedCellColor;
		symbols = config.symbols;
		gridLayouts = config.gridLayouts;
		textSize = config.textSize;
		textColor = config.textColor;
		selectedTextColor = config.selectedTextColor;
		textPaint = new Paint();
		textPaint.setTextSize(config.textSize);
		textPaint.setColor(config.textColor);
		textPaint.setAntiAlias(true);
		cellPaint = new Paint();
		cellPaint.setAntiAlias(true);
		cellPaint.setStyle(Paint.Style.FILL);
		textMetrics = textPaint.getFontMetricsInt();
		cellRect = new RectF();
		pageIndex = 0;
		selectedIndex = -1;
		// Styling is stored even when the model, grids or symbols are missing; in that case
		// pageStarts stays unset.
		if ((model == null) || (config.gridLayouts == null)
				|| (config.symbols == null))
			return;

		pageStarts = new Vector();
		pageStarts.add(Integer.valueOf(0));

		int symbolStart = 0;

		int gridCount = 0;
		// Each grid entry gives a page while symbols remain, then pages of the last grid's size
		// follow until every symbol has one, and the symbol count closes the list. E.g. grids 2x3
		// and 3x4 with 40 symbols give starts 0, 6, 18, 30 and the end value 40.
		for (int gridIndex = 0; gridIndex < config.gridLayouts.length; gridIndex++)
		{
			gridCount = config.gridLayouts[gridIndex][0]
					* config.gridLayouts[gridIndex][1];
			symbolStart += gridCount;

			if (symbolStart < config.symbols.length)
			{
				pageStarts.add(Integer.valueOf(symbolStart));
			}

		}

		while (symbolStart + gridCount < config.symbols.length)
		{
			symbolStart += gridCount;
			pageStarts.add(Integer.valueOf(symbolStart));
		}

		pageStarts.add(Integer.valueOf(config.symbols.length));
	}

	@Override
	public boolean handleMotionEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();

		if ((model != null) && (!model.fixed))
		{
			x += scrollOffset;
		}

		// Coordinates are clamped to the view, so a finger that slides outside still maps to an
		// edge cell; in a scrolling area the scroll offset is added to x first.
		if (x < 0)
		{
			x = 0;
		}
		else if (x > getWidth())
		{
			x = getWidth();
		}

		if (y < 0)
		{
			y = 0;
		}
		else if (y > getHeight())
		{
			y = getHeight();
		}

		switch (action)
		{
		// A down action (0) starts a new touch that is not yet handled.
		case 0:
		{
			touchHandled = false;
			break;
		}
		}

		// When the gesture detector takes the event, the selection is dropped and the rest of the
		// touch is ignored until the next down; move events are skipped while pending is set.
		if ((gestureDetector != null) && (gestureDetector.onTouchEvent(event)))
		{
			resetSelection();
			touchHandled = true;
		}
		else if ((!pending) || (action != 2))
		{
			if (!touchHandled)
			{
				switch (action)
				{
				// Down selects the cell, and for a real symbol shows its bubble and reports a key
				// press.
				case 0:
				{
					int index = moveTouch(x, y);
					setPageSelection(pageIndex, index);
					if ((index >= 0) && (symbols != null)
							&& (index < symbols.length))
					{
						showSymbolPopup(index, true);

						if (listener != null)
						{
							listener.onKeyPressed(0, model.fixed);
						}
					}
					break;
				}
				// Up clears the highlight, hides the bubble after 200 ms and commits the symbol
				// under the finger.
				case 1:
				{
					int index = moveTouch(x, y);
					setPageSelection(pageIndex, -1);
					dismissPopup(200);
					commitItem(index);
					break;
				}
				case 2:
				{
					int index = moveTouch(x, y);
					// The bubble is redrawn only when the finger enters a different cell.
					boolean updatePopup = index != selectedIndex;
					setPageSelection(pageIndex, index);
					if (updatePopup)
					{
						showSymbolPopup(index, false);
					}
					break;
				}
				case 3:
				{
					resetSelection();
					break;
				}
				}
			}
		}
		return true;
	}

	/**
	 * Starts from the configured textSize on each call and lowers it one unit at a time until the
	 * text fills at most 80% of the width, leaving that size on textPaint for the draw that
	 * follows; returns whether it shrank.
	 */
	protected boolean shrinkTextToFit(String text, float width)
	{
		boolean shrinked = false;
		textPaint.setTextSize(textSize);
		float textWidth = textPaint.measureText(text);
		if (textWidth / width > 0.8f)
		{
			int size = textSize;
			while (textWidth / width > 0.8f)
			{
				size--;
				textPaint.setTextSize(size);
				textWidth = textPaint.measureText(text);
			}
			shrinked = true;
		}
		return shrinked;
	}

	@Override
	public void setPageSelection(int page, int index)
	{
		// The page is capped at pageStarts.size() - 2, since the last entry only marks the end;
		// e.g. starts 0, 6, 18, 30 allow pages 0 to 2.
		pageIndex = page > pageStarts.size() - 2 ? pageStarts.size() - 2
				: page;
		selectedIndex = index;
		invalidate();
	}

	/**
	 * Turns a point into an absolute index: the row from y and the column from x, each clamped to
	 * the grid, then page start + row * columns + column. Here totalColumns holds the row and
	 * totalRows the column. E.g. 4 columns, cells 50 by 40, page start 6, point (120, 90): row 2,
	 * column 2, index 16.
	 */
	protected int moveTouch(int x, int y)
	{
		int index = -1;
		if ((model != null) && (gridLayouts != null))
		{
			int[] grid = getGridSize(pageIndex);
			float itemWidth = getMeasuredWidth() / (float) grid[1];
			float itemHeight = getMeasuredHeight() / (float) grid[0];
			int totalColumns = (int) (y / itemHeight);
			int totalRows = (int) (x / itemWidth);
			totalColumns = totalColumns >= grid[0] ? grid[0] - 1
					: totalColumns;
			totalRows = totalRows >= grid[1] ? grid[1] - 1 : totalRows;
			index = ((Integer) pageStarts.get(pageIndex)).intValue()
					+ totalColumns * grid[1] + totalRows;
		}

		return index;
	}

	@Override
	protected void dispatchGravity(int direction)
	{
		if (!isShown() || listener == null)
			return;

		// Gravity.TOP (48) and Gravity.BOTTOM (80) each send their own key code; other directions
		// do nothing.
		if (48 == direction)
		{
			listener.sendKeyCode(-109, false, false);
		}
		else if (80 == direction)
		{
			listener.sendKeyCode(-108, false, false);
		}
	}

	@Override
	public boolean cancelTouch()
	{
		// True when an earlier page exists.
		return pageIndex > 0;
	}

	@Override
	public boolean commitActiveKey()
	{
		// True when a later page exists, since the last real page is size() - 2.
		return pageStarts != null && !pageStarts.isEmpty()
				&& pageIndex < pageStarts.size() - 2;
	}

	/**
	 * The text is committed only for a valid index, but the key release is reported for any index;
	 * returns false only when there is no listener.
	 */
	protected boolean commitItem(int index)
	{
		boolean success = true;
		if (listener == null)
		{
			success = false;
		}
		else
		{
			if ((index >= 0) && (symbols != null) && (index < symbols.length))
			{
				listener.commitTexts(new String[]
				{ symbols[index] }, model.fixed);
			}
			listener.onKeyReleased(0, model.fixed);
		}

		return success;
	}

	@Override
	public int clearLongPressKey()
	{
		// Reports the current page.
		return pageIndex;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Draws only when pageIndex names a real page in pageStarts.
		if ((pageStarts != null) && (pageIndex >= 0)
				&& (pageIndex < pageStarts.size() - 1))
		{
			int[] grid = getGridSize(pageIndex);
			float itemWidth = getMeasuredWidth() / (float) grid[1];
			float itemHeight = getMeasuredHeight() / (float) grid[0];
			RectF cacheCell = new RectF();

			if (symbolConfig != null)
			{
				cacheCell.set(symbolConfig.cellPadding.left, symbolConfig.cellPadding.top, itemWidth
						- symbolConfig.cellPadding.right, itemHeight - symbolConfig.cellPadding.bottom);
			}
			else
			{
				cacheCell.set(0F, 0F, itemWidth, itemHeight);
			}

			// Cell drawables are rebuilt on every draw from the configured styles, sized to a cell
			// minus cellPadding.
			normalCellBackground = DrawableFactory.create(
					symbolConfig.normalCellStyle, cacheCell, landscape);
			selectedCellBackground = DrawableFactory.create(
					symbolConfig.selectedCellStyle, cacheCell, landscape);

			float offsetY = 0.0f;
			for (int totalColumns = 0; totalColumns < grid[0]; totalColumns++)
			{
				float offsetX = 0.0f;
				for (int totalRows = 0; totalRows < grid[1]; totalRows++)
				{
					int index = ((Integer) pageStarts.get(pageIndex)).intValue()
							+ grid[1] * totalColumns + totalRows;
					cellRect.set(offsetX, offsetY, offsetX + itemWidth, offsetY
							+ itemHeight);

					// A selected drawable or colour is used first, then the normal drawable, then
					// the normal colour; drawables are inset by cellPadding while colour fills
					// cover the whole cell.
					if (selectedIndex == index)
					{
						if (selectedCellBackground != null)
						{
							selectedCellBackground
									.setBounds(
											(int) cellRect.left
													+ symbolConfig.cellPadding.left,
											(int) cellRect.top
													+ symbolConfig.cellPadding.top,
											(int) cellRect.right
													- symbolConfig.cellPadding.right,
											(int) cellRect.bottom
													- symbolConfig.cellPadding.bottom);

							selectedCellBackground.draw(canvas);
						}
						else if (selectedCellColor != 0)
						{
							cellPaint.setColor(selectedCellColor);
							canvas.drawRect(cellRect, cellPaint);
						}
					}
					else if (normalCellBackground != null)
					{
						normalCellBackground
								.setBounds(
										(int) cellRect.left
												+ symbolConfig.cellPadding.left,
										(int) cellRect.top
												+ symbolConfig.cellPadding.top,
										(int) cellRect.right
												- symbolConfig.cellPadding.right,
										(int) cellRect.bottom
												- symbolConfig.cellPadding.bottom);

						normalCellBackground.draw(canvas);
					}
					else if (normalCellColor != 0)
					{
						cellPaint.setColor(normalCellColor);
						canvas.drawRect(cellRect, cellPaint);
					}

					if (selectedIndex == index)
					{
						if (selectedTextColor != 0)
						{
							textPaint.setColor(selectedTextColor);
						}
					}
					else if (textColor != 0)
					{
						textPaint.setColor(textColor);
					}

					// Cells past the last symbol get a background but no text.
					if (index < symbols.length)
					{
						String label = symbols[index];
						shrinkTextToFit(label, itemWidth);
						// The baseline centres the font box in the cell: (cell height - font
						// height) / 2 - top, e.g. cell 60, top -20, bottom 5 gives 17.5 + 20 =
						// 37.5 below the cell top.
						canvas.drawText(label, offsetX
								+ ((itemWidth - textPaint
										.measureText(label)) / 2.0f), offsetY
								+ ((itemHeight - (textMetrics.bottom - textMetrics.top)) / 2.0f - textMetrics.top),
								textPaint);
					}

					offsetX += itemWidth;
				}

				offsetY += itemHeight;
			}

		}

	}

	/**
	 * Returns {rows, columns} for the field pageIndex, reusing the last grid entry for pages past
	 * the list; the page argument is not read.
	 */
	protected int[] getGridSize(int page)
	{
		int[] layout = new int[2];
		int length = gridLayouts.length;

		if (pageIndex < length)
		{
			layout[0] = gridLayouts[pageIndex][0];
			layout[1] = gridLayouts[pageIndex][1];
		}
		else
		{
			layout[0] = gridLayouts[length - 1][0];
			layout[1] = gridLayouts[length - 1][1];
		}

		return layout;
	}

	@Override
	public int getNoSelection()
	{
		return -1;
	}

	/**
	 * Removes the highlight and hides the bubble at once.
	 */
	protected void resetSelection()
	{
		selectedIndex = -1;
		invalidate();
		dismissPopup(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Uses the model size rounded to the nearest pixel when both sides are positive, e.g.
		// 319.6 becomes 320.
		if ((model != null) && (model.width > 0) && (model.height > 0))
		{
			setMeasuredDimension((int) (model.width + 0.5),
					(int) (model.height + 0.5));
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
