package com.iflytek.util;

import com.iflytek.thread.WorkTask;

/**
 * Background task of asynDeleteOldImageCache.
 */
class AsyncImageLoader$1 extends WorkTask {

    AsyncImageLoader$1() {
    }

    @Override
    protected void execute() {
        AsyncImageLoader.deleteOldImageCache();
    }
}
