/*
 * Share task that shareToApp chooses when the image address is a URL. Success shares the text
 * fields with the downloaded or cached image path through ShareUtils.startShare, and timeout or
 * failure share them without an image.
 */
package com.iflytek.inputmethod.setting;

/**
 * ShareWithImageTask
 */
final class ShareWithImageTask implements ShareTask {
    
    final ShareHelper helper;
    final String name;
    final String packageName;
    final String mimeType;
    final String subject;
    final String text;
    final String extraText;
    final String imageUrl;
    
    ShareWithImageTask(ShareHelper helper, String packageName, String name, String mimeType,
            String subject, String text, String extraText, String imageUrl) {
        this.helper = helper;
        this.packageName = packageName;
        this.name = name;
        this.mimeType = mimeType;
        this.subject = subject;
        this.text = text;
        this.extraText = extraText;
        this.imageUrl = imageUrl;
    }
    
    @Override
    public void onTimeout() {
        ShareUtils.startShare(helper.context, packageName, name, mimeType, subject, text,
                extraText, null);
    }
    
    @Override
    public void onSuccess(String path) {
        ShareUtils.startShare(helper.context, packageName, name, mimeType, subject, text,
                extraText, path);
    }
    
    @Override
    public void onFailure() {
        ShareUtils.startShare(helper.context, packageName, name, mimeType, subject, text,
                extraText, null);
    }
    
    /**
     * There is no local fallback, so a failed download ends in message 4 and onFailure.
     */
    @Override
    public String getLocalImagePath() {
        return null;
    }
    
    @Override
    public String getImageName() {
        // Example: a null subject and text "hello" give the image name "hello"; the loader
        // substitutes "shareimage" only when both are null.
        return subject == null ? text : subject;
    }
    
    @Override
    public String getImageUrl() {
        return imageUrl;
    }
}
