/*
 * Hands out Paint, Typeface, ColorMatrix and font-metrics objects, keeping most of them in static
 * fields so callers share one instance instead of allocating one per draw. setUp must run first:
 * it stores the Context and enables typeface loading only when the platform SDK level is above 4.
 * Without it, the typeface branches are skipped. reset drops the cached paints so the next request
 * rebuilds them.
 */
package com.iflytek.animation;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import java.io.File;

public final class PaintCreator
{
 private static Paint antiAliasPaint = null;
 private static Context appContext = null;
 private static Paint fontPaint = null;
 private static ColorMatrix colorMatrix = null;
 private static ColorMatrix colorMatrixAlt = null;
 private static boolean fontLoaded = false;
 private static boolean typefaceSupported = false;
 private static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
 private static Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();

 /**
  * Builds the font paint once and returns that same object afterwards, so a different fontPath on
  * a later call is ignored until reset. fontLoaded is set as soon as the file exists, before the
  * typeface is created.
  */
 public static Paint createFontPaint(String fontPath)
 {
  if (fontPaint == null)
  {
   Paint fp = new Paint();
   fp.setAntiAlias(true);
   fp.setDither(true);
   fp.setStyle(Paint.Style.FILL);
   if (typefaceSupported)
   {
    Typeface tf = null;
    if (fontPath != null)
    {
     if (new File(fontPath).exists())
      fontLoaded = true;
     tf = TypeFaceCreator.fromFile(fontPath);
     fp.setTypeface(tf);
    }
    else
    {
     // A null path goes to the context-based lookup, and the paint only gets a typeface when that
     // lookup returns one.
     tf = TypeFaceCreator.fromContext(appContext, fontPath);
     if (tf != null)
     {
      fontLoaded = true;
      fp.setTypeface(tf);
     }
    }
   }
   fontPaint = fp;
  }
  return fontPaint;
 }

 public static Paint obtainAntiAliasPaint()
 {
  if (antiAliasPaint == null)
  {
   Paint p = new Paint();
   p.setAntiAlias(true);
   antiAliasPaint = p;
  }
  else
  {
   // The shared instance is reset on each call, which wipes settings made by an earlier caller, so
   // no caller should keep using it across another obtainAntiAliasPaint.
   antiAliasPaint.reset();
   antiAliasPaint.setAntiAlias(true);
  }
  return antiAliasPaint;
 }

 public static Paint createPaint()
 {
  Paint p = new Paint();
  p.setAntiAlias(true);
  p.setDither(true);
  p.setStyle(Paint.Style.FILL);
  return p;
 }

 /**
  * Fills and returns one shared metrics object, so its values are overwritten by the next call
  * with any paint; getFontMetricsInt works the same way.
  */
 public static Paint.FontMetrics getFontMetrics(Paint paint)
 {
  paint.getFontMetrics(fontMetrics);
  return fontMetrics;
 }

 public static ColorMatrix getColorMatrix()
 {
  if (colorMatrix == null)
   colorMatrix = new ColorMatrix();
  return colorMatrix;
 }

 public static Paint.FontMetricsInt getFontMetricsInt(Paint paint)
 {
  paint.getFontMetricsInt(fontMetricsInt);
  return fontMetricsInt;
 }

 public static Typeface getTypeface(String fontPath)
 {
  if (typefaceSupported)
  {
   if (fontPath != null)
    return TypeFaceCreator.fromFile(fontPath);
   return TypeFaceCreator.fromContext(appContext, fontPath);
  }
  return null;
 }

 public static ColorMatrix getColorMatrixAlt()
 {
  if (colorMatrixAlt == null)
   colorMatrixAlt = new ColorMatrix();
  return colorMatrixAlt;
 }

 public static void reset()
 {
  fontPaint = null;
  antiAliasPaint = null;
  if (typefaceSupported)
   TypeFaceCreator.release();
 }

 public static void setUp(Context context)
 {
  appContext = context;
  if (Integer.parseInt(Build.VERSION.SDK) > 4)
   typefaceSupported = true;
 }
}
