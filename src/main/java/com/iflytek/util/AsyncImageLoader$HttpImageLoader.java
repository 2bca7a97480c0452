/*
 * Receives the response body of an image GET and turns it into a Bitmap, which the caller reads
 * with getBitmap once the request call has returned.
 */
package com.iflytek.util;

import android.graphics.Bitmap;

import com.iflytek.http.interfaces.SimpleGetObjectExecutor;
import com.iflytek.util.system.SDCardHelper;

import java.io.IOException;
import java.io.InputStream;

class AsyncImageLoader$HttpImageLoader implements SimpleGetObjectExecutor {
    private String savePath;
    private Bitmap bitmap;
    final AsyncImageLoader loader;

    public AsyncImageLoader$HttpImageLoader(AsyncImageLoader loader, String savePath) {
        this.loader = loader;
        this.savePath = savePath;
    }

    /**
     * Errors are ignored, so bitmap stays null and the caller sees the load as failed.
     */
    @Override
    public void occurError(int errorCode, String message) {
    }

    @Override
    public void execute(InputStream is) {
        if (is != null) {
            try {
                // Save to the SD card when there is room, otherwise decode straight from the stream
                if (SDCardHelper.checkSDCardStatus() && SDCardHelper.getAvailableSpace(SDCardHelper.getExternalStorageDirectory()) > is.available()) {
                    FileUtils.saveFile(this.savePath, is);
                    this.bitmap = BitmapUtils.createBitmapFromFile(this.savePath);
                } else {
                    this.bitmap = BitmapUtils.createBitmapFromIs(is);
                }
            } catch (IOException e) {
                // An IOException from available or from the save falls back to decoding whatever
                // the stream still yields.
                this.bitmap = BitmapUtils.createBitmapFromIs(is);
            }
        }

    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
