/*
 * Draws a bitmap spinning around the centre of the bound area's first key area, at the angle held
 * in rotation. bind takes the frame delay, centre and bitmap from the model. Attaching to a window
 * posts message 0 to SpeechWaitHandler after frameDelay milliseconds, and detaching removes any
 * pending message 0. The static accessors let the handler advance and wrap the angle.
 */
package com.iflytek.inputmethod.ui.view.candidates;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.iflytek.inputmethod.ui.view.base.AreaView;

import unnamed.AreaBinder;
import unnamed.AreaModel;
import unnamed.InputController;
import unnamed.KeyArea;
import unnamed.SpeechWaitHandler;

public class SpeechWaitView extends AreaView
{
  /**
   * Milliseconds between frames; stays 60 when the model's interval is 0.
   */
  private int frameDelay = 60;
  private int rotation = 0;
  private Bitmap bitmap;
  protected Paint paint2;
  private float centerX;
  private float centerY;
  private Handler handler2 = new SpeechWaitHandler(this);

  public SpeechWaitView(Context context)
  {
    super(context);
  }

  // Accessors used by the animation handler.
  public static int getFrameDelay(SpeechWaitView view)
  {
    return view.frameDelay;
  }

  public static int addRotation(SpeechWaitView view, int delta)
  {
    return view.rotation += delta;
  }

  /**
   * Keeps the angle bounded, e.g. 370 with modulus 360 becomes 10.
   */
  public static int wrapRotation(SpeechWaitView view, int modulus)
  {
    return view.rotation %= modulus;
  }

  public void bind(AreaModel areaModel, AreaBinder binder, InputController controller)
  {
    super.bind(areaModel, binder, controller);
    if (areaModel.interval != 0)
      this.frameDelay = areaModel.interval;
    this.paint2 = new Paint();
    this.paint2.setAntiAlias(true);
    this.paint2.setStyle(Paint.Style.FILL);
    // Needs at least one key area, and its first drawable must be a BitmapDrawable or the cast
    // below throws.
    this.centerX = ((KeyArea)areaModel.keyAreas.get(0)).left + ((KeyArea)areaModel.keyAreas.get(0)).width / 2.0F;
    this.centerY = ((KeyArea)areaModel.keyAreas.get(0)).top + ((KeyArea)areaModel.keyAreas.get(0)).height / 2.0F;
    this.bitmap = ((BitmapDrawable)((KeyArea)areaModel.keyAreas.get(0)).drawables[0]).getBitmap();
  }

  protected void onAttachedToWindow()
  {
    this.handler2.sendEmptyMessageDelayed(0, this.frameDelay);
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    this.handler2.removeMessages(0);
    super.onDetachedFromWindow();
  }

  protected void onDraw(Canvas canvas)
  {
    if (this.model != null)
    {
      Matrix matrix = new Matrix();
      matrix.postRotate(this.rotation);
      // A new rotated copy is made on every draw, and its bounding box grows with the angle, so it
      // is centred using its own width and height rather than the source bitmap's.
      Bitmap rotated = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
      canvas.drawBitmap(rotated, this.centerX - rotated.getWidth() / 2, this.centerY - rotated.getHeight() / 2, this.paint2);
    }
  }
}
