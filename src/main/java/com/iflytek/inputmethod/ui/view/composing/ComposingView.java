/*
 * Paints the composing string on a background sized to the text, with the text before the
 * selection, the selected span and the text after it in three colours. The caller sets a
 * ComposingInfo and then calls refresh to invalidate. onDraw reads the text, selection and cursor
 * from it, and onMeasure takes the full screen width only while that text is non-empty. When the
 * text is wider than the screen, it is drawn into an offscreen layer whose clipped edge or edges
 * are faded by erasing with a gradient.
 */
package com.iflytek.inputmethod.ui.view.composing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.ComposingInfo;
import unnamed.HcrLog;
import unnamed.ScreenHelper;

public class ComposingView extends View
{
  private Matrix gradientMatrix;
  private LinearGradient gradient;
  private Paint clearPaint;
  private Paint backgroundPaint;
  private Paint textPaint;
  private Paint.FontMetricsInt fontMetrics;
  private ComposingInfo composingInfo;
  private int beforeColor;
  private int afterColor;
  private int selectedColor;
  private int textSize;
  private Drawable backgroundDrawable;
  private int backgroundColor;

  public ComposingView(Context context, int beforeColor, int afterColor, int selectedColor, int textSize, Drawable backgroundDrawable, int backgroundColor)
  {
    super(context);
    this.beforeColor = beforeColor;
    this.afterColor = afterColor;
    this.selectedColor = selectedColor;
    this.textSize = textSize;
    this.backgroundDrawable = backgroundDrawable;
    this.backgroundColor = backgroundColor;
    this.textPaint = new Paint();
    this.textPaint.setColor(this.beforeColor);
    this.textPaint.setAntiAlias(true);
    this.textPaint.setTextSize(this.textSize);
    this.fontMetrics = this.textPaint.getFontMetricsInt();
    this.clearPaint = new Paint();
    this.gradientMatrix = new Matrix();
    // Runs from opaque black at y 0 to transparent at y 1. The local matrix later stretches it to
    // 25 pixels and turns it horizontal, and with DST_OUT the opaque end erases the text fully
    // while the transparent end leaves it.
    this.gradient = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, -16777216, 0, Shader.TileMode.CLAMP);
    this.clearPaint.setShader(this.gradient);
    this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    this.backgroundPaint = new Paint();
    this.backgroundPaint.setAntiAlias(true);
    this.backgroundPaint.setStyle(Paint.Style.FILL);
  }

  private void drawSegments(Canvas canvas, String text, int x)
  {
    int baseline = -this.fontMetrics.top + getPaddingTop();
    int length = text.length();
    int selectedStart = this.composingInfo.getSelectedStart();
    // The selection end is counted back from the end of the string. With length 10, total count 12
    // and selected end 8 it becomes 10 - 4 = 6, so characters 0 to start-1, start to 5 and 6 to 9
    // get the before, selected and after colours. Nothing is drawn if start exceeds end or end
    // exceeds the length.
    int selectedEnd = length - (this.composingInfo.getTotalCount() - this.composingInfo.getSelectedEnd());
    if ((selectedStart <= selectedEnd) && (selectedEnd <= length))
    {
      this.textPaint.setColor(this.beforeColor);
      canvas.drawText(text, 0, selectedStart, x, baseline, this.textPaint);
      x = (int)(x + this.textPaint.measureText(text, 0, selectedStart));
      this.textPaint.setColor(this.selectedColor);
      canvas.drawText(text, selectedStart, selectedEnd, x, baseline, this.textPaint);
      x = (int)(x + this.textPaint.measureText(text, selectedStart, selectedEnd));
      this.textPaint.setColor(this.afterColor);
      canvas.drawText(text, selectedEnd, length, x, baseline, this.textPaint);
    }
  }

  public void refresh()
  {
    invalidate();
  }

  public void setComposingInfo(ComposingInfo composingInfo)
  {
    this.composingInfo = composingInfo;
  }

  protected void onDraw(Canvas canvas)
  {
    if (this.composingInfo != null)
    {
      String str = this.composingInfo.getComposingText();
      if ((str == null) || (str.length() == 0))
        return;
      // The 10 covers the 5-pixel margin drawn on each side of the text.
      int totalWidth = getPaddingLeft() + getPaddingRight() + 10 + (int)this.textPaint.measureText(str, 0, str.length());
      if (this.backgroundDrawable != null)
      {
        // The background is painted straight onto the canvas before any layer is saved, so the
        // edge fading below erases only text.
        this.backgroundDrawable.setBounds(0, 0, totalWidth, getHeight());
        this.backgroundDrawable.draw(canvas);
      }
      else if (this.backgroundColor != 0)
      {
        this.backgroundPaint.setColor(this.backgroundColor);
        canvas.drawRect(0.0F, 0.0F, totalWidth, getHeight(), this.backgroundPaint);
      }
      int screenWidth = ScreenHelper.getInstance().getScreenWidth();
      if (totalWidth > screenWidth)
      {
        // Text wider than the screen: fade out the clipped edge(s).
        int left = getPaddingLeft();
        int right = screenWidth - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int cursor = this.composingInfo.getCursorPosition();
        int beforeCursorWidth = (int)this.textPaint.measureText(str, 0, cursor);
        int afterCursorWidth = (int)this.textPaint.measureText(str, cursor, str.length());
        int saveCount = canvas.getSaveCount();
        // When the cursor lies within 70 pixels of the left, the text starts at the left, and the
        // right edge is faded from fully erased at right to untouched at right - 25.
        if (getPaddingLeft() + beforeCursorWidth + 5 <= 70)
        {
          canvas.saveLayer(left, top, right, bottom, null, 4);
          drawSegments(canvas, str, getPaddingLeft() + 5);
          this.gradientMatrix.setScale(1.0F, 25.0F);
          this.gradientMatrix.postRotate(90.0F);
          this.gradientMatrix.postTranslate(right, top);
          this.gradient.setLocalMatrix(this.gradientMatrix);
          canvas.drawRect(right - 25, top, right, bottom, this.clearPaint);
        }
        else if (afterCursorWidth + getPaddingRight() + 5 <= screenWidth - 70)
        {
          canvas.saveLayer(left, top, right, bottom, null, 4);
          drawSegments(canvas, str, screenWidth - totalWidth + getPaddingLeft() + 5);
          this.gradientMatrix.setScale(1.0F, 25.0F);
          this.gradientMatrix.postRotate(-90.0F);
          this.gradientMatrix.postTranslate(left, top);
          this.gradient.setLocalMatrix(this.gradientMatrix);
          canvas.drawRect(left, top, left + 25, bottom, this.clearPaint);
        }
        else
        {
          // Otherwise the cursor is pinned at x 70, so 300 pixels of text before it start the text
          // at -230, and both edges are faded.
          canvas.saveLayer(left, top, right, bottom, null, 4);
          canvas.saveLayer(left, top, right, bottom, null, 4);
          drawSegments(canvas, str, 70 - beforeCursorWidth);
          this.gradientMatrix.setScale(1.0F, 25.0F);
          this.gradientMatrix.postRotate(-90.0F);
          this.gradientMatrix.postTranslate(left, top);
          this.gradient.setLocalMatrix(this.gradientMatrix);
          canvas.drawRect(left, top, left + 25, bottom, this.clearPaint);
          this.gradientMatrix.setScale(1.0F, 25.0F);
          this.gradientMatrix.postRotate(90.0F);
          this.gradientMatrix.postTranslate(right, top);
          this.gradient.setLocalMatrix(this.gradientMatrix);
          canvas.drawRect(right - 25, top, right, bottom, this.clearPaint);
        }
        // Pops every layer saved above, one or two, back to the count taken before drawing.
        canvas.restoreToCount(saveCount);
        return;
      }
      drawSegments(canvas, str, getPaddingLeft() + 5);
      return;
    }
    HcrLog.debug("Key9ComposingView", "mComposingInfo is null");
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Height is one line of text from font top to bottom plus vertical padding.
    int textHeight = 0 + (this.fontMetrics.bottom - this.fontMetrics.top) + getPaddingTop();
    int height = textHeight + getPaddingBottom();
    int width = 0;
    if (this.composingInfo != null)
    {
      String str = this.composingInfo.getComposingText();
      if ((str != null) && (str.length() != 0))
        width = ScreenHelper.getInstance().getScreenWidth();
    }
    setMeasuredDimension(width, height);
  }
}
