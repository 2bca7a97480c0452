/*
 * Draws fade edges over a FlingScrollArea after the base area drawing: a top edge when the area
 * can scroll up and a bottom edge when it can scroll down. Each edge comes from its style's
 * drawable or, without one, from a vertical LinearGradient defined over a unit height and then
 * scaled into place. Left and right edges reuse the head and tail drawables and have no gradient
 * fallback. Styles from styleHolder override the area's own, and if either style is missing
 * nothing is drawn.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.display.impl.FlingScrollArea;

/**
 * 有渐变效果的边界绘制器
 *
 */
public final class GradientEdgeDrawer extends AreaDrawer {

	/**
	 * Shared by both gradients; each use starts with setScale, which replaces its previous
	 * contents.
	 */
	protected Matrix matrix;
	protected Shader topShader;
	protected Paint topPaint;
	protected Shader bottomShader;
	protected Paint bottomPaint;
	
	@Override
	public final void drawCanvas(Canvas canvas) {
		super.drawCanvas(canvas);
		FlingScrollArea area = (FlingScrollArea)display;
		StyleData head = area.getStyleData2();
		ElementBounds headBounds = area.getHeadBounds();
		StyleData tail = area.getSecondaryStyle();
		ElementBounds tailBounds = area.getTailBounds();
		
		if (styleHolder != null) {
			if (styleHolder.getHeadStyle() != null) {
				head = styleHolder.getHeadStyle();
			}
			if (styleHolder.getTailStyle() != null) {
				tail = styleHolder.getTailStyle();
			}
		}
		
		if (head == null || tail == null) {
			return;
		}
		
		boolean needDrawTopGradient = false;
		boolean needDrawBottomGradient = false;
		
		if (area.canScrollDown()) {
			needDrawBottomGradient = true;
		}
		
		boolean needDrawRightEdge = area.canScrollRight();
		
		if (area.canScrollUp()) {
			needDrawTopGradient = true;
		}
		
		boolean needDrawLeftEdge = area.canScrollLeft();
		
		ElementBounds scrollBounds = area.getAreaData();
		
		// Any canvas saves made after this point are popped by restoreToCount at the end.
		int id = canvas.getSaveCount();
		
		// draw top gradient edge.
		if (needDrawTopGradient) {
			Drawable edge = head.getDrawable();
			if (edge != null) {
				area.setHeadBounds(edge);
				edge.draw(canvas);
			} else {
				int color = head.getColor();
				// The paint and shader are built only on the first top-gradient draw, from the
				// head color at that time.
				if (topPaint == null) {
					topPaint = new Paint();
					if (matrix == null) {
						matrix = new Matrix();
					}
					// A non-zero color fades from the opaque color to the same RGB at alpha 0; for
					// example, 0x336699 runs from 0xFF336699 to 0x00336699. A zero color instead
					// uses DST_OUT to erase existing pixels, most strongly at the edge.
					if (color != 0) {
						topShader = new LinearGradient(0, 0, 0, 1, 
								0xFF000000 | color, color & 0xFFFFFF, Shader.TileMode.CLAMP);
						topPaint.setShader(topShader);
						topPaint.setXfermode(null);
					} else {
						topShader = new LinearGradient(0, 0, 0, 1, 
								0xFF000000, 0, Shader.TileMode.CLAMP);
						topPaint.setShader(topShader);
						topPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
					}
				}
				// Stretches the 0-to-1 gradient to the head height and moves it to the head
				// position, so the opaque end sits at the top of the head bounds.
				matrix.setScale(1, headBounds.getHeight());
				matrix.postTranslate(headBounds.getX(), headBounds.getY());
				topShader.setLocalMatrix(matrix);
				canvas.drawRect((int)headBounds.getX(), (int)headBounds.getY(), 
						(int)(headBounds.getX() + headBounds.getWidth()), 
						(int)(headBounds.getY() + headBounds.getHeight()), topPaint);
			}
		}
		
		// draw left gradient edge.
		if (needDrawLeftEdge) {
			// The left edge reuses the head drawable and draws nothing when the style has no
			// drawable.
			Drawable edge = head.getDrawable();
			if (edge != null) {
				area.setHeadBounds(edge);
				edge.draw(canvas);
			}
		}
		
		// draw bottom gradient edge.
		if (needDrawBottomGradient) {
			Drawable edge = tail.getDrawable();
			if (edge != null) {
				area.setTailBounds(edge);
				edge.draw(canvas);
			} else {
				int color = tail.getColor();
				if (bottomPaint == null) {
					bottomPaint = new Paint();
					if (matrix == null) {
						matrix = new Matrix();
					}
					if (color != 0) {
						bottomShader = new LinearGradient(0, 0, 0, 1,
								0xFF000000 | color, color & 0xFFFFFF, Shader.TileMode.CLAMP);
						bottomPaint.setShader(bottomShader);
						bottomPaint.setXfermode(null);
					} else {
						bottomShader = new LinearGradient(0, 0, 0, 1,
								0xFF000000, 0, Shader.TileMode.CLAMP);
						bottomPaint.setShader(bottomShader);
						bottomPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
					}
				}
				// After scaling, the 180-degree rotation flips the gradient, and the translation
				// puts its opaque end on the bottom of scrollBounds. The rectangle spans the tail
				// height upward from there.
				matrix.setScale(1, tailBounds.getHeight());
				matrix.postRotate(180);
				matrix.postTranslate(tailBounds.getX(), scrollBounds.getY() + scrollBounds.getHeight());
				bottomShader.setLocalMatrix(matrix);
				canvas.drawRect((int)tailBounds.getX(), 
						(int)(scrollBounds.getY() + scrollBounds.getHeight() - tailBounds.getHeight()),
						(int)(tailBounds.getX() + tailBounds.getWidth()),
						(int)(scrollBounds.getY() + scrollBounds.getHeight()), bottomPaint);
			}
		}
		
		// draw right gradient edge.
		if (needDrawRightEdge) {
			// The right edge reuses the tail drawable and draws nothing when the style has no
			// drawable.
			Drawable edge = tail.getDrawable();
			if (edge != null) {
				area.setTailBounds(edge);
				edge.draw(canvas);
			}
		}
		
		canvas.restoreToCount(id);
	}
}
