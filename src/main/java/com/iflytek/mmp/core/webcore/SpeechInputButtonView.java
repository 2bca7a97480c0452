/*
 * Shows an image button on the browser core that swaps between two asset bitmaps while pressed
 * and, on release, has the browser core run the speech recognition dialog. The constructor loads
 * the bitmaps, wires the touch handling, sizes and places the view, hides it and registers itself
 * as a page listener. After that, onPageFinished shows the button only for pages whose URL
 * contains the kouxun main page path.
 */
package com.iflytek.mmp.core.webcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.iflytek.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 网页上提供的语音录入按钮
 */
public class SpeechInputButtonView implements BrowserCoreListener
{
	private static final String tag = SpeechInputButtonView.class.getSimpleName();
	private ImageView imageView;
	private Bitmap normal, selected;
	
	public SpeechInputButtonView(Context context, final BrowserCore browserCore)
	{
		imageView = new ImageView(context);
		// An IOException from either asset is only printed and construction goes on, so the view
		// can be left without an image.
		try
		{
			normal = decodeAsset(context, "kouxun/640img/voice2text.png");
			selected = decodeAsset(context, "kouxun/640img/voice2text_selected.png");
			imageView.setImageBitmap(normal);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				boolean result = false;
				// Returning true on ACTION_DOWN makes this view the target of the gesture, so the
				// matching ACTION_UP reaches this listener; other actions return false and change
				// nothing.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					imageView.setImageBitmap(selected);
					result = true;
				}
				else if (MotionEvent.ACTION_UP == event.getAction())
				{
					imageView.setImageBitmap(normal);
					browserCore.exec("com.iflytek.mmp.components.SpeechRecogComponents.SpeechRecognize", "showRecognizeDialog", "[1]");
					result = true;
				}	
				return result;
			}
		};
		imageView.setOnTouchListener(touchListener);
		browserCore.addView(imageView);
		int width, height, y;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// Only exact widths of 320 or 480 use fixed pixel sizes. Any other width converts 90x66 dp
		// at 391 dp down by display density, so a density of 2.0 gives 180x132 pixels at y 782.
		if (wm.getDefaultDisplay().getWidth() == 320)  //low resolution
		{
			width = 90;
			height = 66;
			y = 391;
		}
		else if (wm.getDefaultDisplay().getWidth() == 480) //medium resolution
		{
			width = 145;
			height = 92;
			y = 670;
		}
		else  //high resolution and another resolution
		{
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, context.getResources().getDisplayMetrics());
			y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 391, context.getResources().getDisplayMetrics());
		}
		LogUtil.i(tag, "imageView width is " + width + " ,height is " + height + " , y is " + y);
		// x is always 0, so the button sits at the left edge of the absolute layout.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(width, height, 0, y);
		imageView.setLayoutParams(layoutParams);
		// Starts hidden, and only a finished matching page makes it visible.
		imageView.setVisibility(View.GONE);
		browserCore.addListener(this);
	}

	private static Bitmap decodeAsset(Context context, String path) throws IOException
	{
		// The finally block closes the stream even when decoding throws.
		InputStream in = context.getAssets().open(path);
		try
		{
			return BitmapFactory.decodeStream(in);
		}
		finally
		{
			in.close();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// A substring test, so any URL containing the path, with any query or prefix, shows the
		// button.
		if (url.contains("kouxun/main.html"))
		{
			imageView.setVisibility(View.VISIBLE);
		}
		else
		{
			imageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBefortePageStarted(WebView view, String url)
	{
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
	}

}
