/*
 * Loads images asynchronously through a chain of sources. It tries a memory map of soft
 * references, then image files named by key under a shared cache directory, then the caller's own
 * loadBitmapFromPath, and finally an HTTP download. loadDrawable answers a memory hit
 * synchronously; otherwise it hands the key to an ImageLoadTask, which runs loadBitmap on a worker
 * thread and posts the result to the loader's handler. The handler, memory map and retry counts
 * are created by the first loadDrawable call, and the other loading paths rely on it having run.
 * lock guards loadTasks and bitmapCache, while loadCounts synchronizes on itself.
 */
package com.iflytek.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.SimpleHttpGet;
import com.iflytek.thread.WorkThreadManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public class AsyncImageLoader implements HttpContext {

    static final String TAG = AsyncImageLoader.class.getSimpleName();

    /**
     * This is static, so setImageCachePath on any instance moves the directory for all of them.
     * File names are this prefix with the key appended directly, so the value must end with its
     * own separator.
     */
    static String cachePath = ImeEnvironment.IMAGE_CACHE_DIR;
    /**
     * Maps each key to its in-flight ImageLoadTask; the first enqueue creates it.
     */
    HashMap loadTasks;
    /**
     * Counts download attempts per key; this class only ever increments the counts.
     */
    HashMap loadCounts;
    AsyncImageLoader$LoaderHandler handler;
    boolean fixThread;
    /**
     * A zero-length array used purely as the monitor for loadTasks and bitmapCache.
     */
    byte[] lock = new byte[0];
    boolean stopped;
    private boolean highDefinition;
    private boolean needMD5 = true;
    private HashMap bitmapCache;
    boolean needUrl = true;
    private boolean needSave = true;

    /**
     * Runs on a worker thread. It tries the disk cache under key, then
     * callback.loadBitmapFromPath(path), then a download when path, url and key are all non-null.
     * A bitmap supplied by the callback is re-keyed as the MD5 of path alone before caching, so it
     * can land under a different key than the request used.
     */
    static Bitmap loadBitmap(AsyncImageLoader loader,
            AsyncImageLoader.ImageCallback callback, String path, String url, String key) {
        Bitmap bitmap = null;
        Bitmap cacheBitmap = loader.loadBitmapFromCache(key);
        if (cacheBitmap != null) {
            return cacheBitmap;
        }
        bitmap = callback.loadBitmapFromPath(path);
        if (bitmap == null && path != null && url != null && key != null) {
            int loadCount = 0;
            synchronized (loader.loadCounts) {
                Integer count = (Integer) loader.loadCounts.get(key);
                if (count != null) {
                    loadCount = count.intValue();
                }
                // Give up on a key after three download attempts
                if (loadCount > 2) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d(TAG, "get bitmap from url| count > 2");
                    }
                    return null;
                }
                loadCount++;
                loader.loadCounts.put(key, loadCount);
            }
            // With needUrl false no request is made, although this attempt has already been
            // counted above.
            if (url == null || !loader.needUrl) {
                bitmap = null;
            } else {
                SimpleHttpGet http = HttpRequestFactory
                        .newSimpleGetInstance(loader);
                AsyncImageLoader$HttpImageLoader imageLoader = new AsyncImageLoader$HttpImageLoader(
                        loader, cachePath + key);
                http.getSynchro(url, imageLoader);
                // The bitmap is read right after getSynchro returns, and it is null if the body
                // never arrived or failed to decode.
                bitmap = imageLoader.getBitmap();
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "get bitmap from url| bitmap = " + bitmap);
            }
        } else {
            if (bitmap != null && path != null) {
                key = getKeyFromUrlAndId(path, null);
            }
        }
        // cacheBitmap writes the file (when needSave is on) and the memory entry; a null bitmap
        // passes through untouched.
        bitmap = loader.cacheBitmap(bitmap, key);
        return bitmap;
    }

    public static void asynDeleteOldImageCache() {
        WorkThreadManager.executeTaskInPool(new AsyncImageLoader$1());
    }

    /**
     * Hex-encodes the MD5 digest of str's bytes in the platform default charset. Each byte is
     * shifted into 0..255 and padded to two digits, so -1 becomes 255 and then "ff", and 10
     * becomes "0a", giving 32 characters in all. Returns null if str is null or MD5 is
     * unavailable.
     */
    private static String md5(String str) {
        String res = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                int temp = bytes[i];
                if (temp < 0) {
                    temp += 256;
                }
                if (temp < 16) {
                    sb.append(0);
                }
                String str2 = Integer.toHexString(temp);
                sb.append(str2);
            }
            res = sb.toString();
        } catch (NoSuchAlgorithmException e) {

        } catch (NullPointerException e) {

        }
        return res;
    }

    /**
     * Deletes the cached image files accepted by the cleanup filter.
     */
    public static void deleteOldImageCache() {
        // This scans the default IMAGE_CACHE_DIR, not a directory set through setImageCachePath.
        File cacheDir = new File(ImeEnvironment.IMAGE_CACHE_DIR);
        if (cacheDir.exists()) {
            File[] files = null;
            if ((files = cacheDir.listFiles(new AsyncImageLoader$2())) != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The key is the MD5 of picUrl, which matches files from requests whose url, or whose path
     * when no url was given, equals picUrl.
     */
    public static void deletePicBykey(String picUrl) {
        String key = getKeyFromUrlAndId(picUrl, null);
        File file = new File(cachePath + key);
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }
    }

    /**
     * The url wins when present; the path is used only when url is null or its hash fails, and
     * both null give a null key. For example, ("p", "u") is keyed on MD5("u").
     */
    public static String getKeyFromUrlAndId(String path, String url) {
        String key = null;
        if (url != null) {
            key = md5(url);
        }
        if (key == null) {
            key = path != null ? md5(path) : null;
        }
        return key;
    }

    public AsyncImageLoader() {
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void deleteImageCache() {
        FileUtils.deleteFile(cachePath);
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Null when the map has not been created yet, the key is absent, or the garbage collector has
     * cleared the soft reference.
     */
    public Bitmap getDrawableFromCache(String key) {
        if (bitmapCache == null) {
            return null;
        }
        Bitmap bd = null;
        synchronized (lock) {
            SoftReference<Bitmap> softDrawable = (SoftReference<Bitmap>) bitmapCache
                    .get(key);
            if (softDrawable != null) {
                bd = softDrawable.get();
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "get bitmap from cache| bitmap = " + bd
                            + " " + key);
                }
            }
        }
        return bd;
    }

    @Override
    public HttpHost getHttpHost() {
        return ImeEnvironment.getInstance().getHttpHost();
    }

    public String getImageCachePath() {
        return cachePath;
    }

    @Override
    public UsernamePasswordCredentials getUserPasswordCred() {
        return ImeEnvironment.getInstance().getUserPasswordCred();
    }

    public void loadDrawable(String path, AsyncImageLoader.ImageCallback callback) {
        loadDrawable(path, null, callback);
    }

    /**
     * A null path or callback is ignored. With needMD5 off the raw path is the key, so it also
     * becomes the file name under cachePath.
     */
    public void loadDrawable(String path, String url, AsyncImageLoader.ImageCallback callback) {
        if (path == null || callback == null) {
            return;
        }
        stopped = false;
        if (handler == null) {
            handler = new AsyncImageLoader$LoaderHandler(this, (byte) 0);
            bitmapCache = new HashMap();
            loadCounts = new HashMap();
        }
        String key = needMD5 ? getKeyFromUrlAndId(path, url) : path;
        Bitmap bitmapDrawable = getDrawableFromCache(key);
        // On a memory hit the callback runs on the calling thread before loadDrawable returns.
        if (bitmapDrawable != null) {
            callback.imageLoadFinished(bitmapDrawable, path);
        } else {
            // Lookup and enqueue happen under one lock, so concurrent requests for the same key
            // share one task and one download instead of starting two.
            synchronized (lock) {
                AsyncImageLoader$ImageLoadTask loadTask = loadTasks != null
                        && loadTasks.get(key) != null ? (AsyncImageLoader$ImageLoadTask) loadTasks
                        .get(key) : new AsyncImageLoader$ImageLoadTask(this, (byte) 0);
                loadTask.enqueue(path, url, key, callback);
            }
        }
    }

    /**
     * Recycles every live bitmap in the memory map and empties it; bitmaps already handed to
     * callbacks are these same objects and can no longer be drawn.
     */
    public void recycle() {
        synchronized (lock) {
            if (bitmapCache == null || bitmapCache.isEmpty()) {
                return;
            }
            Set<Map.Entry> bitSet = bitmapCache.entrySet();
            for (Map.Entry entry : bitSet) {
                if (entry != null) {
                    SoftReference bitmap = (SoftReference) entry.getValue();
                    if (bitmap != null) {
                        Bitmap bmp = (Bitmap) bitmap.get();
                        if (bmp != null) {
                            bmp.recycle();
                        }
                    }
                }
            }
            bitmapCache.clear();
        }
    }

    public void setFixThread(boolean fixThread) {
        this.fixThread = fixThread;
    }

    public void setHighDefinition(boolean highDefinition) {
        this.highDefinition = highDefinition;
    }

    public void setImageCachePath(String path) {
        cachePath = path;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void setNeedMD5(boolean needMD5) {
        this.needMD5 = needMD5;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public void setNeedUrl(boolean needUrl) {
        this.needUrl = needUrl;
    }

    public void stopLoadDrawable() {
        stopped = true;
    }

    /**
     * With needSave on, the bitmap is written under cachePath with key, honoring highDefinition. A
     * null key still reaches saveBitmapToFile but skips the memory map.
     */
    final Bitmap cacheBitmap(Bitmap bitmap, String key) {
        if (bitmap != null) {
            if (needSave) {
                BitmapUtils.saveBitmapToFile(bitmap, cachePath, key,
                        highDefinition);
            }
            synchronized (lock) {
                if (key != null) {
                    bitmapCache.put(key, new SoftReference(bitmap));
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads from disk only when needSave is on. A hit refreshes the file's modification time and
     * seeds the memory map, so the next loadDrawable for this key is answered synchronously.
     */
    final Bitmap loadBitmapFromCache(String key) {
        if (needSave) {
            File cacheFile = new File(cachePath + key);
            if (cacheFile.exists()) {
                Bitmap bitmap = BitmapUtils.createBitmapFromFile(cachePath
                        + key);
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "get bitmap from sdcardcache| bitmap = "
                            + key + " " + bitmap);
                }
                if (bitmap != null) {
                    cacheFile.setLastModified(System.currentTimeMillis());
                    synchronized (lock) {
                        if (key != null) {
                            bitmapCache.put(key, new SoftReference(bitmap));
                        }
                    }
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * Receives the result of loadDrawable on the main thread, or synchronously on a memory hit.
     * loadBitmapFromPath lets the caller supply a bitmap of its own before any download.
     */
    public interface ImageCallback {
        void imageLoadFinished(Bitmap bitmap, String path);

        void imageLoadFailed(int errorCode, String path);

        Bitmap loadBitmapFromPath(String path);
    }
}
