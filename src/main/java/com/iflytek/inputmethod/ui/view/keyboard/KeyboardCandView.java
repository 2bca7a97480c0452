/*
 * Lays out candidate strings as variable-width cells in a rows-by-columns grid, one page at a
 * time, and handles touches on those cells. Candidates come first from the local list and then
 * from the data source, which `layoutPage` asks to load more on demand. `layoutPage` fills
 * `cellRects` for one page and appends each newly found page start to `pageStarts`. `moveTouch`,
 * `handleMotionEvent` and `onDraw` all read that shared state. Touches select a cell and show a
 * preview, post a delayed message 3 for the long press, and commit the candidate on release.
 * `clearCandidates` resets the paging state to a single page start of 0.
 */
package com.iflytek.inputmethod.ui.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;

import com.iflytek.inputmethod.ui.view.base.AreaView;

import java.util.List;
import java.util.Vector;

import unnamed.AreaBinder;
import unnamed.CandidateData2;
import unnamed.FeatureFlags;
import unnamed.InputController;
import unnamed.KeyboardCandItem;
import unnamed.PageView;

/**
 * <strong>KeyboardCandView</strong> displays the candidate items in a grid of cells.
 * Commonly there are more than one page, so keyboard candidate view lays out and
 * shows the candidates page by page.
 */
public class KeyboardCandView extends AreaView implements PageView {
	
	/**
	 * Candidates held by this view itself.
	 */
	protected List candidates;
	
	/**
	 * The source of candidates beyond the local list.
	 */
	protected CandidateData2 dataSource;
	
	/**
	 * Index of candidate item currently pressed on the current page.
	 */
	protected int pressedIndex;
	
	/**
	 * -1 after `clearCandidates` means no page is shown; `onDraw` and `moveTouch` both check this.
	 */
	protected int currentPage;
	
	/**
	 * The layout parameters used by keyboard candidate view.
	 */
	protected int normalBgColor;
	protected int selectedBgColor;
	protected Drawable normalBackground;
	protected Drawable selectedBackground;
	protected int textColor;
	protected int selectedTextColor;
	
	/**
	 * Default paint to draw text label of each candidate.
	 */
	protected Paint textPaint;
	
	/**
	 * Default paint to fill background for each candidate.
	 */
	protected Paint bgPaint;
	
	/**
	 * Read once in `setup` after the text size is set, and used to centre labels vertically within
	 * a row.
	 */
	protected Paint.FontMetricsInt fontMetrics;
	
	/**
	 * Horizontal padding on each side of a candidate label.
	 */
	protected float padding;
	
	/**
	 * Width of the "..." prefix of a shortened label.
	 */
	protected float ellipsisWidth;
	
	protected int candidateCount;
	/**
	 * The page whose cells are currently in `cellRects`; -1 means none. `layoutPage` returns at
	 * once when asked for this page again.
	 */
	protected int laidOutPage = -1;
	protected int rows;
	protected int columns;
	/**
	 * Cell bounds of the page laid out last.
	 */
	protected Vector cellRects = new Vector();
	/**
	 * Index of the first candidate of each page.
	 */
	protected Vector pageStarts = new Vector();
	
	
	public KeyboardCandView(Context context) {
		super(context);
	}
	
	/**
	 * Returns the page-relative index of the cell containing the point, or else of the cell whose
	 * centre is nearest by squared distance. Returns -1 if the current page is not laid out. Edges
	 * are strict, so a point on a shared border goes to the nearest-centre pass. With cells 0..100
	 * and 100..200 and point x=100, both distances are equal and the strict less-than keeps index
	 * 0.
	 */
	private int moveTouch(int x, int y) {
		int index = -1;
		if (currentPage >= 0 && laidOutPage == currentPage && cellRects.size() != 0) {
			// Needs the start of the next page, which `layoutPage` records while laying out the
			// current one.
			int itemsPerPage = ((Integer) pageStarts.get(currentPage + 1)).intValue()
					- ((Integer) pageStarts.get(currentPage)).intValue();
			if (cellRects.size() >= itemsPerPage) {
				float minDist = Float.MAX_VALUE;
				for (int i = 0; i < itemsPerPage; ++i) {
					RectF cell = (RectF) cellRects.elementAt(i);
					if (cell.left < x && cell.right > x && cell.top < y && cell.bottom > y) {
						return i;
					}
					float dx = (cell.left + cell.right) / 2 - x;
					float dy = (cell.top + cell.bottom) / 2 - y;
					float dist = dx * dx + dy * dy;
					if (dist < minDist) {
						minDist = dist;
						index = i;
					}
				}
			}
		}
		return index;
	}
	
	/**
	 * Drops leading characters until the remaining tail plus the "..." width fits in maxWidth. The
	 * loop stops at len-2, so the last character always survives. For example, "abcdef" can shrink
	 * at most to "...f". A one-character string is returned unchanged.
	 */
	protected String ellipsize(String item, float maxWidth) {
		int len = item.length();
		if (len > 1) {
			int index = 0;
			for (index = 0; index < len - 2 && textPaint.measureText(item, index + 1, len) + ellipsisWidth > maxWidth; ++index);
			item = "..." + item.substring(index + 1, len);
		}
		return item;
	}
	
	@Override
	public void reset() {
		// Clears any pending long-press message, the pressed cell and the popup before the base
		// view resets.
		cancelPress();
		super.reset();
	}
	
	/**
	 * Converts the page-relative cell into window coordinates by adding the view's window
	 * location, left padding and top. It then turns the index into an absolute candidate index
	 * before range-checking it.
	 */
	protected void showPopup(int index, boolean from) {
		if (FeatureFlags.isPreviewEnabled()) {
			RectF cell = (RectF) cellRects.elementAt(index);
			getLocationInWindow(location);
			location[0] += getPaddingLeft() + (int) cell.left;
			location[1] += getTop() + (int) cell.top;
			index = ((Integer) pageStarts.get(currentPage)).intValue() + index;
			if (index >= 0 && index < candidateCount) {
				showPopup(null, getCandidate(index), (int) (cell.right - cell.left),
						(int) (cell.bottom - cell.top), location,  0);
			} else {
				dismissPopup(0);
			}
		}
	}
	
	/**
	 * Sets the source of candidates and clears the current pages.
	 * 
	 * @param control
	 *            The candidate data to display.
	 */
	public void setCandidateSource(CandidateData2 control) {
		// Clearing comes first so the old page starts and layout are dropped. The count is taken
		// from the source now, and `layoutPage` may raise it through `loadMore`.
		clearCandidates();
		candidates = new Vector();
		candidateCount = control.getCount();
		dataSource = control;
	}
	
	/**
	 * Initializes the parameters used by <code>KeyboardCandView</code>
	 * according to current theme.
	 * 
	 * @param item
	 *            The <code>KeyboardCandItem</code> which contains additional
	 *            configuration of this view.
	 * @param binder
	 *            Passed on to the base view.
	 * @param controller
	 *            Passed on to the base view.
	 */
	public void setup(KeyboardCandItem item, AreaBinder binder, InputController controller) {
		super.setup(item, binder, controller);
		this.normalBackground = item.normalBackground;
		this.selectedBackground = item.selectedBackground;
		this.normalBgColor = item.normalBgColor;
		this.selectedBgColor = item.selectedBgColor;
		this.rows = item.rows;
		this.columns = item.columns;
		this.textColor = item.textColor;
		this.selectedTextColor = item.selectedTextColor;
		
		this.textPaint = new Paint();
		// Text size is scaled by a percentage and truncated. For example, 120 percent of 20 gives
		// 24.
		float ratio = FeatureFlags.getTextSizePercent() / 100.0f;
		this.textPaint.setTextSize(((int) (item.textSize * ratio)));
		this.textPaint.setColor(item.textColor);
		this.textPaint.setAntiAlias(true);
		this.bgPaint = new Paint();
		this.bgPaint.setAntiAlias(true);
		this.bgPaint.setStyle(Paint.Style.FILL);
		this.fontMetrics = textPaint.getFontMetricsInt();
		
		// Must follow `setTextSize`, because the ellipsis is measured with the final text size.
		this.ellipsisWidth = textPaint.measureText("...");
		
		padding = item.padding;
	}
	
	@Override
	protected boolean canScroll(int index) {
		if (listener != null && index >= 0 && index < candidateCount) {
			if (listener.onCandidateLongPressed(index, (String) getCandidate(index), model.fixedLayout)) {
				pending = true;
				dismissPopup(0);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean handleMotionEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		int type = event.getAction();
		// When the layout is not fixed, the scroll offset shifts x into content coordinates. Both
		// coordinates are then clamped to the view's bounds.
		if (this.model != null && !this.model.fixedLayout) {
			x += scrollOffset;
		}
		
		if (x < 0) {
			x = 0;
		} else if (x > this.getWidth()) {
			x = this.getWidth();
		}
		
		if (y < 0) {
			y = 0;
		} else if (y > this.getHeight()) {
			y = this.getHeight();
		}
		
		if (type == MotionEvent.ACTION_DOWN) {
			this.touchHandled = false;
		}
		
		// Once the gesture detector consumes an event, the press is cancelled and `touchHandled`
		// ignores the rest of the gesture until the next DOWN.
		if (this.gestureDetector != null && this.gestureDetector.onTouchEvent(event)) {
			this.cancelPress();
			touchHandled = true;
			return true;
		} else if (!pending || type != MotionEvent.ACTION_MOVE) {
			if (!touchHandled) {
				switch (type) {
				case MotionEvent.ACTION_CANCEL:
					this.cancelPress();
					break;
					
				case MotionEvent.ACTION_MOVE:
					int index2 = moveTouch(x, y);
					if (index2 >= 0) {
						// Computed before `setSelectedIndex` overwrites `pressedIndex`.
						boolean pressedNew = index2 != pressedIndex;
						setSelectedIndex(currentPage, index2);
						if (pressedNew) {
							showPopup(index2, false);
							int candidateIndex = ((Integer) pageStarts.get(currentPage)).intValue() + index2;
							
							// Moving onto a different cell restarts the 900 ms timer. The message
							// carries the absolute index and the page-relative index.
							this.handler.removeMessages(3);
							pending = false;
							handler.sendMessageDelayed(handler.obtainMessage(3, candidateIndex, index2), 900);
						}
					}
					break;
					
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
					index2 = moveTouch(x, y);
					if (index2 >= 0) {
						setSelectedIndex(currentPage, index2);
						int candidateIndex = ((Integer) pageStarts.get(currentPage)).intValue() + index2;
						// A DOWN on an empty cell past the last candidate still highlights it, but
						// shows no popup and starts no timer.
						if (candidateIndex >= 0 && candidateIndex < candidateCount) {
							showPopup(index2, true);

							if (listener != null) {
								listener.onTouchDown(0, model.fixedLayout);
							}
							this.pending = false;
							handler.sendMessageDelayed(handler.obtainMessage(3, candidateIndex, index2), 900);
						}
					}
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_2_UP:
					// The long-press timer is dropped on release. `commitCandidate` range-checks
					// the index and skips the commit if a long press was accepted.
					this.handler.removeMessages(3);
					index2 = moveTouch(x, y);
					if (index2 >= 0) {
						setSelectedIndex(currentPage, -1);
						index2 = ((Integer) pageStarts.get(currentPage)).intValue() + index2;
						this.commitCandidate(index2);
					}
					// The popup is dismissed after 200 ms even when no cell was hit.
					dismissPopup(200);
					break;
					
				}
			}
			return true;
		}
		return true;
	}

	@Override
	public void setSelectedIndex(int page, int index) {
		// Lays out the page before storing it, so `moveTouch` and `onDraw` see matching cells.
		layoutPage(page);
		this.currentPage = page;
		this.pressedIndex = index;
		this.invalidate();
	}
	
	@Override
	protected void dispatchGravity(int gravity) {
		// TOP sends key -109 and BOTTOM sends -108, but only while the view is shown and has a
		// listener.
		if (isShown() && listener != null) {
			if (Gravity.TOP == gravity) {
				listener.onKey(-109, false, false);
			} else if (Gravity.BOTTOM == gravity) {
				listener.onKey(-108, false, false);
			}
		}
	}
	
	@Override
	public boolean cancelTouch() {
		// True when there is a page before the current one.
		return currentPage > 0;
	}
	
	@Override
	public boolean commitActiveKey() {
		// True when the next page's start is known and falls below the candidate count, meaning
		// the next page has at least one candidate.
		return (pageStarts.size() > currentPage + 1
				&& (Integer) pageStarts.get(currentPage + 1) < candidateCount);
	}
	
	protected boolean commitCandidate(int index) {
		if (listener != null && !this.pending && index >= 0 && index < candidateCount) {
			listener.onCandidateSelected(index, (String) getCandidate(index), model.fixedLayout);
			return true;
		}
		return false;
	}
	
	@Override
	public int clearLongPressKey() {
		return currentPage;
	}
	
	/**
	 * Calculates the cells of the candidates displayed for a specified page.
	 * 
	 * @param page The expected page to display.
	 */
	protected boolean layoutPage(int page) {
		// Walks forward from a stored page start, filling rows left to right. Each cell takes the
		// fewest columns that fit its label plus both paddings. For example, width 400 with 4
		// columns gives columnWidth 100, and a 130-wide label with padding 10 needs 150, so it
		// gets 2 columns (200). If the cell would pass the right edge at left 300, the previous
		// cell absorbs 300..400 and the same candidate is tried at the start of the next row.
		if (page == laidOutPage) {
			return true;
		} else if (candidateCount <= 0) {
			return false;
		}
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// If the view is not measured yet, measurement is forced with EXACTLY for both specs. The
		// method gives up if the size is still zero.
		if (width <= 0 || height <= 0) {
			if (model != null) {
				this.onMeasure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);

				width = this.getMeasuredWidth();
				height = this.getMeasuredHeight();
			}
			if (width <= 0 || height <= 0) {
				return false;
			}
		}
		
		int count = candidateCount;
		// When the page's start and end are already stored, only that page is laid out. Otherwise
		// layout continues from the last known start through each page up to the requested one.
		int start = pageStarts.size() - 1;
		boolean stored = false;
		if (pageStarts.size() > page + 1) {
			stored = true;
			start = page;
		}
		
		float columnWidth = width / (float)this.columns;
		float rowHeight = height / (float)this.rows;
		int i = start;
		while (i <= page) {
			int begin = ((Integer) pageStarts.get(i)).intValue();
			// A page starting past the known count asks the source for more, and stops walking if
			// nothing more is available.
			if (begin >= count) {
				// more candidates may have been appended, just update candidate count.
				if (dataSource != null && dataSource.loadMore(count)) {
					candidateCount = dataSource.getCount();
					count = candidateCount;
				} else {
					break;
				}
			}
			// `cellRects` is reused, so after the loop it holds only the last page walked.
			cellRects.removeAllElements();
			
			int cellCount = 0;
			float top = 0;
			boolean reachBound = false;
			while (top < height) {
				float left = 0;
				while (left < width) {
					float minimumWidth = 2 * padding;
					int index = begin + cellCount;
					if (index >= count) {
						// After `loadMore` fails once, `reachBound` stops further requests for
						// this page.
						if (dataSource != null && !reachBound && dataSource.loadMore(count)) {
							// more candidates may have been appended, just update candidate count.
							count = dataSource.getCount();
							candidateCount = count;
						} else {
							reachBound = true;
						}
					}
					
					if (index < count) {
						String candidate = (String) getCandidate(index);
						minimumWidth += textPaint.measureText(candidate);
					} else if (index == count) {
						RectF lastRect = (RectF) cellRects.elementAt(cellRects.size() - 1);
						if (lastRect.left < 1 && lastRect.right > width / 2 + 1 && lastRect.right < width) {
							lastRect.union(0, top, width, top + rowHeight);
							break;
						}
					}
					
					int expectedColumn = 1;
					// Past the last candidate, `minimumWidth` is just the two paddings, so empty
					// cells fill the grid. These cells are counted too, so a recorded next-page
					// start can exceed `candidateCount`.
					for (; expectedColumn <= columns && expectedColumn * columnWidth < minimumWidth; ++expectedColumn);
					float right = left + expectedColumn * columnWidth;
					float bottom = top + rowHeight;
					RectF cellRect = new RectF();
					if (right <= width) {
						cellRect.set(left, top, right, bottom);
						cellRects.add(cellRect);
						++cellCount;
					} else {
						cellRect.set(left, top, width, bottom);
						if (left > 0 && !cellRects.isEmpty()) {
							RectF lastRect = (RectF) cellRects.elementAt(cellRects.size() - 1);
							lastRect.union(cellRect);
						} else {
							cellRects.add(cellRect);
							++cellCount;
						}
						right = width;
					}
					left = right;
				}
				top += rowHeight;
			}
			
			// A start is appended only when walking beyond the stored pages, which keeps
			// `pageStarts` entry i+1 as the start of page i+1.
			if (!stored) {
				pageStarts.add(Integer.valueOf(begin + cellCount));
			}
			++i;
		}
		
		// If the next page starts exactly at the count, more candidates are requested so that
		// `commitActiveKey` can see them.
		if (page + 1 < pageStarts.size()
				&& ((Integer) pageStarts.get(page + 1)).intValue() == candidateCount
				&& dataSource != null
				&& dataSource.loadMore(candidateCount)) {
			candidateCount = dataSource.getCount();
		}
		laidOutPage = page;
		return true;
	}
	
	@Override
	public int getFocusIndex() {
		return -1;
	}
	
	/**
	 * Indexes below the local list size come from the list and higher ones from the source. An
	 * index out of range, or with no source, throws.
	 */
	protected String getCandidate(int i) {
		if (i < candidateCount) {
			if (i < this.candidates.size()) {
				String candidate = (String) this.candidates.get(i);
				return candidate;
			} else if (this.dataSource != null) {
				String candidate = dataSource.getItem(i);
				return candidate;
			}
		}
		throw new ArrayIndexOutOfBoundsException();
	}
	
	/**
	 * Cancel the possible tap operation at the moment.
	 */
	protected void cancelPress() {
		// Removes the delayed message 3 posted on touch and clears `pending`, so a later release
		// can commit again.
		handler.removeMessages(3);
		this.pending = false;
		this.pressedIndex = -1;
		this.invalidate();
		dismissPopup(0);
	}
	
	public void clearCandidates() {
		if (candidates != null) {
			candidates.clear();
		}
		candidateCount = 0;
		laidOutPage = -1;
		currentPage = -1;
		pageStarts.clear();
		// `layoutPage` and `onDraw` rely on at least one entry, so page 0 always starts at 0.
		pageStarts.add(Integer.valueOf(0));
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (candidateCount == 0 || currentPage < 0 || currentPage >= pageStarts.size()) {
			return ;
		}
		
		layoutPage(currentPage);
		int pageStart = (Integer) pageStarts.get(currentPage);
		// The baseline offset centres one text line in a row; `fontMetrics.top` is negative. For
		// example, a row of 60 with top -20 and bottom 5 gives (60 - 25) / 2 + 20 = 37.5.
		float y = ((float) getMeasuredHeight() / rows - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;
		
		for (int index = 0; index < cellRects.size(); ++index) {
			RectF cellRect = (RectF) cellRects.elementAt(index);
			// The highlight applies only to cells holding a real candidate. A drawable takes
			// precedence over a colour, and a colour of 0 means no fill.
			if (pressedIndex == index && (pageStart + index) < candidateCount) {
				if (selectedBackground != null) {
					selectedBackground.setBounds((int) cellRect.left, (int) cellRect.top,
							(int) cellRect.right, (int) cellRect.bottom);
					selectedBackground.draw(canvas);
				} else if (selectedBgColor != 0) {
					bgPaint.setColor(selectedBgColor);
					canvas.drawRect(cellRect, bgPaint);
				}
				
				if (selectedTextColor != 0) {
					this.textPaint.setColor(selectedTextColor);
				} else {
					this.textPaint.setColor(this.textColor);
				}
				
			} else {
				if (this.normalBackground != null) {
					this.normalBackground.setBounds((int) cellRect.left, (int) cellRect.top,
							(int) cellRect.right, (int) cellRect.bottom);
					this.normalBackground.draw(canvas);
					
				} else if (normalBgColor != 0) {
					bgPaint.setColor(normalBgColor);
					canvas.drawRect(cellRect, bgPaint);
				}
				this.textPaint.setColor(textColor);
			}
			
			if ((pageStart + index) < candidateCount) {
				String candidate = (String) getCandidate(pageStart + index);
				float textWidth = this.textPaint.measureText(candidate);
				float x = cellRect.left + padding;
				float baseline = cellRect.top + y;
				// A label wider than the cell minus both paddings is shortened to fit that width.
				if (textWidth + padding * 2 > cellRect.right - cellRect.left) {
					candidate = ellipsize(candidate, cellRect.right - cellRect.left - padding * 2);
				}
				
				canvas.drawText(candidate, x, baseline, textPaint);
			}
		}
	}

}
