package com.iflytek.inputmethod.expressionconvert.zippack.model;

/**
 * One expression image of a zipped (WeChat) pack: its entry name inside the archive.
 */
public final class ZipExpressionItem {
    private final String path;

    public ZipExpressionItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
