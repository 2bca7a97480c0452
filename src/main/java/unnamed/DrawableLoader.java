/*
 * Turns an image stream into a Drawable: loadDrawable decodes through decodeBitmap, which sets
 * plain bitmaps to the screen density and resizes them relative to a 720 px wide design, then
 * wraps the result in a NinePatchDrawable when a valid nine-patch chunk is present, or in a
 * BitmapDrawable otherwise. Nine-patch images keep their decoded size. A null stream or a failed
 * decode yields null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.WindowManager;

import java.io.InputStream;

public class DrawableLoader {
	private static int sCount = 0;

	@SuppressWarnings("deprecation")
	public static Drawable loadDrawable(Context context,
			TypedValue value, InputStream is, String srcName, BitmapFactory.Options opts) {
		Drawable drawable = null;
		if (is != null) {
			Rect pad = new Rect();
			Bitmap bm = decodeBitmap(context, value, is, pad, opts == null ? new BitmapFactory.Options() : opts);
			if (bm != null) {
				byte[] np = bm.getNinePatchChunk();
				// A missing or invalid chunk drops both the chunk and the padding, so
				// createDrawable builds a plain BitmapDrawable.
				if (np == null || !NinePatch.isNinePatchChunk(np)) {
					np = null;
					pad = null;
				}
				drawable = createDrawable(context, bm, np, pad, srcName);
			}
		}
		return drawable;
	}

	public static Bitmap decodeBitmap(Context context,
			TypedValue value, InputStream is, Rect pad, BitmapFactory.Options opts) {
		Bitmap bitmap = BitmapFactory.decodeStream(is, pad, opts == null ? new BitmapFactory.Options() : opts);

		byte[] np = bitmap != null ? bitmap.getNinePatchChunk() : null;
		// isNinePatchChunk is false for a null chunk, so every plain bitmap is adjusted here,
		// while nine-patch bitmaps skip density and scaling.
		if (bitmap != null && !NinePatch.isNinePatchChunk(np)) {

			// match the bitmap density to the screen density
			int targetDensity = (int) (160 * context.getResources().getDisplayMetrics().density);

			if (targetDensity != 0 && bitmap.getDensity() != targetDensity) {
				bitmap.setDensity(targetDensity);
			}

			// images are designed for a 720 px wide screen
			int srcDependSize = 720;
			// On a 1080 px wide screen the scale is 1080 / 720 = 1.5.
			float scale = (float) (getScreenWidth(context) * 1.0 / srcDependSize);
			bitmap = scaleBitmap(bitmap, scale);
		}
		return bitmap;
	}
	
	private static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		Bitmap scaledBitmap = null;
		// scale only when the ratio differs from 1 by at least 0.1
		if((scale > 0 && scale <= 0.9) || scale >= 1.1) {
			int newWidth =(int) ( bitmap.getWidth() * scale + 0.5D);
			int newHeight =(int) (bitmap.getHeight() * scale + 0.5D);
			if(newWidth > 0 && newHeight > 0) {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
				// createScaledBitmap can return the same object, so the source is recycled only
				// when a new bitmap was made; callers must use the returned bitmap.
				if(scaledBitmap != bitmap) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		}
		// if success return scaledBitmap, others return original bitmap
		if(bitmap == null) {
			return scaledBitmap;
		} else {
			return (scaledBitmap == null) ? bitmap : scaledBitmap;
		}
	}


	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
	@SuppressWarnings("deprecation")
	private static Drawable createDrawable(Context context, Bitmap bm, byte[] np, Rect pad, String srcName) {
		return np != null ? new NinePatchDrawable(context.getResources(), bm, np, pad, srcName)
				: new BitmapDrawable(context.getResources(), bm);
	}
}
