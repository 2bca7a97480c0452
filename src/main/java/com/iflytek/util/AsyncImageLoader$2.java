package com.iflytek.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the cached image files not used for more than a week (a cache hit refreshes a file's
 * modification time).
 */
class AsyncImageLoader$2 implements FileFilter {
    static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    AsyncImageLoader$2() {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && System.currentTimeMillis() - file.lastModified() > MAX_AGE;
    }
}
