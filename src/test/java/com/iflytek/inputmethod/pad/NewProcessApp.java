package com.iflytek.inputmethod.pad;

import com.iflytek.cache.manager.CacheManager;

/**
 * The host's part: each test starts the app as in a new process, so its start (the default
 * expression pack stored on a pool thread) opens the cache on this test's files, not on an earlier
 * test's that the JVM still holds.
 */
public class NewProcessApp extends FlyApp {
    @Override
    public void onCreate() {
        CacheManager.releaseInstance();
        super.onCreate();
    }
}
