/*
 * Shows candidate words in a row split into pages that fit the view width, draws the current page,
 * and turns touches and key moves into highlight, long-press and confirm calls on the listener.
 * setWords or setWordSource restarts paging through clearWords. layoutPage then measures words
 * from the last known page start, appending each next page's start to pageStarts and its item
 * count to pageSizes. onDraw lays out the page in pageIndex, paints it and refills candidateRects,
 * which moveTouch and speakCandidate read afterwards. Layout and drawing use the paints built in
 * applyStyle, so it must run before either, and a word's global index is its page start plus
 * cursorOffset.
 */
package com.iflytek.inputmethod.ui.view.candidates;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.ui.view.base.AreaView;
import com.iflytek.inputmethod.ui.view.hcrpad.HcrPadAreaView;

import java.util.List;
import java.util.Vector;

import unnamed.AreaBinder;
import unnamed.CandidateData;
import unnamed.CandidateData2;
import unnamed.FeatureFlags;
import unnamed.HcrLog;
import unnamed.InputController;
import unnamed.PageView;
import unnamed.ScreenHelper;

public class CandWordView extends AreaView implements PageView {
	/**
	 * Page shown and navigated; clearWords sets it to -1, which makes onDraw draw nothing until
	 * moveTo picks a page.
	 */
	protected int pageIndex;
	/**
	 * Page for which layoutPage last finished; moveTouch and handleMotionEvent act only when it
	 * equals pageIndex, and -1 forces the next layoutPage call to run.
	 */
	protected int layoutedPage = -1;
	/**
	 * Index of the highlighted item within the current page, not within the whole word list.
	 */
	protected int cursorOffset;
	protected int savedOffset;

	/**
	 * Hit rectangles of the current page's items in order, refilled by each onDraw and read by
	 * moveTouch and speakCandidate.
	 */
	protected Vector candidateRects = new Vector();
	/**
	 * First word index of each page, reset to a single 0 by clearWords; layoutPage appends the
	 * start of the following page, so it holds one entry more than pageSizes.
	 */
	protected Vector pageStarts = new Vector();
	protected Vector pageSizes = new Vector();
	protected float ellipsisWidth;
	protected RectF currentRect = new RectF();
	protected float minItemWidth;
	protected float itemPadding;
	protected float numberPadding;
	/**
	 * Extra padding per item side left by the last layoutPage pass; onDraw adds it to itemPadding
	 * to spread items over the row.
	 */
	protected float extraSpace;
	/**
	 * Number of words available; layoutPage can raise it when wordSource loads more.
	 */
	protected int wordCount;
	protected List wordList;
	protected CandidateData2 wordSource;
	protected int textColor;
	protected int selectedTextColor;
	protected Drawable normalBackground;
	protected Drawable selectedBackground;
	protected int normalBackgroundColor;
	protected int selectedBackgroundColor;
	protected int separatorColor;
	protected Drawable separatorDrawable;
	protected Paint textPaint;
	protected boolean showNumbers = true;
	protected Paint numberPaint;
	protected Paint fillPaint;
	protected Paint linePaint;
	protected Paint.FontMetricsInt fontMetrics;
	
	public CandWordView(Context context) {
		super(context);
		hcrPadView = new HcrPadAreaView(context);
		
	}

	public void applyStyle(CandidateData data, AreaBinder binder, InputController controller) {
		super.applyStyle(data, binder, controller);
		final Resources resources = getResources();

		normalBackground = data.normalBackground;
		selectedBackground = data.selectedBackground;
		normalBackgroundColor = data.normalBackgroundColor;
		selectedBackgroundColor = data.selectedBackgroundColor;
		separatorDrawable = data.separatorDrawable;
		separatorColor = data.separatorColor;
		textColor = data.textColor;
		selectedTextColor = data.selectedTextColor;

		textPaint = new Paint();
		float fontscale = FeatureFlags.getFontScale();
		fontscale = fontscale / 100;
		// The font scale is a percentage: with textSize 20 and a scale of 120 the text size
		// becomes 24.
		int fontsize = (int) ((float) data.textSize * fontscale);
		textPaint.setTextSize(fontsize);
		textPaint.setColor(data.textColor);
		textPaint.setAntiAlias(true);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		fontMetrics = textPaint.getFontMetricsInt();
		ellipsisWidth = textPaint.measureText("...");
		numberPadding = resources.getDimension(R.dimen.candidate_font_padding);
		numberPaint = new Paint();
		numberPaint.setAntiAlias(true);
		numberPaint.setColor(resources.getColor(R.color.footnote_color));
		numberPaint.setTextSize(resources.getDimension(R.dimen.candidate_font_size));

		// With a hard keyboard each item gets a number column of numberPadding; layoutPage adds
		// numberPadding back, so the minimum total item width stays data.minItemWidth in both
		// cases.
		if (!ScreenHelper.getInstance().hasHardKeyboard()) {
			showNumbers = false;
			minItemWidth = data.minItemWidth;
		} else {
			showNumbers = true;
			minItemWidth = data.minItemWidth - numberPadding;
		}

		itemPadding = data.itemPadding;
		
		currentRect = new RectF();

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(data.separatorColor);
		linePaint.setStrokeWidth(1.0f);
	}

	/**
	 * Draws one separator at offset and returns the width it used: the drawable's intrinsic width,
	 * 1 for a plain line, or 0 when neither is set, the same widths getSeparatorWidth gives
	 * layout.
	 */
	protected float drawSeparator(Canvas canvas, float offset) {
		float width = 0;
		if (separatorDrawable != null) {
			width = separatorDrawable.getIntrinsicWidth();
			separatorDrawable.setBounds((int) offset, getPaddingTop(), (int) offset + (int) width,
					getMeasuredHeight() - getPaddingBottom());
			separatorDrawable.draw(canvas);

		} else if (separatorColor != 0) {
			canvas.drawLine(offset, 0, offset, getMeasuredHeight(), linePaint);
			width = 1;
		}
		return width;
	}

	/**
	 * Drops leading characters one at a time until "..." plus the remaining tail fits in length,
	 * keeping the end of the word and at least its last character; e.g. "abcdef" where only three
	 * letters fit gives "...def". Empty or one-character strings come back unchanged.
	 */
	protected String ellipsize(String s, float length) {

		int len = s.length();
		if (len <= 1) {
			return s;
		}
		int i = 0;
		while (true) {
			float width = ellipsisWidth;
			i++;
			width += textPaint.measureText(s, i, len);
			if (width <= length || i >= len - 1) {
				break;
			}
		}
		return "..." + s.substring(i, len);
	}

	/**
	 * Returns 0 for pages layoutPage has not reached yet.
	 */
	public int getPageSize(int page) {
		return (page >= pageSizes.size()) ? 0 : ((Integer) pageSizes.get(page)).intValue();
	}

	public int getPageStart(int page) {
		return (page >= pageStarts.size()) ? 0 : ((Integer) pageStarts.get(page)).intValue();
	}

	@Override
	public void reset() {
		// Drops any queued long-press message and popup before the base reset.
		cancelPending();
		super.reset();
	}

	/**
	 * Lays out pageno, then moves the cursor there. With force, pos is shifted by the gap between
	 * a recorded page size and the distance between neighbouring page starts; for entries
	 * layoutPage appends together that gap is zero.
	 */
	protected void handleTouch(int pageno, int pos, boolean force) {
		layoutPage(pageno);

		int extra = 0;
		if (force) {
			if (pageno > 0 && pageno < pageStarts.size()) {
				extra = ((Integer) pageSizes.get(pageno - 1)).intValue()
						- (((Integer) pageStarts.get(pageno)).intValue() - ((Integer) pageStarts
								.get(pageno - 1)).intValue());
			} else if (pageno + 1 < pageStarts.size()) {
				extra = ((Integer) pageStarts.get(pageno + 1)).intValue()
						- ((Integer) pageStarts.get(pageno)).intValue()
						- ((Integer) pageSizes.get(pageno)).intValue();
			}
		}

		pageIndex = pageno;
		cursorOffset = extra + pos;
		// Keeps cursorOffset within the page, from 0 to its size minus one, once pageSizes holds
		// an entry for pageno.
		if (cursorOffset < 0) {
			cursorOffset = 0;
		} else if (pageno < pageSizes.size()
				&& cursorOffset >= ((Integer) pageSizes.get(pageno)).intValue()) {
			cursorOffset = ((Integer) pageSizes.get(pageno)).intValue() - 1;
		}

		invalidate();
	}

	@Override
	protected boolean canScroll(int pos) {
		if (listener == null || pos < 0 || pos >= wordCount) {
			return false;
		}
		if (listener.onCandidateLongPress(pos, getWord(pos), model.source)) {
			pending = true;
			dismissPopup(0L);
		}
		return true;
	}

	protected void cancelPending() {
		// Message 3 is the long-press message handleMotionEvent queues 900 ms after a touch lands
		// on an item.
		pending = false;
		handler.removeMessages(3);
		dismissPopup(0L);
	}

	// Returns the candidate under the point, or else the one whose center is nearest.
	protected int moveTouch(int x, int y) {
		// Needs the current page laid out and at least pageSize rectangles from onDraw, or indexes
		// would not match items.
		if (!isValidPage(pageIndex) || layoutedPage != pageIndex) {
			return -1;
		}

		if (candidateRects.size() == 0) {
			return -1;
		}

		int pageSize = ((Integer) pageSizes.get(pageIndex)).intValue();
		if (candidateRects.size() < pageSize) {
			return -1;
		}

		int ret = -1;
		float dist = java.lang.Float.MAX_VALUE;
		for (int i = 0; i < pageSize; i++) {
			RectF rect = (RectF) candidateRects.elementAt(i);
			// Edges use strict comparisons, so a point on a border falls to the nearest-centre
			// search; e.g. with centres at x 50 and 150 and the touch at x 90 on their centre
			// line, item 0 wins (40 squared against 60 squared).
			if (rect.left < x && rect.right > x && rect.top < y && rect.bottom > y) {
				return i;
			}

			float dx = (rect.left + rect.right) / 2 - x;
			float dy = (rect.bottom + rect.top) / 2 - y;
			float cur = dy * dy + dx * dx;
			if (cur < dist) {
				ret = i;
				dist = cur;
			}
		}
		return ret;
	}

	/**
	 * When speech is enabled, shows the item's word in a popup placed over its rectangle in window
	 * coordinates; offset indexes candidateRects, so onDraw must have run for this page.
	 */
	protected void speakCandidate(int offset, boolean popup) {
		if (!FeatureFlags.isSpeakEnabled()) {
			return;
		}
		RectF rect = (RectF) candidateRects.elementAt(offset);
		String text = getWord(((Integer) pageStarts.get(pageIndex)).intValue() + offset);
		int width = (int) (rect.right - rect.left);
		int height = (int) (rect.bottom - rect.top);
		getLocationInWindow(location);
		location[0] += getPaddingLeft() + (int) rect.left;
		location[1] += getTop() + (int) rect.top;
		showPopup(null, text, width, height, location, 0L);
	}
	
	/**
	 * Reports the word at global index unless a long press set pending; returns whether the
	 * listener was called.
	 */
	protected boolean confirmCandidate(int global) {
		if (listener != null && !pending) {
			listener.onCandidateSelected(global, getWord(global), model.source);
			return true;
		}
		return false;
	}

	/**
	 * Builds the big cloud near (x, y) at two thirds of its intrinsic size, or one third on large
	 * screens (coe 2). Its left edge moves h/10 left in portrait and h/4 right in landscape, h
	 * being three quarters of the intrinsic height.
	 */
	private Drawable createBigCloud(float x, float y, float gap) {
		Drawable cloudDrawable = getResources().getDrawable(R.drawable.cloud_big);
		int h = (int) (cloudDrawable.getIntrinsicHeight() * 0.75);
		int coe = 1;
		if (FeatureFlags.largeScreen) {
			coe = 2;
		}
		int left, top;
		if (!ScreenHelper.getInstance().isScreenLandscape()) {
			left = ((int) x) - h / 10;
		} else {
			left = ((int) x) + h / 4;
		}
		top = (int) (y - h / coe);

		cloudDrawable.setBounds(new Rect(left, top, left
				+ (int) (cloudDrawable.getIntrinsicWidth() * 2 / 3 / coe), top
				+ (int) (cloudDrawable.getIntrinsicHeight() * 2 / 3 / coe)));
		HcrLog.debug("cloud", "draw big");
		return cloudDrawable;
	}

	/**
	 * Builds the small cloud at half its intrinsic size, a quarter on large screens, starting a
	 * quarter of its width left of x plus gap; vertically it spans top + h to top + 2h.
	 */
	private Drawable createSmallCloud(float x, float y, float gap) {
		Drawable cloudDrawable = getResources().getDrawable(R.drawable.cloud_small);
		int h = (int) (cloudDrawable.getIntrinsicHeight() * 0.5);
		int w = (int) (cloudDrawable.getIntrinsicWidth() * 0.5);
		if (FeatureFlags.largeScreen) {
			h = (int) (h * 0.5);
			w = (int) (w * 0.5);
		}
		int top, left;
		top = getMeasuredHeight() - getHeight() - h / 2;
		left = (int) (x - w / 4 + gap);
		cloudDrawable.setBounds(new Rect(left, top + h, left + w, top + h * 2));
		HcrLog.debug("cloud", "draw small");
		return cloudDrawable;
	}
	
	@Override
	public void moveTo(int pageno, int pos) {
		// Force is set, so handleTouch lays out pageno first.
		handleTouch(pageno, pos, true);
	}

	/**
	 * Needs a selected page: pageIndex of -1 after clearWords makes the lookup throw.
	 */
	public int getCursorPosition() {
		return ((Integer) pageStarts.get(pageIndex)).intValue() + cursorOffset;
	}

	@Override
	public int getScrollOffset() {
		return 0;
	}

	public boolean isEmpty() {
		return wordCount == 0;
	}

	/**
	 * A page counts as valid once layoutPage has appended the start of the page after it.
	 */
	protected boolean isValidPage(int page) {
		if (page >= 0 && pageStarts.size() > page + 1) {
			return true;
		}
		return false;
	}

	// Lays out pages up to pageno, appending starts and sizes of pages not yet known.
	protected boolean layoutPage(int pageno) {
		// Repeat calls for the same page return at once; clearWords sets layoutedPage to -1 so the
		// next call does the work.
		if (pageno == layoutedPage) {
			return true;
		}

		int frameWidth = getMeasuredWidth();
		// Without a measured width the view measures from the model first; the usable width then
		// excludes left and right padding.
		if (frameWidth <= 0 && model != null) {
			onMeasure(MeasureSpec.EXACTLY | MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY
					| MeasureSpec.UNSPECIFIED);
			frameWidth = getMeasuredWidth();
		}

		frameWidth -= (getPaddingLeft() + getPaddingRight());
		// With no width or no words nothing is laid out and layoutedPage stays as it was.
		if (frameWidth <= 0 || wordCount == 0) {
			return false;
		}

		// A page already known is only re-measured to update extraSpace; otherwise layout resumes
		// at the last recorded start and appends each page up to pageno.
		int page = pageStarts.size() - 1;
		boolean knownPage;
		if (pageStarts.size() > pageno + 1) {
			page = pageno;
			knownPage = true;
		} else {
			knownPage = false;
		}

		for (; page <= pageno; page++) {
			int offset = ((Integer) pageStarts.get(page)).intValue();
			if (offset >= wordCount) {
				break;
			}

			int nchars = 0;
			String text;
			float xpos = getSeparatorWidth() + 0;
			// Adds items while they fit; with frame 300, separator 1 and items 99 wide, three fit
			// (xpos 100, 199, 298) because the fourth would reach 397.
			while (xpos < frameWidth) {
				// At the end of the loaded words the source is asked for more; wordCount then
				// grows, or the page ends.
				if (offset + nchars >= wordCount) {
					if (wordSource != null && wordSource.canLoadMore(wordCount)) {
						wordCount = wordSource.count();
					} else {
						break;
					}
				}

				text = getWord(offset + nchars);
				float itemWidth = textPaint.measureText(text);
				if (itemWidth < minItemWidth) {
					itemWidth = minItemWidth;
				}
				if (showNumbers) {
					itemWidth += numberPadding;
				}
				itemWidth = itemWidth + itemPadding * 2 + getSeparatorWidth();
				// The first item is taken whatever its width, so a word wider than the row still
				// gets a page of its own.
				if (xpos + itemWidth < frameWidth || nchars == 0) {
					xpos += itemWidth;
					nchars++;
				} else {
					break;
				}
			}

			if (!knownPage) {
				pageStarts.add(Integer.valueOf(offset + nchars));
				pageSizes.add(Integer.valueOf(nchars));
			}

			// Leftover width is shared as padding on both sides of each item: in the example above
			// (300 - 298) / 3 / 2 is about 0.33.
			float extra = (frameWidth - xpos) / nchars / 2;
			// On a last page holding one item or filled to at most two thirds, the previous
			// extraSpace is kept if it is no larger than this share, else 0, so a sparse final
			// page is not stretched.
			if (offset + nchars >= wordCount && (nchars <= 1 || xpos <= frameWidth * 2 / 3)) {
				if (extraSpace <= extra) {
					extra = extraSpace;
				} else {
					extra = 0;
				}
			}

			if (extra > 0) {
				extraSpace = extra;
			} else {
				extraSpace = 0;
			}
		}

		// When the next page would start exactly at the end of the loaded words, the source may
		// load more so that page can follow.
		if (pageno + 1 < pageStarts.size()
				&& ((Integer) pageStarts.get(pageno + 1)).intValue() == wordCount
				&& wordSource != null && wordSource.canLoadMore(wordCount)) {
			wordCount = wordSource.count();
		}

		layoutedPage = pageno;
		return true;
	}

	/**
	 * Lays out pages from 0 until the last recorded start reaches wordCount or layoutPage fails.
	 */
	protected void layoutAllPages() {
		int i = 0;
		while (((Integer) pageStarts.get(pageStarts.size() - 1)).intValue() < wordCount) {
			if (!layoutPage(i)) {
				break;
			}
			i++;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// pageIndex is -1 after clearWords, so nothing is drawn until a page is chosen.
		if (wordCount == 0 || pageIndex < 0 || pageIndex >= pageStarts.size()) {
			return;
		}
		
		layoutPage(pageIndex);
		HcrLog.trace("mpageno", pageIndex + "");
		int offset = ((Integer) pageStarts.get(pageIndex)).intValue();
		int pageSize = ((Integer) pageSizes.get(pageIndex)).intValue();
		HcrLog.trace("PSIZE", pageSize + "");
		int frameWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		float paddingSize = itemPadding + extraSpace;
		// Pulls the cursor back onto the page when the page has fewer items than the cursor
		// expects.
		if (cursorOffset > pageSize - 1) {
			cursorOffset = pageSize - 1;
		}

		candidateRects.removeAllElements();
		float xpos = getPaddingLeft();
		// Centres the font's height vertically: with height 60, top -24 and bottom 6 the baseline
		// is (60 - 30) / 2 + 24 = 39.
		int baseline = (getMeasuredHeight() - (fontMetrics.bottom - fontMetrics.top)) / 2
				- fontMetrics.top;
		xpos += drawSeparator(canvas, xpos);

		for (int i = 0; i < pageSize; i++) {
			float numberWidth = 0;
			String number = null;
			if (showNumbers) {
				number = Integer.toString(i + 1);
				numberWidth = numberPaint.measureText(number);
			}

			String word = getWord(offset + i);

			float blankWidth = 0;

			float wordWidth = textPaint.measureText(word);
			// Short words are widened to minItemWidth and drawn centred in it through blankWidth.
			if (wordWidth < minItemWidth) {
				blankWidth = (minItemWidth - wordWidth) / 2;
				wordWidth = minItemWidth;
			}

			float itemWidth = (showNumbers ? numberPadding + paddingSize * 2 : paddingSize * 2)
					+ wordWidth;

			// Backgrounds fill the padded height; the hit rectangle stored below spans only the
			// font's top to bottom around the baseline.
			currentRect.set(xpos, getPaddingTop(), xpos + itemWidth, getHeight()
					- getPaddingBottom());

			if (cursorOffset == i) {
				if (selectedBackground != null) {
					selectedBackground.setBounds((int) currentRect.left, (int) currentRect.top,
							(int) currentRect.right, (int) currentRect.bottom);
					selectedBackground.draw(canvas);
				} else if (selectedBackgroundColor != 0) {
					fillPaint.setColor(selectedBackgroundColor);
					canvas.drawRect(currentRect, fillPaint);
				}
				if (selectedTextColor != 0) {
					textPaint.setColor(selectedTextColor);
				} else {
					textPaint.setColor(textColor);
				}
			} else {
				if (normalBackground != null) {
					normalBackground.setBounds((int) currentRect.left, (int) currentRect.top,
							(int) currentRect.right, (int) currentRect.bottom);
					normalBackground.draw(canvas);
				} else if (normalBackgroundColor != 0) {
					fillPaint.setColor(normalBackgroundColor);
					canvas.drawRect(currentRect, fillPaint);
				}
				textPaint.setColor(textColor);
			}

			// The list was emptied above, so one rectangle is appended per item, keeping index i
			// aligned with moveTouch's results.
			if (candidateRects.size() < pageSize) {
				candidateRects.add(new RectF());
			}

			((RectF) candidateRects.elementAt(i)).set(xpos, fontMetrics.top + baseline, xpos
					+ itemWidth, fontMetrics.bottom + baseline);

			if (showNumbers) {
				// The number is centred in a space of numberPadding plus the item padding.
				canvas.drawText(number, (paddingSize + numberPadding - numberWidth) / 2 + xpos,
						baseline, numberPaint);
				xpos += numberPadding;
			}
			// Nine tenths of the padding goes before the word and another nine tenths after it.
			xpos += 9.0f * paddingSize / 10.0f;

			// Words wider than what is left of the row are cut at the front by ellipsize.
			if (wordWidth > frameWidth - xpos) {
				word = ellipsize(word, frameWidth - xpos);
			}

			canvas.drawText(word, xpos + blankWidth, baseline, textPaint);
			
			HcrLog.debug("isNocandidates", hcrPadView.noCandidates + "");
			HcrLog.debug("isHcrmode", hcrPadView.hcrMode + "");
			// Only the second item can carry a cloud: an empty word gets the big one. On the first
			// page, when the pad has candidates and both cloud flags are set, the small one is
			// drawn and cloudShown is cleared, so later draws skip it.
			if (i == 1 && FeatureFlags.isCloudEnabled()) {
				if (word.equals("")) {
					createBigCloud(xpos, baseline, wordWidth).draw(canvas);
				} else if(pageIndex == 0 && !hcrPadView.noCandidates
						&& FeatureFlags.cloudShown && FeatureFlags.cloudPending) {
					Drawable drawable = createSmallCloud(xpos, baseline, wordWidth);
					drawable.draw(canvas);
					xpos += drawable.getIntrinsicWidth() / 4;
					FeatureFlags.cloudShown = false;
				} 	 
			}

			xpos += 9.0f * paddingSize / 10.0f + wordWidth;
			xpos += drawSeparator(canvas, xpos);
		}
	}

	/**
	 * The words are copied, so later changes to the caller's list do not reach the view;
	 * clearWords restarts paging.
	 */
	public void setWords(List words) {
		clearWords();
		wordList = new Vector(words);
		wordCount = words.size();
		wordSource = null;
	}

	/**
	 * wordList stays empty, so getWord reads every word from src, and layoutPage can raise
	 * wordCount as src loads more.
	 */
	public void setWordSource(CandidateData2 src) {
		clearWords();
		wordList = new Vector();
		wordCount = src.count();
		wordSource = src;
	}

	/**
	 * Returns paging to a single start of 0 with no page selected; moveTo must then pick a page
	 * before anything is drawn.
	 */
	public void clearWords() {
		if (wordList != null) {
			wordList.clear();
		}
		wordCount = 0;
		layoutedPage = -1;
		pageIndex = -1;

		pageStarts.clear();
		pageStarts.add(Integer.valueOf(0));
		pageSizes.clear();

		invalidate();
	}

	@Override
	protected void dispatchGravity(int gravity) {
		// While shown, gravity 3 and 5 (Gravity.LEFT and Gravity.RIGHT) each send their own key
		// code to the listener; other values do nothing.
		if (isShown() && listener != null) {
			if (3 == gravity) {
				listener.sendKey(-107, false, true);
			} else if (5 == gravity) {
				listener.sendKey(-106, false, true);
			}
		}
	}

	public boolean moveNext() {
		// Moves within the current page only and returns false at its last item, leaving page
		// flips to the caller.
		if (wordCount == 0 || !isValidPage(pageIndex)) {
			return false;
		}

		int pageSize = ((Integer) pageSizes.get(pageIndex)).intValue();
		if (cursorOffset + 1 < pageSize) {
			moveTo(pageIndex, cursorOffset + 1);
			return true;
		}
		return false;
	}

	public boolean movePrevious() {
		if (isValidPage(pageIndex) && cursorOffset > 0) {
			moveTo(pageIndex, cursorOffset - 1);
			return true;
		}

		return false;
	}

	protected String getWord(int pos) {
		// Reads the copied list first and the source for indexes beyond it; throws for pos at or
		// past wordCount or when neither holds the word.
		if (pos < wordCount) {
			if (pos < wordList.size()) {
				return (String) wordList.get(pos);
			}
			if (wordSource != null) {
				return wordSource.getWordAt(pos);
			}
		}

		throw new ArrayIndexOutOfBoundsException();
	}

	@Override
	public boolean cancelTouch() {
		// True when a page exists before the current one.
		return pageIndex > 0;
	}

	@Override
	public boolean commitActiveKey() {
		// True when the next page's start is recorded and lies below wordCount, meaning words
		// remain after this page.
		return pageStarts.size() > pageIndex + 1
				&& ((Integer) pageStarts.get(pageIndex + 1)).intValue() < wordCount;
	}

	protected float getSeparatorWidth() {
		// Gives the same widths drawSeparator uses, so layout widths match drawn widths.
		if (separatorDrawable != null) {
			return separatorDrawable.getIntrinsicWidth();
		} else if (separatorColor != 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean handleMotionEvent(MotionEvent e) {
		// Touches are consumed but ignored until the current page is laid out.
		if (!isValidPage(pageIndex) || layoutedPage != pageIndex) {
			return true;
		}

		int touchX = (int) e.getX(); 
		int touchY = (int) e.getY();
		int action = e.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			touchHandled = false;
		}

		// A recognised gesture takes the rest of the touch: the long press is cancelled and
		// touchHandled makes later events of this touch return early.
		if (gestureDetector != null && gestureDetector.onTouchEvent(e)) {
			cancelPending();
			touchHandled = true;
			return true;
		}

		// After an accepted long press, moves are ignored.
		if (pending && action == MotionEvent.ACTION_MOVE || touchHandled) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// On press the item under the finger is selected and spoken, and a message carrying
			// its global and page indexes is queued for 900 ms; cancelPending, release or a move
			// to another item removes it.
			savedOffset = cursorOffset;
			int moveto = moveTouch(touchX, touchY);
			if (moveto >= 0) {
				handleTouch(pageIndex, moveto, false);
				speakCandidate(moveto, true);
				int global = ((Integer) pageStarts.get(pageIndex)).intValue() + moveto;
				pending = false;
				handler.sendMessageDelayed(handler.obtainMessage(3, global, moveto), 900L);
			}
			break;

		case MotionEvent.ACTION_UP:
			// Release drops the queued long-press message, then confirms the item under the finger
			// unless pending was set; the popup closes after 200 ms.
			handler.removeMessages(3);
			moveto = moveTouch(touchX, touchY);
			if (moveto >= 0) {
				invalidate();
				confirmCandidate(((Integer) pageStarts.get(pageIndex)).intValue() + moveto);
			}
			dismissPopup(200L);
			break;

		case MotionEvent.ACTION_MOVE:
			moveto = moveTouch(touchX, touchY);
			if (moveto >= 0) {
				// Moving onto a different item restarts the 900 ms wait for it; when moveTouch
				// finds no item, the wait is just cancelled.
				boolean changed = moveto != cursorOffset;
				handleTouch(pageIndex, moveto, false);
				if (changed) {
					speakCandidate(moveto, false);
					int global = ((Integer) pageStarts.get(pageIndex)).intValue() + moveto;
					handler.removeMessages(3);
					pending = false;
					handler.sendMessageDelayed(handler.obtainMessage(3, global, moveto), 900L);
				}
			} else {
				handler.removeMessages(3);
			}
			break;

		// 3 is MotionEvent.ACTION_CANCEL.
		case 3:
			cancelPending();
			break;
		}

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The model's size, rounded to the nearest pixel, overrides the measure specs when both
		// dimensions are positive.
		if (model != null && model.width > 0 && model.height > 0) {
			setMeasuredDimension((int) (model.width + 0.5), (int) (model.height + 0.5));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public int pageIndex() {
		return pageIndex;
	}
	/**
	 * Pad view created in the constructor; onDraw reads its noCandidates flag when deciding on the
	 * small cloud.
	 */
	private HcrPadAreaView hcrPadView;
}
