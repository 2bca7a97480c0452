/*
 * Draws an editable panel for composing text, with a close icon and a blinking cursor. reset lays
 * the source text out into lines, draws them into an offscreen ARGB bitmap through bitmapCanvas,
 * and places the cursor and close rectangles; draw then paints the background, the close icon,
 * that bitmap and the cursor. onTouchEvent maps a touch point back to a cursor index, hands it to
 * textSource, and queues messages on a ComposingHandler. Those messages pass the bitmap to the
 * renderer at the touch point, detach the renderer, or toggle cursorVisible. Blink messages and
 * preview messages share one handler, so each scheduling method first removes pending messages of
 * its own kind, and release removes them all.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlHost;
import com.iflytek.inputmethod.newui.view.display.api.AreaRenderer;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.BitmapUtils;

import java.util.ArrayList;

/**
 * 长文本编辑Drawer
 *
 */
public final class ComposingEditDrawer extends FadeTextDrawer {
	
    
    /**
     * 长文本编辑功能当前所持有的TextBitmap对象
     */
    Bitmap textBitmap;
    
    /**
     * Receives layout, attach, detach, recycle and invalidate calls from this drawer and from
     * ComposingHandler, which also passes it textBitmap to draw at a touch point.
     */
    AreaRenderer renderer;
    
    /**
     * Whether the cursor is currently shown.
     */
    boolean cursorVisible;
    /**
     * Set in applyStyle; it tints bgDrawable on the first content draw and goes to the renderer
     * with every bitmap message.
     */
    int bgColor;
    
    /**
     * Bound to textBitmap in reset, so drawText renders the lines into the bitmap rather than onto
     * the view.
     */
    private Canvas bitmapCanvas;
    
    /**
     * One Rect per laid-out line, rebuilt on every drawText call; onTouchEvent uses the active
     * line's vertical centre as the preview y.
     */
    private ArrayList lineRects;
    /**
     * The left x that reset last passed to drawText; touch hit testing adds it to measured prefix
     * widths.
     */
    private int textX;
    
    /**
     * The touch-down point; a MOVE only counts once the finger is more than 5 px from it on either
     * axis.
     */
    private float downX;
    private float downY;
    /**
     * A rectangle which presents the place of 'close' icon.
     */
    private RectF closeRect;
    /**
     * Margin set in setBounds from the height, used to grow touchRect and to widen the close-icon
     * test.
     */
    private float touchPadding;
    /**
     * Index into lines of the line holding the cursor, or of the last touched line.
     */
    private int activeLine;
    
    /**
     * Bounds grown by touchPadding above, below and to the right; touches outside it are handled
     * as ACTION_CANCEL.
     */
    protected RectF touchRect;
    /**
     * The cursor position as last read back from textSource.
     */
    private int cursorIndex;
    /**
     * cursorIndex at ACTION_DOWN; UP and CANCEL compare against it to decide whether to commit the
     * cursor change.
     */
    private int downCursorIndex;
    
    /**
     * Message codes: 0 toggles the cursor, 1 and 2 draw the bitmap at a point, and 3 detaches the
     * renderer.
     */
    private Handler handler = new ComposingHandler(this);

    /**
     * Each flag is set when its drawable is first tinted, so later draws skip tinting it again.
     */
    protected boolean bgTinted;
    protected boolean closeTinted;
    protected boolean cursorTinted;
    
    /**
     * The drawable which is displayed at the top-right place.
     */
    private Drawable closeDrawable;
    private Drawable bgDrawable;
    private Drawable cursorDrawable;
    
    /**
     * How many lines this drawer displays.
     */
    private int lineCount;
    /**
     * The text size which is different from {@link FadeTextDrawer#textSize}.
     */
	private float textSize2;
	/**
	 * The width of text's cursor.
	 */
	private int cursorWidth;
	/**
	 * The width of close element.
	 */
	private int closeWidth;
	/**
	 * The height of close element.
	 */
	private int closeHeight;
	/**
	 * A gap between close element and text.
	 */
	private int closeGap;
	
	/**
	 * The lines the text is laid out into.
	 */
	private ArrayList lines;
	
	/**
	 * Cursor bounds in drawer coordinates from updateCursorRect; it is also sent to the renderer
	 * with the bitmap.
	 */
	Rect cursorRect;
	/**
	 * The area that blink messages invalidate: draw resets it to the cursor rectangle, and cursor
	 * moves grow it by union.
	 */
	Rect dirtyRect;
	
	/**
	 * Padding of the whole element(background).
	 */
	private int bgPaddingX;
	/**
	 * Both paddings are two fifths of bgDrawable's intrinsic size; for example, a 50x30 drawable
	 * gives 20 and 12.
	 */
	private int bgPaddingY;
	
	/**
	 * Create a {@link ComposingEditDrawer drawer}.
	 */
	public ComposingEditDrawer(Context context, ControlHost controller, AreaRenderer renderer) {
		super(controller);
		this.renderer = renderer;
		
		// Starts visible, so the first draw paints the cursor before any blink message arrives.
		cursorVisible = true;
		bitmapCanvas = new Canvas();
		lines = new ArrayList();
		lineRects = new ArrayList();
		closeRect = new RectF();
		touchRect = new RectF();
		cursorRect = new Rect();
		dirtyRect = new Rect();
		
		// load the resources.
		closeDrawable = context.getResources().getDrawable(DrawableResourceIds.composing_edit_close);
		bgDrawable = context.getResources().getDrawable(DrawableResourceIds.composing_edit_bg);
		cursorDrawable = context.getResources().getDrawable(DrawableResourceIds.composing_edit_cursor_gray);
		
		lineCount = 1;
		activeLine = 0;
		
		// Without a background drawable, both paddings stay 0.
		Drawable drawable = bgDrawable;
		int[] def = { 0, 0 };
		if (drawable != null) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			def[0] = width * 2 / 5;
			def[1] = height * 2 / 5;
		}
		bgPaddingX = def[0];
		bgPaddingY = def[1];
		closeWidth = closeDrawable.getIntrinsicWidth();
		closeHeight = closeDrawable.getIntrinsicHeight();
		// The gap is a fifth of the close width; for example, 40 px gives 8.
		closeGap = (int) (closeWidth * 0.2f);
		cursorWidth = cursorDrawable.getIntrinsicWidth();
	}
	
	/**
	 * 取消待处理的1、2、3号消息，并发送新的消息
	 */
	private void scheduleAction(int what, long delay, int arg1, int arg2) {
		// Keeps at most one preview action queued: a later move or up replaces a delayed show that
		// has not yet fired.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		
		// For codes 1 and 2, arg1 and arg2 carry the touch x and the line-centre y.
		Message msg = handler.obtainMessage(what, arg1, arg2);
		if (delay <= 0) {
			handler.sendMessage(msg);
		} else {
			handler.sendMessageDelayed(msg, delay);
		}
	}
	
	/**
	 * 显示cursor，blink为true时开始闪烁
	 */
	private void scheduleHide(long delay, boolean blink) {
		// Removing queued blink messages first keeps a single self-reposting blink chain alive.
		handler.removeMessages(0);
		
		int repeat = blink ? 1 : 0;
		int show = 1;
		
		// arg1 = 1 makes the handler re-post every 600 ms; arg2 = 1 makes the first message show
		// the cursor.
		Message msg = handler.obtainMessage(0, repeat, show);
		if (delay <= 0) {
			handler.sendMessage(msg);
		} else {
			handler.sendMessageDelayed(msg, delay);
		}
	}
	
	/**
	 * 更新cursor位置
	 * 
	 */
	private void updateCursorRect() {
		// Relies on lines from an earlier reset; with no source or empty text it leaves cursorRect
		// as it was.
		if (textSource == null) {
			return;
		}
		String text = textSource.getText();
		if (text == null || text.length() == 0) {
			return;
		}
		
		Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
		paint.setColor(backgroundColor);
		paint.setTextSize(textSize2);
		
		// Uses the same left offset that reset passes to drawText, so the cursor lines up with the
		// drawn glyphs.
		int offset = getPaddingLeft() + 5;
		Paint.FontMetricsInt metric = PaintCreator.getFontMetricsInt(paint);
		int y1 = getPaddingTop() + bgPaddingX;
		int lineHeight = (int) Math.ceil(metric.bottom - metric.top);
		
		cursorIndex = textSource.getCursorIndex();
		int charCount = text.length() - cursorIndex;
		for (int i = 0; i < lineCount; i++) {
			int y = y1 + lineHeight * i;
			String line = (String) lines.get(i);
			charCount -= line.length();
			if (charCount <= 0) {
				activeLine = i;
				int cursorX = (int) (paint.measureText(line, 0, line.length() + charCount) + offset);
				cursorRect.left = cursorX;
				// The rectangle is inset 2 px from the line top and is the line height minus 2
				// tall.
				cursorRect.top = y + 2;
				cursorRect.right = cursorX + cursorWidth;
				cursorRect.bottom = cursorRect.top + lineHeight - 2;
				break;
			}
		}
	}
	
	/**
	 * 取消所有待处理的消息
	 * 
	 */
	private void cancelMessages() {
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
	}
	
	/**
	 * Only records the index; cursorRect itself is recomputed later, by reset or a touch.
	 */
	@Override
	public final void onIndexChanged(int newIndex) {
		cursorIndex = newIndex;
		// Show the cursor and start blinking after 600 ms.
		scheduleHide(600, true);
	}
	
	/**
	 * Draws nothing until reset has built textBitmap.
	 */
	@Override
	public final void draw(Canvas canvas) {
		if (textSource == null) {
			return;
		}
		String text = textSource.getText();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		
		if (textBitmap == null) {
			return;		// No bitmap created, don't draw anything.
		}
		
		Paint ori = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
		ori.setColor(backgroundColor);
		ori.setTextSize(textSize2);
		
		// Get the preferred width.
		int extraWidth = getPaddingLeft() + getPaddingRight() + 10 + closeGap;
		// The content width is the measured text plus the paddings, 10 px, the gap and the close
		// icon, capped at the source's maximum width. Example: 200 px of text, paddings of 8, gap
		// 8 and close 40 give 200 + 34 + 40 = 274. This is the same width reset passes to
		// setBounds.
		int w1 = (int) ori.measureText(text, 0, text.length()) + extraWidth + closeWidth;
		int w2 = textSource.getMaxWidth();
		w1 = Math.min(w2, w1);
		
		// Draw background and other element.
		drawContent(canvas, w1);
		// Draw text.
		canvas.drawBitmap(textBitmap, 0, 0, null);
		// Draw cursor.
		Rect rect = cursorRect;
		if (cursorVisible) {
			if (!cursorTinted) {
				cursorTinted = true;
				DrawHelper.tintDrawable(cursorDrawable, backgroundColor);
			}
			DrawHelper.drawDrawableInRect(canvas, cursorDrawable, rect, -1);
		}
		
		// Marks only the cursor area as dirty, so blink messages redraw just the cursor.
		dirtyRect.set(cursorRect);
	}
	
	@Override
	protected final void drawContent(Canvas canvas, int contentWidth) {
		if (styleData == null) {
			return;
		}
		int paddingX = bgPaddingX;
		int paddingY = bgPaddingY;

		Paint paint = PaintCreator.obtainAntiAliasPaint();
		// The style background is tinted with the skin color once, on the first content draw, with
		// the enabled flag as the marker.
		if (!this.enabled) {
			this.enabled = true;
			DrawHelper.tintStyleBackground(this.styleData, SkinUtils.getSkinColor());
		}
		
		// When drawDrawableAt returns false, a filled rounded rectangle in the style color covers
		// the same box instead, with radii of 0 when the style has none.
		if (!DrawHelper.drawDrawableAt(canvas, styleData.getDrawable(), 0, paddingX, contentWidth - paddingY, getMeasuredHeight(), -1)) {
			float[] offsets = styleData.getCornerRadii();
			DrawHelper.drawFillRect(canvas, paint, 
					styleData.getColor(), 0f, 
					paddingX, contentWidth - paddingY, getMeasuredHeight(),
					offsets == null ? 0 : offsets[0], 
					offsets == null ? 0 : offsets[1], -1);
		}
      
		if (!bgTinted) {
			bgTinted = true;
			DrawHelper.tintDrawable(bgDrawable, bgColor);
		}
		
		// bgDrawable is drawn under the close icon in the same box, closeWidth by closeHeight, at
		// the top-right of the content width.
		DrawHelper.drawDrawableAt(canvas, bgDrawable, contentWidth - closeWidth, 0, contentWidth, closeHeight, -1);
		if (!closeTinted) {
			closeTinted = true;
			DrawHelper.tintDrawable(closeDrawable, backgroundColor);
		}
		DrawHelper.drawDrawableAt(canvas, closeDrawable, contentWidth - closeWidth, 0, contentWidth, closeHeight, -1);
	}
	
	@Override
	protected final void drawText(Canvas canvas, Paint paint, String text, int offset) {
		textX = offset;
		
		Paint.FontMetricsInt metric = PaintCreator.getFontMetricsInt(paint);
		// y1 is the first baseline and y2 the first line top, both shifted down by bgPaddingX.
		int y1 = -metric.top + getPaddingTop() + bgPaddingX;
		int y2 = getPaddingTop() + bgPaddingX;
		int lineHeight = (int) Math.ceil(metric.bottom - metric.top);
		
		int[] ass = new int[2];
		lineRects.clear();
		
		int k = 0;
		for (int i = 0; i < lines.size(); i++) {
			int y = y1 + lineHeight * i;
			int lineTop = y2 + lineHeight * i;
			String line = (String) lines.get(i);

			int[] val = textSource.getHighlightRange();
			// If it is equal, then there is no highlight.
			if (val[1] > val[0]) {
				// Draw the highlight part.
				int endLoc = k + line.length();
				if (endLoc < val[0] || k > val[1]) {
					// Current line doesn't have highlight.
					ass[0] = -1;
					ass[1] = -1;
				} else {
					// Current line should be highlighted.
					ass = new int[2];
					if (k < val[0]) {
						ass[0] = val[0] - k;
					} else {
						ass[0] = 0;
					}
					if (endLoc < val[1]) {
						ass[1] = line.length();
					} else {
						ass[1] = val[1] - k;
					}
				}
			}
			// Only a non-empty column span gets a box.
			if (ass[1] > ass[0]) {
				int highlightLeft = (int) (offset + paint.measureText(line, 0, ass[0]));
				int highlightRight = (int) (offset + paint.measureText(line, 0, ass[1]));
				int highlightBottom = lineTop + lineHeight;
				// A simple solution to compute the text's color difference.
				int topTextColor = textColor;
				int topBorderColor = borderColor;
				boolean needBorderColor;
				if (topBorderColor != 0 && topBorderColor != topTextColor) {
					int r1 = Color.red(topTextColor);
					int g1 = Color.green(topTextColor);
					int b1 = Color.blue(topTextColor);
					int r2 = Color.red(topBorderColor);
					int g2 = Color.green(topBorderColor);
					int b2 = Color.blue(topBorderColor);
					int r3 = r1 - r2;
					int g3 = g1 - g2;
					int b3 = b1 - b2;
					double rgb = Math.sqrt(r3 * r3 + g3 * g3 + b3 * b3);
					needBorderColor = rgb > 100;
				} else {
					needBorderColor = false;
				}
				if (needBorderColor) {
					DrawHelper.drawFillRect(canvas, paint, borderColor,
							highlightLeft, lineTop, highlightRight, highlightBottom, 0, 0, -1);
				}
			}

			// The text is painted in backgroundColor at textSize2, replacing whatever color the
			// box step left on the paint.
			paint.setColor(backgroundColor);
			paint.setTextSize(textSize2);
			canvas.drawText(line, offset, y, paint);
			int width = (int)paint.measureText(line, 0, line.length());
			lineRects.add(new Rect(offset, lineTop, offset + width, lineTop + lineHeight));
			
			k += line.length();
		}
	}
	
	@Override
	public final void applyStyle(PanelData paneData) {
		super.applyStyle(paneData);
		
		// 计算文本字号
		if (paneData != null) {
			StyleData data = paneData.findStyle(1);
			if (data != null) {
				this.textSize = (int) (data.getFontSize() * 1.5f);
				this.textSize2 = textSize;
			}
		}
		
		// 计算背景颜色
		if (styleData != null) {
			Drawable background = styleData.getDrawable();
			if (background == null) {
				bgColor = styleData.getColor();
			} else {
				bgColor = SkinUtils.getSkinColor();
				if (bgColor == 0) {
					bgColor = BitmapUtils.getCenterColorFromDrawable(background);
				}
			}
		}
	}
	
	/**
	 * Returns false only when the superclass rejects the event. The resulting index counts
	 * characters after the touch point, matching updateCursorRect.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!super.onTouchEvent(event)) {
			return false;
		}

		// Any accepted touch shows the cursor at once.
		cursorVisible = true;
		int act = event.getAction();
		float tx = event.getX();
		float ty = event.getY();

		// Touches outside the touch area are handled as a cancel.
		boolean value = containsPoint(touchRect, tx, ty);
		if (!value) {
			act = MotionEvent.ACTION_CANCEL;
		}

		boolean moved;

		switch (act) {
			// DOWN falls through into MOVE, so a press is hit-tested immediately.
			case MotionEvent.ACTION_DOWN:
				// Init the start point.
				downX = tx;
				downY = ty;
				// Save the index before moving.
				downCursorIndex = cursorIndex;
			case MotionEvent.ACTION_MOVE:
				float moveX = downX;
				float moveY = downY;
				float distX = Math.abs(tx - moveX);
				float distY = Math.abs(ty - moveY);
				// DOWN always counts as moved; MOVE counts only beyond 5 px on either axis from
				// the down point.
				if (act == MotionEvent.ACTION_DOWN || distX > 5 || distY > 5) {
					moved = true;
				} else {
					moved = false;
				}
				if (moved) {
					// Compute the position by Point.
					int newIndex = 0;
					// The rectangle of the active line.
					Rect temp;
					Paint paint = PaintCreator
							.createFontPaint(Settings2.getKeyFontsName());
					paint.setTextSize(textSize2);

					Paint.FontMetricsInt metric = PaintCreator
							.getFontMetricsInt(paint);
					int y1 = getPaddingTop() + bgPaddingX;
					int lineHeight = (int) Math.ceil(metric.bottom - metric.top);
					int y2 = y1 + lineHeight;

					int linesSize = lines.size();
					if (lines != null && linesSize > 0) {
						boolean catched = false;
						// Whether the touched character has been found. Once it
						// is found, the lengths of the following lines are added.
						for (int i = 0; i < linesSize; i++) {
							String line = (String) lines.get(i);
							int lineTop = lineHeight * i + y1;
							int lineBottom = lineHeight * i + y2;
							if (line == null || line.length() <= 0) {
								continue;
							}
							if ((i == 0 && ty <= lineBottom) || (i == linesSize - 1 && ty >= lineTop)
									|| (i > 0 && i < linesSize - 1 && ty <= lineBottom && ty > lineTop)) {
								// The point is in the line.
								activeLine = i;
								// 判断是否点中close按钮，如果点中，则不再进行该区域点击之分析
								if (tx - paint.measureText(line, 0, line.length()) < closeWidth + touchPadding) {
									// Scans from the line end leftwards for the first prefix whose
									// right edge lies left of tx; newIndex is the number of
									// characters after it. In 'abcd', a tap between 'b' and 'c'
									// stops at j = 2 and gives 2.
									for (int j = line.length(); j >= 0; j--) {
										float tempX = paint.measureText(line, 0, j) + textX;
										if (tempX < tx) {
											// The point is in string i.
											newIndex = line.length() - j;
											catched = true;
											break;
										}
									}
								}
							} else {
								// Every line after the hit line adds its full length, so the index
								// counts characters through to the end of the text.
								if (catched) {
									newIndex += line.length();
								}
							}
						}
						if (!catched) {
							// No character was found for the point.
							newIndex = -1;
						}
					}

					if (newIndex < 0 && act == MotionEvent.ACTION_MOVE) {
						// The point is not in text.
						renderer.onDetach();
					} else {
						// Here we deal with 'newIndex < 0' only in touch_down.
						boolean valid = true;
						if (act == MotionEvent.ACTION_DOWN && newIndex < 0) {
							valid = false;
							newIndex = 0;
						}

						textSource.setCursorIndex(newIndex);

						// Read the index back from textSource, which may adjust it.
						int newCursorIndex = textSource.getCursorIndex();
						boolean cursorChanged = cursorIndex != newCursorIndex;
						cursorIndex = newCursorIndex;
						int screenY;
						// Refresh the old and the new cursor area when the cursor moved.
						if (cursorChanged) {
							// Unioning before and after the update makes dirtyRect cover both the
							// old and the new cursor positions.
							dirtyRect.union(cursorRect);
							updateCursorRect();
							dirtyRect.union(cursorRect);
						}
						
						if (valid) {
							// The preview y is the active line's vertical centre when its rect
							// exists, otherwise the raw touch y.
							if (lineRects != null && activeLine < lineRects.size()) {
								temp = (Rect) lineRects.get(activeLine);
								screenY = (temp.bottom + temp.top) / 2;
							} else {
								screenY = (int) ty;
							}
							// DOWN shows the preview after 300 ms and MOVE redraws it at once;
							// either one replaces any pending preview message.
							if (act == MotionEvent.ACTION_DOWN && newCursorIndex >= 0) {
								scheduleAction(1, 300, (int) tx, screenY);
							} else if (act == MotionEvent.ACTION_MOVE) {
								scheduleAction(2, 0, (int) tx, screenY);
							}
						}

						if (cursorChanged) {
							// A moved cursor is shown steadily, without blinking, while the finger
							// is down.
							scheduleHide(0, false);
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// closeRect is set in reset; a tap on it cancels every message and recycles the
				// renderer instead of committing the cursor.
				boolean onClose = containsPoint(closeRect, tx, ty);
				if (onClose) {
					cancelMessages();
					renderer.onRecycle();
				} else {
					// 判断cursor位置是否已经移动过
					boolean cursorIndexChanged = downCursorIndex != cursorIndex;
					if (cursorIndexChanged) {
						textSource.commitCursorChange();
					}
					scheduleHide(0, true);
				}
				// Code 3 detaches the renderer in both branches.
				scheduleAction(3, 0, 0, 0);
				break;

			case MotionEvent.ACTION_CANCEL:
				// Touches that leave touchRect also arrive here, because act was rewritten above.
				boolean changed = downCursorIndex != cursorIndex;
				if (changed) {
					textSource.commitCursorChange();
				}
				scheduleAction(3, 0, 0, 0);
				scheduleHide(0, true);
				break;
		}

		return true;
	}
	
	@Override
	public final void reset() {
		if (textSource == null) {
			return;
		}
		String text = textSource.getText();
		// Before its first measure the drawer has no height to make the bitmap with; the measure
		// that follows lays it out again.
		if (text == null || text.length() == 0 || getMeasuredHeight() <= 0) {
			return;
		}

		Paint paint;
		boolean textChanged;
		int width1;
		int width3;

		// A new bitmap is needed when none exists, when the maximum width differs from the bitmap
		// width, or when the line count or text size changes below.
		textChanged = textBitmap == null;
		if (textBitmap != null) {
			int width2 = textBitmap.getWidth();
			// The bitmap has to be re-created when the width changes.
			if (textSource.getMaxWidth() != width2) {
				textChanged = true;
			}
		}

		paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());

		width1 = getPaddingLeft() + 5;
		// The text is laid out on every reset, since the lines depend on the maximum width and
		// the paint is set up here.
		{ // Lay the text out into lines.
			int oldLineCount = lineCount;
			paint.setColor(backgroundColor);
			// Layout starts from textSize; whatever size is left on the paint afterwards becomes
			// textSize2.
			paint.setTextSize(textSize);
			// Usable width is the maximum width minus the paddings, the close icon, 5 px and the
			// gap; for example, 600 - 8 - 8 - 40 - 5 - 8 = 531.
			int permitTextWidth = textSource.getMaxWidth() - getPaddingLeft()
					- getPaddingRight() - closeWidth - 5 - closeGap;
			DrawHelper.layoutTextToLines(paint, text, lines, permitTextWidth,
					ImeEnvironment.getInstance().isScreenLandscape() ? 2 : 3);
			lineCount = lines.size();
			float oldTextSize = textSize2;
			textSize2 = paint.getTextSize();
			boolean changed = oldLineCount != lineCount || oldTextSize != textSize2;
			// A change in line count or text size calls the renderer's onLayout and forces a new
			// bitmap.
			if (changed) {
				renderer.onLayout();
				textChanged = true;
			}
		}

		if (textChanged) { // Re-create the whole bitmap.
			if (textBitmap != null) {
				textBitmap.recycle();
			}
			textBitmap = Bitmap.createBitmap(textSource.getMaxWidth(),
					getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			bitmapCanvas.setBitmap(textBitmap);
		} else { // Reuse the bitmap and clear it.
			// Clearing to transparent stops the previous glyphs from showing through the redrawn
			// lines.
			textBitmap.eraseColor(0);
		}

		// Uses the left padding plus 5 as the offset, the same one updateCursorRect uses.
		drawText(bitmapCanvas, paint, text, width1);

		// width1 is reused for the bounds width, using the same formula as draw.
		width1 = getPaddingLeft() + getPaddingRight() + 10 + closeGap
				+ (int) paint.measureText(text, 0, text.length()) + closeWidth;
		width3 = Math.min(textSource.getMaxWidth(), width1);
		dirtyRect.union(cursorRect);
		updateCursorRect();
		dirtyRect.union(cursorRect);
		setBounds(width3, getMeasuredHeight());

		// The close box starts closeWidth left of the right bound, shifted by the left padding,
		// and spans closeHeight down from the top padding; for example, bound 274, close 40 and
		// padding 8 give a left edge of 242.
		float left = width3 + 0;
		getMeasuredHeight();
		left -= closeWidth;
		left += getPaddingLeft();

		closeRect.left = left;
		closeRect.top = 0 + getPaddingTop();
		closeRect.right = left + closeWidth;
		closeRect.bottom = getPaddingTop() + closeHeight;
	}
	
	/**
	 * touchPadding is 70% of the height divided by the line count; for example, height 90 gives 21
	 * with 3 lines and 63 with one. touchRect grows the bounds by that amount up, down and right,
	 * but not left.
	 */
	@Override
	protected final void setBounds(float width, float height) {
		super.setBounds(width, height);

		if (lineCount > 1) {
			touchPadding = height * 0.7f / lineCount;
		} else {
			touchPadding = height * 0.7f;
		}

		touchRect.top = bounds.top - touchPadding;
		touchRect.bottom = bounds.bottom + touchPadding;
		touchRect.left = bounds.left;
		touchRect.right = bounds.right + touchPadding;
	}
	
	/**
	 * Removes every pending handler message, so no blink or preview runs after release.
	 */
	@Override
	public final void release() {
		cancelMessages();
	}
	
	/**
	 * Adds the gap between the text and the close icon to the superclass width.
	 */
	@Override
	public final int getTextWidth() {
		return super.getTextWidth() + closeGap;
	}
	
	/**
	 * Reports the size left by the last layout, which can differ from textSize.
	 */
	@Override
	protected final float getTextSize() {
		return textSize2;
	}
	
	@Override
	protected final int getExtraWidth() {
		return closeWidth;
	}
	
	@Override
	protected final int getExtraHeight() {
		return bgPaddingX;
	}
	
	@Override
	protected final int getLineCount() {
		return lineCount;
	}
}
