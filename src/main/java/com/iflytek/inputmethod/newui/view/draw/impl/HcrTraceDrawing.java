/*
 * Renders handwriting strokes from touch events. Each stroke becomes a Path of quadratic curves
 * through the midpoints of successive points, and on finger-up it is drawn onto an offscreen
 * ARGB_4444 bitmap sized by setBound. draw copies the part of the bitmap covered by pathRect, then
 * paints the live path on top. Each tracking call returns a dirty rectangle that addTracePoints
 * hands to the invalidate listener, and fading removes alpha from the bitmap with a DST_OUT paint,
 * either right away or through handler message 2. setOnInvalidateListener must be called before
 * any event or clearPoints, since the listener is used without a null check.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.util.DebugLog;
import com.iflytek.util.TelephoneMessageUtils;

import java.util.ArrayList;

public class HcrTraceDrawing implements IHandWritingPainter
{

	protected final static String logTag = HcrTraceDrawing.class.getSimpleName();
	public ArrayList points;
    private Rect dirtyRect;
	int fadeDuration = 200;
    
	/**
	 * FadeHandler bound to this object; messages 1 and 2 are removed on finger-down and on clear,
	 * and message 2 is sent after a stroke when fading is on.
	 */
	Handler handler;
	
	enum FadeType{
		QUICK, SLOW, NONE;
	}
	
	protected OnInvalidateListener invalidateListener;
	protected FadeType fadeType;
	protected Paint strokePaint;
	protected Paint bitmapPaint;	
	protected int strokeWidth;
	/**
	 * strokeWidth/2 + 1, the padding added around each point for dirty rectangles; it stays 0
	 * until setBrushParam is called.
	 */
	protected int halfStrokeWidth;
	
	protected Bitmap bitmap;
	protected Canvas bitmapCanvas;
	/**
	 * Size given by setBound; the bitmap is created from these values on the next event, and they
	 * clamp the region copied in draw.
	 */
	protected int bitmapWidth;
	protected int bitmapHeight;
		
	protected Path path;
	protected Paint fadePaint;
	
	/**
	 * lastX/lastY is the last accepted point and the control point of the next curve; midX/midY is
	 * where the last curve ended.
	 */
	protected float lastX;
	protected float lastY;
    protected float midX;
    protected float midY;
    protected int pointCount;
    protected boolean moved;
	
	/**
	 * Reused across events: trackStart and trackMove return moveRect itself, and draw recomputes
	 * invalidRect, so callers must copy the values before the next call.
	 */
	protected Rect moveRect = new Rect();
	protected Rect pathRect = new Rect();
	protected Rect invalidRect = new Rect();
	protected Rect eventRect = new Rect();
	
	public HcrTraceDrawing()
	{
		this.points = new ArrayList();
		handler = new FadeHandler(this);
		// init runs at construction so the paints and path exist before any event; the stroke
		// width is still 0 at this point.
		init(null, null);
	}

	
	/**
	 * 尺寸变化时释放位图缓存。
	 */
	private void freeBitmap(int boundW, int boundH){
		// Frees the bitmap only when one exists and its size differs. destroy passes -1, -1, which
		// never matches a real bitmap, so it always frees there.
		if(bitmap!=null && 
				(bitmap.getWidth()!=boundW
				|| bitmap.getHeight()!=boundH) )
		{
			if ( DebugLog.isDebugLogging() )
				DebugLog.d(logTag, "freeBitmapBuffer");

			bitmap.recycle();
			bitmap = null;
			bitmapCanvas = null;
			bitmapWidth = 0;
			bitmapHeight = 0;
		}
	}

	@Override
	public boolean addTracePoints(MotionEvent event)
	{
		// The bitmap is created on the first event after setBound has given a positive size.
		if ( bitmap == null && bitmapWidth > 0 && bitmapHeight > 0 ) {
			if ( DebugLog.isDebugLogging() )
				DebugLog.d(logTag, "mBitmapWidth = " + bitmapWidth + ", mBitmapHeight = " + bitmapHeight);
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444 );
			bitmapCanvas = new Canvas(bitmap);
		}
		float x = event.getX();
		float y = event.getY();
		
		float size = event.getSize();
		// Clamps the touch size to 0.05..0.25; for example, 0.4 becomes 0.25 and 0.01 becomes
		// 0.05.
		float pressure = size < 0.05f ? 0.05f : (size > 0.25f ? 0.25f : size);
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pointCount = 0;
				// Drops queued messages so no fade from an earlier stroke runs while the new one
				// is drawn.
				handler.removeMessages(2);
				handler.removeMessages(1);
				
				invalidateListener.onInvalidate(trackStart(x,y,pressure));
				
				break;
			case MotionEvent.ACTION_UP:
				trackUp(x,y,pressure);
				
				// invalidRect holds what the last draw computed, so this repaints the stroke
				// region as of that frame.
				invalidateListener.onInvalidate(invalidRect);
				
				// Fading by message happens only for QUICK and SLOW; with NONE the ink stays until
				// clearPoints.
				if (fadeType == FadeType.QUICK || fadeType == FadeType.SLOW) {
					handler.sendEmptyMessage(2);
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				eventRect.setEmpty();
				// On SDK level 8 or lower, the batched historical points are replayed before the
				// current point, except when TelephoneMessageUtils.isM9() holds.
				if(Integer.parseInt(Build.VERSION.SDK) <= 8){
					int historySize = event.getHistorySize();
					if(TelephoneMessageUtils.isM9())
						historySize = 0;
					
					if(historySize > 0){
						for(int i=0;i<historySize;i++){
							float historyX = event.getHistoricalX(i);
							float historyY = event.getHistoricalY(i);
							float historyPressure = event.getHistoricalSize(i);
							
							// trackMove returns the shared moveRect, so its values are copied or
							// unioned into eventRect before the next call overwrites them.
							if(eventRect.isEmpty()){
								eventRect.set(trackMove(historyX,historyY, historyPressure));
							}else{
								eventRect.union(trackMove(historyX,historyY, historyPressure));
							}
						}
					}
				}
				
				if(eventRect.isEmpty()){
					eventRect.set(trackMove(x, y, pressure));
				}else{
					eventRect.union(trackMove(x, y, pressure));
				}
				
				invalidateListener.onInvalidate(eventRect);	
				
				break;
		}
		
		return true;
	}

	protected Rect trackMove(float x, float y, float pressure){
		int left, right, top, bottom;
		moveRect.setEmpty();
		
		// An empty pathRect means no trackStart has run since the last clear, so the path starts
		// here.
		if(pathRect.isEmpty()){
			lastX = x;
			lastY = y;
			path.moveTo(x, y);
			left = (int)x - halfStrokeWidth;
			top = (int)y - halfStrokeWidth;
			right = (int)x + halfStrokeWidth;
			bottom = (int)y + halfStrokeWidth;
			pathRect.set(left, top, right, bottom);
		}

		// Points closer than 4 px on both axes add no curve and leave moveRect empty; they only
		// grow pathRect.
		float moveStep = 4;

		float dx = Math.abs(x - lastX);	
		float dy = Math.abs(y - lastY);
		
		if (dx >= moveStep || dy >= moveStep) {				
			//set previous mid
			left = (int)midX - halfStrokeWidth;
			top = (int)midY - halfStrokeWidth;
			right = (int)midX + halfStrokeWidth;
			bottom = (int)midY + halfStrokeWidth;
			
			moveRect.set(left, top, right, bottom);
			
			// Example: with last point (10,10) and new point (16,11), dx is 6, so a curve runs
			// with control (10,10) to mid (13,10.5). moveRect then covers the previous mid,
			// (10,10) and (13,10.5), each padded by halfStrokeWidth.
			midX = (lastX + x)/2;
			midY = (lastY + y)/2;				
			path.quadTo(lastX, lastY, midX, midY);
			
			//union last
			left = (int)lastX - halfStrokeWidth;
			top = (int)lastY - halfStrokeWidth;
			right = (int)lastX + halfStrokeWidth;
			bottom = (int)lastY + halfStrokeWidth;
			moveRect.union(left, top, right, bottom);
			
			//union currentMidX
			left = (int)midX - halfStrokeWidth;
			top = (int)midY - halfStrokeWidth;
			right = (int)midX + halfStrokeWidth;
			bottom = (int)midY + halfStrokeWidth;
			moveRect.union(left, top, right, bottom);
			
			lastX = x;
			lastY = y;
			moved = true;
		}

		// Adding a bare point grows pathRect without padding; draw adds halfStrokeWidth later.
		pathRect.union((int)x,(int)y);
		
		return moveRect;
	}
	
	protected Rect trackStart(float x, float y, float pressure){
		lastX = x;
		lastY = y;
		
		moved = false;
		
		path.moveTo(x, y);
		
		int left = (int)x - halfStrokeWidth;
		int top = (int)y - halfStrokeWidth;
		int right = (int)x + halfStrokeWidth;
		int bottom = (int)y + halfStrokeWidth;
		
		moveRect.set(left, top, right, bottom);
		
		// A new stroke extends the rectangle of earlier unfaded strokes instead of replacing it,
		// so draw keeps copying their bitmap region.
		if(pathRect.isEmpty()){
			pathRect.set(left, top, right, bottom);
		}else{
			pathRect.union((int)x,(int)y);
		}
		
		midX = x;
		midY = y;
		
		return moveRect;
	}
	
	protected void trackUp(float x, float y, float pressure){
		// A tap that never moved gets a curve whose control point is 2 px up and left, so there is
		// a non-zero-length curve to stroke.
		if(!moved && x == lastX && y == lastY){
			path.quadTo(lastX - 2, lastY - 2, x, y);
		}else{
			path.quadTo(lastX, lastY, x, y);
		}
		
		// The finished stroke is committed to the bitmap; without a bitmap, the reset below
		// discards it. QUICK applies one fade pass at once.
		if(bitmapCanvas!=null){
			bitmapCanvas.drawPath(path, strokePaint);
	
			if (fadeType == FadeType.QUICK) {
				bitmapCanvas.drawPaint(fadePaint);
			}
		}
		
		path.reset();
		
		pathRect.union((int)x,(int)y);
	}
	
	@Override
	public String getName(){
		return null;
	}

	@Override
	public int getType() {
		return 17;
	}

	@Override
	public void initEffect() {
	}

	@Override
	public boolean init(Context context, PluginResource resource) {
		fadePaint = new Paint();
		fadePaint.setDither(true);
		// DST_OUT with alpha 48 keeps 1 - 48/255, about 81 percent, of the destination alpha on
		// each pass, so repeated passes fade the ink gradually.
		fadePaint.setARGB(48, 1, 1, 1);
		fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		path = new TracePath(this);		
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		
		// 下面是笔画
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		
		strokePaint.setColor(Color.BLUE);
		strokePaint.setStrokeWidth(strokeWidth);

		return true;
	}

	@Override
	public void destroy() {
		close();
		
		freeBitmap(-1, -1);
	}

	@Override
	public void recycle() 
	{
		
	}

	@Override
	public void clearPoints() {
		// Cancels fade messages, wipes the bitmap to transparent and empties pathRect, so the next
		// stroke starts a fresh region.
		handler.removeMessages(2);
		handler.removeMessages(1);
		
		pointCount = 0;
		
		if(bitmap!=null)
			bitmap.eraseColor(0);
		
		path.reset();
		points.clear();
		
		pathRect.setEmpty();
		
		if (dirtyRect != null) {
			dirtyRect.setEmpty();
		}
		
		invalidateListener.onInvalidate();
	}

	@Override
	public void close() {
		
		clearPoints();

	}

    @Override
    public void draw(Canvas canvas)
    {
    	// pathRect is padded by halfStrokeWidth and clamped to the bitmap size, then used as both
    	// source and destination, so only the inked region is copied.
    	invalidRect.left = Math.max(0, pathRect.left - halfStrokeWidth);
    	invalidRect.top = Math.max(0, pathRect.top - halfStrokeWidth);
    	invalidRect.right = Math.min(bitmapWidth, pathRect.right + halfStrokeWidth);
    	invalidRect.bottom = Math.min(bitmapHeight, pathRect.bottom + halfStrokeWidth); 
		
    	if(bitmap!=null){
    		// 绘制效果
    		canvas.drawBitmap(bitmap, invalidRect, invalidRect, bitmapPaint);
    	}
		
    	// 绘制笔画
    	canvas.drawPath(path, strokePaint);
	}
	
    public void fadeStroke()
    {
    	// One fade pass on the bitmap followed by a repaint of the last computed invalidRect; it
    	// does nothing before the bitmap exists.
    	if ( null != bitmapCanvas ){
    		bitmapCanvas.drawPaint(fadePaint);
    		invalidateListener.onInvalidate(invalidRect);
    	}
    }
	
	@Override
	public void setOnInvalidateListener(OnInvalidateListener listener) 
	{
		invalidateListener = listener;
	}


	@Override
	public void setBrushParam(int brushWidth, int brushColor) {
		strokeWidth = brushWidth;
		strokePaint.setStrokeWidth(strokeWidth);
		// Example: width 9 gives 9/2 + 1 = 5.
		halfStrokeWidth = strokeWidth/2 + 1;
		strokePaint.setColor(brushColor);
		
	}

	public enum MaskType 
	{
		BLUR_NORMAL, BLUR_OUTER, BLUR_INNER, BLUR_SOLID, EMBOSS, NONE
	}
	
	public void setMaskType(final MaskType type) 
	{
		switch(type){
		case EMBOSS:
			strokePaint.setMaskFilter(new EmbossMaskFilter(
					new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f));
			break;
		case BLUR_NORMAL:
			strokePaint.setMaskFilter(new BlurMaskFilter(4, Blur.NORMAL));
			break;
		case BLUR_INNER:
			strokePaint.setMaskFilter(new BlurMaskFilter(4, Blur.INNER));
			break;
		case BLUR_OUTER:
			strokePaint.setMaskFilter(new BlurMaskFilter(4, Blur.OUTER));
			break;
		case BLUR_SOLID:
			strokePaint.setMaskFilter(new BlurMaskFilter(4, Blur.SOLID));
			break;
		case NONE:
			strokePaint.setMaskFilter(null);
			break;
		}
	}


	public enum ShadeType 
	{
		RADIAL, LINEAR, SWEEP, NONE
	}


	public void setShadeType(final ShadeType type) {
		switch(type){
		case RADIAL:
			int[] radialColors = new int[] { Color.GREEN, Color.RED, Color.BLUE, Color.WHITE };
			// Gradients use fixed view coordinates, so the colors follow position on screen rather
			// than distance along the stroke.
			RadialGradient rg = new RadialGradient(50, 200, 50, radialColors, null, Shader.TileMode.REPEAT);
			strokePaint.setShader(rg);
			break;
		case LINEAR:
			int[] linearColors = new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE };
			LinearGradient lg = new LinearGradient(0, 0, 100, 100, linearColors, null, Shader.TileMode.REPEAT);
			strokePaint.setShader(lg);
			break;
		case SWEEP:
			int[] sweepColors = new int[] { Color.GREEN, Color.RED, Color.BLUE, Color.WHITE };
			SweepGradient sg = new SweepGradient(0, 0, sweepColors, null);
			strokePaint.setShader(sg);
			break;
		case NONE:
			strokePaint.setShader(null);
			break;
		}
	}

	public void setFadeType(FadeType type) {
		fadeType = type;
	}
	
	@Override
	public void setBound(int boundW, int boundH)
	{
		// The old bitmap is freed only if the size changes, and a new one is created on the next
		// event.
		freeBitmap(boundW, boundH);
		bitmapWidth = boundW;
		bitmapHeight = boundH;
	}
	
	@Override
	public String getId()
	{
		return null;
	}

	@Override
	public PluginSetup getSetupWindow() {
		// HCR has no setting interface
		return null;
	}

	@Override
	public void setRecognizeManner(int manner, boolean isEn) {
		// Fading is SLOW unless isEn is false and manner is 4096, which turns it off; fadeDuration
		// is 400 when isEn is true, otherwise 200.
		if(isEn || manner != 4096){
			fadeType = FadeType.SLOW;
		}else{
			fadeType = FadeType.NONE;
		}
		
		if(isEn)
			fadeDuration = 400;
		else
			fadeDuration = 200;
		
	}
}
