/*
 * Share task that shareToApp chooses when the image address is not a URL. The value is kept as a
 * local image path, and each outcome opens the target app through ShareUtils.startShare.
 */
package com.iflytek.inputmethod.setting;

/**
 * A class of ShareTextTask
 */
final class ShareTextTask implements ShareTask {
    final ShareHelper helper;
    final String name;
    final String packageName;
    final String mimeType;
    final String subject;
    final String text;
    final String extraText;
    final String imageUrl;
    
    ShareTextTask(ShareHelper helper, String packageName, String name, String mimeType,
            String subject, String text, String extraText, String local) {
        this.helper = helper;
        this.packageName = packageName;
        this.name = name;
        this.mimeType = mimeType;
        this.subject = subject;
        this.text = text;
        this.extraText = extraText;
        this.imageUrl = local;
    }
    
    /**
     * on timeout
     */
    @Override
    public void onTimeout() {
        ShareUtils.startShare(helper.context, packageName, name, mimeType, subject, text,
                extraText, null);
    }
    
    /**
     * on success
     * 
     * @param path
     *            String
     */
    @Override
    public void onSuccess(String path) {
        // Success passes the local path the loader found on disk; timeout and failure share the
        // text fields alone.
        ShareUtils.startShare(helper.context, packageName, name, mimeType, subject, text,
                extraText, path);
    }
    
    /**
     * on failure
     */
    @Override
    public void onFailure() {
        ShareUtils.startShare(helper.context, packageName, name, mimeType, subject, text,
                extraText, null);
    }
    
    /**
     * Returning the stored value as the local path and null as the URL sends the loader straight
     * to its no-URL branch, which checks that the file exists.
     */
    @Override
    public String getLocalImagePath() {
        return imageUrl;
    }
    
    @Override
    public String getImageName() {
        return subject;
    }
    
    @Override
    public String getImageUrl() {
        return null;
    }
}
