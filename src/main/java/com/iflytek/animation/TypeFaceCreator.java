package com.iflytek.animation;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

/**
 * Loads the key font once per path: from a file, or from the app's assets. release() forgets them.
 */
public final class TypeFaceCreator {

    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    private TypeFaceCreator() {
    }

    public static synchronized Typeface fromFile(String path) {
        if (path == null) {
            return null;
        }
        Typeface tf = cache.get(path);
        if (tf == null && new File(path).isFile()) {
            try {
                tf = Typeface.createFromFile(path);
                cache.put(path, tf);
            } catch (RuntimeException e) {
                tf = null;
            }
        }
        return tf;
    }

    /** The font asset at path (e.g. "fonts/x.ttf"); null when there is none. */
    public static synchronized Typeface fromContext(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        String key = "asset:" + path;
        Typeface tf = cache.get(key);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), path);
                cache.put(key, tf);
            } catch (RuntimeException e) {
                tf = null;
            }
        }
        return tf;
    }

    public static synchronized void release() {
        cache.clear();
    }
}
