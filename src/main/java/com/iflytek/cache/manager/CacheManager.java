package com.iflytek.cache.manager;

public class CacheManager {
}
