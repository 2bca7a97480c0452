/*
 * Receives the HTTP response stream for one share image, copies it into the cache file path given
 * at construction, and decodes that file into a bitmap. ShareImageLoadTask passes it to a
 * synchronous GET and reads getBitmap afterwards; a null bitmap sends the loader to its fallback.
 * The copy watches the helper's volatile canceled flag, so a timeout or a user cancel stops it
 * midway.
 */
package com.iflytek.inputmethod.setting;

import android.graphics.Bitmap;

import com.iflytek.http.interfaces.SimpleGetObjectExecutor;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A class implements downloading share image from http server
 */
final class ShareImageDownloader implements SimpleGetObjectExecutor {
    private Bitmap bitmap;
    private String filePath;
    final ShareHelper owner;
    
    /**
     * Constructor of ShareImageDownloader
     * 
     * @param helper
     *            ShareHelper
     * @param filePath
     *            save file path
     */
    public ShareImageDownloader(ShareHelper helper, String filePath) {
        this.owner = helper;
        this.filePath = filePath;
    }
    
    /**
     * @param path
     *            save file path
     * @param stream
     *            stream
     * @throws IOException
     *             if writing the file fails
     */
    private void saveStreamToFile(String path, InputStream stream) throws IOException {
        // A null path or stream writes nothing and returns normally.
        if (path != null && stream != null) {
            File file = new File(path);
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] data = new byte[8192];
                int count = -1;
                // The read happens before the flag check, so a chunk read after cancellation is
                // dropped. read may return fewer than 8192 bytes; for example, a 20000-byte body
                // may arrive as 8192, 8192 and 3616.
                while ((count = stream.read(data)) != -1 && !owner.canceled) {
                    out.write(data, 0, count);
                }
                out.flush();
                // if has been canceled, delete target file
                if (owner.canceled) {
                    // Otherwise the loader's cache check would find the partial file on the next
                    // share and treat it as a complete image.
                    FileUtils.deleteFile(file);
                }
            } catch (IOException e) {
                DebugLog.d(ShareHelper.TAG, "saveFile IOException", e);
                // Rethrown so execute clears the bitmap.
                throw e;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
    
    /**
     * @return the loaded bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
    
    /**
     * @param stream
     *            stream
     */
    @Override
    public void execute(InputStream stream) {
        if (stream != null) {
            try {
                // avoid sdcard is not available.
                if (!SDCardHelper.checkSDCardStatus()
                        || SDCardHelper.getAvailableSpace(SDCardHelper
                                .getExternalStorageDirectory()) <= stream.available()) {
                    bitmap = null;
                } else {
                    File targetFile = new File(filePath);
                    File cacheFilePath = targetFile.getParentFile();
                    // Creates the share cache directory on first use.
                    if (!cacheFilePath.exists()) {
                        cacheFilePath.mkdirs();
                    }
                    DebugLog.d(ShareHelper.TAG, "FileUtils.saveFile!!");
                    saveStreamToFile(filePath, stream);
                    bitmap = BitmapUtils.createBitmapFromFile(filePath);
                }
            } catch (IOException e) {
                DebugLog.d(ShareHelper.TAG, "execute IOException", e);
                bitmap = null;
            }
        }
    }
    
    @Override
    public void occurError(int errorCode, String error) {
    }
}
