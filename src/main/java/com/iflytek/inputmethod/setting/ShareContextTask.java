/*
 * Share task for ShareHelper.shareImage when the image address is a URL. Each outcome calls
 * ShareUtils.shareWebpageToFriend with the context passed in by the caller rather than the
 * helper's own.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;

/**
 * ShareContextTask
 */
final class ShareContextTask implements ShareTask {
    
    final ShareHelper helper;
    final Context context;
    final String packageName;
    final String name;
    final String mimeType;
    final String title;
    final String imageUrl;
    
    ShareContextTask(ShareHelper helper, Context context, String packageName,
            String name, String mimeType, String subject, String imageUrl) {
        this.helper = helper;
        this.context = context;
        this.packageName = packageName;
        this.name = name;
        this.mimeType = mimeType;
        this.title = subject;
        this.imageUrl = imageUrl;
    }
    
    /**
     * Without an image, timeout and failure pass null as the final argument; only success supplies
     * a path.
     */
    @Override
    public void onTimeout() {
        ShareUtils.shareWebpageToFriend(context, packageName, name, mimeType, title, null);
    }
    
    @Override
    public void onSuccess(String path) {
        ShareUtils.shareWebpageToFriend(context, packageName, name, mimeType, title, path);
    }
    
    @Override
    public void onFailure() {
        ShareUtils.shareWebpageToFriend(context, packageName, name, mimeType, title, null);
    }
    
    /**
     * There is no local fallback, so the loader posts message 4 straight away when the download
     * yields no bitmap.
     */
    @Override
    public String getLocalImagePath() {
        return null;
    }
    
    @Override
    public String getImageName() {
        return packageName;
    }
    
    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
