/*
 * Share task for ShareHelper.shareImageWithText when the image address is a URL. It carries a
 * caller-supplied context and message, and each outcome hands the share to
 * ShareUtils.shareWebpageToFriend.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;

/**
 * ShareContextImageTask
 */
final class ShareContextImageTask implements ShareTask {
    
    final ShareHelper helper;
    final Context context;
    final String packageName;
    final String name;
    final String mimeType;
    final String title;
    final String text;
    final String imageUrl;
    
    ShareContextImageTask(ShareHelper helper, Context context, String packageName,
            String name, String mimeType, String subject, String text, String imageUrl) {
        this.helper = helper;
        this.context = context;
        this.packageName = packageName;
        this.name = name;
        this.mimeType = mimeType;
        this.title = subject;
        this.text = text;
        this.imageUrl = imageUrl;
    }
    
    /**
     * Timeout and failure pass the message text as the final argument, while success passes the
     * downloaded image path in its place.
     */
    @Override
    public void onTimeout() {
        ShareUtils.shareWebpageToFriend(context, packageName, name, mimeType, title, text);
    }
    
    @Override
    public void onSuccess(String path) {
        ShareUtils.shareWebpageToFriend(context, packageName, name, mimeType, title, path);
    }
    
    @Override
    public void onFailure() {
        ShareUtils.shareWebpageToFriend(context, packageName, name, mimeType, title, text);
    }
    
    @Override
    public String getLocalImagePath() {
        return text;
    }
    
    /**
     * The package name becomes the image name, which the loader combines with the URL to form the
     * cache file key.
     */
    @Override
    public String getImageName() {
        return packageName;
    }
    
    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
