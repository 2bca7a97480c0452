package com.iflytek.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: decoding from files, streams and assets, scaling, drawables and saving.
 */
public final class BitmapUtils {

    /** Expression images are drawn for a 240 dpi screen. */
    private static final float EXPRESSION_DENSITY = 1.5f;

    private BitmapUtils() {
    }

    public static Bitmap createBitmapFromFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap createFitBitmapFromFile(String path, BitmapFactory.Options options) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap createBitmapFromIs(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(is);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes the image at path, a file or else an asset of the app, with the given sample size
     * (1: full size).
     */
    public static Bitmap createBitmapForPath(Context context, String path, int inSampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize > 1 ? inSampleSize : 1;
        try {
            if (new File(path).isFile()) {
                return BitmapFactory.decodeFile(path, options);
            }
            if (context == null) {
                return null;
            }
            String asset = path.startsWith("/") ? path.substring(1) : path;
            InputStream is = null;
            try {
                is = context.getAssets().open(asset);
                return BitmapFactory.decodeStream(is, null, options);
            } catch (IOException e) {
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes an image from a local path or, for an http(s) address, from the network. */
    public static Bitmap loadBitmapFromUrl(String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return createBitmapFromFile(url);
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            is = conn.getInputStream();
            return createBitmapFromIs(is);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static BitmapDrawable createBitmapDrawable(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Resources res = context != null ? context.getResources() : null;
        return new BitmapDrawable(res, bitmap);
    }

    public static NinePatchDrawable createNinePatchDrawable(Context context, Bitmap bitmap,
            byte[] chunk, Rect padding, String srcName) {
        if (bitmap == null || chunk == null) {
            return null;
        }
        Resources res = context != null ? context.getResources() : null;
        return new NinePatchDrawable(res, bitmap, chunk, padding != null ? padding : new Rect(), srcName);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || scale <= 0 || scale == 1.0f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Scales an expression image drawn for 240 dpi to the screen's density. */
    public static Bitmap scaleExpressionBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        return scaleBitmap(bitmap, density / EXPRESSION_DENSITY);
    }

    /** Shrinks an expression image, keeping its ratio, so it fits in the rect; smaller ones stay. */
    public static Bitmap scaleExpressionBitmap(Bitmap bitmap, RectF rect) {
        if (bitmap == null || rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return bitmap;
        }
        float scale = Math.min(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        if (scale >= 1.0f) {
            return bitmap;
        }
        return scaleBitmap(bitmap, scale);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }

    /** The colour of the drawable's middle pixel; 0 when it has none. */
    public static int getCenterColorFromDrawable(Drawable drawable) {
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    public static Bitmap toGrayImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    public static void recycleDrawable(BitmapDrawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Writes the bitmap to dir/name, as PNG when highDefinition is set, else as JPEG (quality 85).
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String dir, String name, boolean highDefinition) {
        if (bitmap == null || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            return bitmap.compress(highDefinition ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    highDefinition ? 100 : 85, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Power-of-two sample size that keeps the decoded image within maxNumOfPixels and its smaller
     * side at least minSideLength (-1: no limit).
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels <= 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength <= 0 ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initial;
        if (upperBound < lowerBound) {
            initial = lowerBound;
        } else if (maxNumOfPixels <= 0 && minSideLength <= 0) {
            initial = 1;
        } else if (minSideLength <= 0) {
            initial = lowerBound;
        } else {
            initial = upperBound;
        }
        if (initial <= 8) {
            int size = 1;
            while (size < initial) {
                size <<= 1;
            }
            return size;
        }
        return (initial + 7) / 8 * 8;
    }
}
