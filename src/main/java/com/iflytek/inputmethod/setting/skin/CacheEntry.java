/*
 * Per-key snapshot that LocalSkinAdapter fills in onBindExtra and reads back in
 * loadBitmapFromPath: extra text, file path, installed state and skin flags.
 */
package com.iflytek.inputmethod.setting.skin;

final class CacheEntry
{

    private CacheEntry(LocalSkinAdapter localskinadapter)
    {
        owner = localskinadapter;
    }

    CacheEntry(LocalSkinAdapter localskinadapter, byte byte0)
    {
        this(localskinadapter);
    }

    String title;
    String path;
    boolean cached;
    int bitmapId;
    final LocalSkinAdapter owner;
}
