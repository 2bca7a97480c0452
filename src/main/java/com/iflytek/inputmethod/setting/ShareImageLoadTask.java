/*
 * Worker-pool job that resolves one share image path and reports it to the helper's handler. With
 * a URL it schedules a five-second timeout and uses the cache file if present. Otherwise it
 * downloads synchronously, then falls back to the task's local path. Without a URL it uses the
 * local path alone. Results go out as message 3 with the path, or message 4 on failure, and
 * ShareHandler acts on whichever arrives first.
 */
package com.iflytek.inputmethod.setting;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.iflytek.thread.WorkTask;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

import java.io.File;

/**
 * A work task of loading a share image
 */
final class ShareImageLoadTask extends WorkTask {
    final ShareHelper owner;
    String imageUrl;
    String imageName;
    String localImagePath;
    
    /**
     * The task's three values are copied once here, so the task's getters are not consulted again
     * during execute.
     */
    ShareImageLoadTask(ShareHelper helper, ShareTask task) {
        super();
        this.owner = helper;
        this.localImagePath = task.getLocalImagePath();
        this.imageUrl = task.getImageUrl();
        this.imageName = task.getImageName();
    }
    
    /**
     * execute task
     */
    @Override
    protected void execute() {
        if (imageUrl != null && ShareUtils.isUrl(imageUrl)) {
            // Example: a null name and a URL give a cache file made of IMAGE_CACHE_DIR plus the
            // key for "shareimage" and that URL.
            imageName = (imageName == null) ? "shareimage" : imageName;
            String cachePath = ShareHelper.IMAGE_CACHE_DIR
                    + AsyncImageLoader.getKeyFromUrlAndId(imageName, imageUrl);
            
            // time out the image loading after five seconds
            Handler timeoutHandler = owner.handler;
            // owner.handler is null after release, so every send here is guarded.
            if (timeoutHandler != null) {
                // The timeout carries the cache path, though the handler's timeout case does not
                // read it.
                timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(
                        1, cachePath),
                        5000L);
            }
            
            // get image from cache
            if (cachePath != null && new File(cachePath).exists()) {
                DebugLog.d(ShareHelper.TAG, "cachePath is " + cachePath);
                if (owner.handler != null) {
                    Message.obtain(owner.handler, 3, cachePath)
                            .sendToTarget();
                }
            } else {
                imageName = (imageName == null) ? "shareimage" : imageName;
                // This uses the same name and URL as cachePath, so the file written here is the
                // one the cache check finds next time.
                String fileName = AsyncImageLoader.getKeyFromUrlAndId(imageName, imageUrl);
                ShareImageDownloader downloader = new ShareImageDownloader(owner,
                        ShareHelper.IMAGE_CACHE_DIR + fileName);
                // Blocks this worker until the response is consumed or fails; the downloader may
                // stop early on cancel.
                owner.httpGetter.getSynchro(imageUrl, downloader);
                Bitmap bmp = downloader.getBitmap();
                if (bmp != null) {
                    // The decoded bitmap is written back under the same cache file name.
                    BitmapUtils.saveBitmapToFile(bmp, ShareHelper.IMAGE_CACHE_DIR, fileName, true);
                    final String imgPath = ShareHelper.IMAGE_CACHE_DIR + fileName;
                    DebugLog.d(ShareHelper.TAG, "image load success,imgPath is " + imgPath);
                    if (owner.handler != null) {
                        Message.obtain(owner.handler, 3,
                                imgPath).sendToTarget();
                    }
                } else {
                    DebugLog.d(ShareHelper.TAG, "image load fail,use local image,imgPath is "
                            + localImagePath);
                    if (localImagePath != null && new File(localImagePath).exists()) {
                        if (owner.handler != null) {
                            Message.obtain(owner.handler, 3,
                                    localImagePath).sendToTarget();
                        }
                    } else {
                        if (owner.handler != null) {
                            Message.obtain(owner.handler, 4)
                                    .sendToTarget();
                        }
                    }
                }
            }
        } else {
            // No timeout is scheduled in this branch; the result is sent at once.
            if (localImagePath != null && new File(localImagePath).exists()) {
                DebugLog.d(ShareHelper.TAG, "url is null,use localImg,imgPath: " + localImagePath);
                if (owner.handler != null) {
                    Message.obtain(owner.handler, 3,
                            localImagePath).sendToTarget();
                }
            } else {
                if (owner.handler != null && !owner.canceled) {
                    DebugLog.d(ShareHelper.TAG, "url is null, localImg is null!!");
                    Message.obtain(owner.handler, 4)
                            .sendToTarget();
                }
            }
        }
    }
}
